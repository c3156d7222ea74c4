/*
 * Handles the float-ball menu's actions as a single shared instance. It fetches income info
 * through a NewFloatBallNetData object and passes the outcome to a GameIncomeInfoListener. It also
 * handles the single and double reward claims, the share jump, game exit and reward requests. Most
 * actions first record an analytics event, then call into shared preferences, the ad manager, the
 * router or an exit helper. The double claim plays a rewarded ad, and whether the ad fails to show
 * or is closed, it sends a broadcast and records a return-to-game event.
 */
package com.meta.xyx.mod.floatball.cplview;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import bridge.call.MActivityManager;
import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.xyx.ads.BaseAdCallback;
import com.meta.xyx.component.ad.AdFactoryKt;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.newfloatball.data.NewFloatBallNetData;
import com.meta.xyx.newfloatball.data.NewFloatBallRewawrd;
import com.meta.xyx.provider.router.HomeRouter;
import com.meta.xyx.utils.NewFloatBallOptionUtil;

/**
 * 2次菜单数据管理器
 */
public class FloatBallMenuDataManager {

    /**
     * Created eagerly at class load, so the net data object exists before any caller asks for the
     * instance.
     */
    private static FloatBallMenuDataManager instance = new FloatBallMenuDataManager();

    private NewFloatBallNetData mNewFloatBallNetData = null;

    public static FloatBallMenuDataManager getInstance() {
        return instance;
    }

    private FloatBallMenuDataManager() {
        mNewFloatBallNetData = new NewFloatBallNetData();
    }

    /**
     * Only a 200 return code with non-null data reaches fetchGameIncomeInfo. Other successful
     * responses and network failure report an error to the listener.
     */
    public void getIncomeInfo(final GameIncomeInfoListener gameIncomeInfoListener) {
        // A null listener still sends the request; both callbacks then ignore the result.
        if (null != mNewFloatBallNetData) {
            mNewFloatBallNetData.getIncomeInfo(new PublicInterfaceDataManager.Callback<NewFloatBallRewawrd>() {
                @Override
                public void success(NewFloatBallRewawrd newFloatBallRewawrd) {
                    if (null != gameIncomeInfoListener) {
                        if (null != newFloatBallRewawrd && newFloatBallRewawrd.getReturn_code() == 200 && newFloatBallRewawrd.getData() != null) {
                            gameIncomeInfoListener.fetchGameIncomeInfo(newFloatBallRewawrd.getData());
                        } else {
                            gameIncomeInfoListener.fetchGameIncomeError();
                        }
                    }
                }

                @Override
                public void failed(ErrorMessage errorMessage) {
                    if (null != gameIncomeInfoListener) {
                        gameIncomeInfoListener.fetchGameIncomeError();
                    }

                }
            });
        }
    }

    //单倍领取
    public void obtainGold() {

        // Amount stored under the single-gold key; the empty default means a missing value yields
        // a toast with no amount.
        String everyOpenGetGold = SharedPrefUtil.getString(MetaCore.getContext(), "new_floatball_single_gold", "");
        // A '|' in the stored value marks a gold amount: all pipes are stripped, so '50|' shows as
        // 50. Without a pipe, the amount is shown with the unit in the else branch.
        if (everyOpenGetGold.contains("|")) {
            everyOpenGetGold = everyOpenGetGold.replace("|", "");
            Toast.makeText(MetaCore.getContext(), "成功领取" + everyOpenGetGold + "金币", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MetaCore.getContext(), "成功领取" + everyOpenGetGold + "元", Toast.LENGTH_LONG).show();
        }
        AnalyticsHelper.analyticsNewFloatBallEvent("event_new_floatball_single_reward_click");
        // The key is removed after the toast, so a second call before a new value is stored shows
        // an empty amount.
        SharedPrefUtil.remove(MetaCore.getContext(), "new_floatball_single_gold");
        NewFloatBallNetData.obtainAward();
    }

    //双倍领取
    public void showRewardAd(final Activity activity, int gold) {
        // A null activity returns before any analytics or ad call; gold is only sent with the
        // analytics event.
        if (null == activity) return;
        AnalyticsHelper.analyticsNewFloatBallEvent("event_new_floatball_double_reward_click", gold + "");
        // The ad-type flag is saved before the ad starts, so it is already set when the ad
        // callbacks fire.
        SharedPrefUtil.saveString(MetaCore.getContext(), "show_ad_type", "showAd");
        AdFactoryKt.getAdManager().startGameAd(501, "cpl", activity.getPackageName(),
                new BaseAdCallback(){
                    // Both show failure and close end in videoShowOver, so the broadcast goes out
                    // however the ad ends.
                    @Override
                    public void onVideoShowFail(String adType, String showType, String retCode, String retMsg) {
                        super.onVideoShowFail(adType, showType, retCode, retMsg);
                        videoShowOver(activity);
                    }

                    @Override
                    public void onVideoClose(String adType, String showType, String extra) {
                        super.onVideoClose(adType, showType, extra);
                        videoShowOver(activity);
                    }
                });
    }

    private void videoShowOver(Activity activity) {
        Intent intent = new Intent("com.meta.mod.action.showad");
        // Any Throwable from the broadcast is printed and swallowed, so the analytics record below
        // still runs.
        try {
            MActivityManager.sendBroadcast(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        AnalyticsHelper.recordAdEventWithPkg("event_game_newfloatball_video_back_game", null, activity.getPackageName());
    }

    public void jumpToSplitActivity(Activity activity) {
        if (null == activity) return;
        AnalyticsHelper.analyticsNewFloatBallEvent("event_new_floatball_earn_share_click");
        Intent intent = HomeRouter.getSplitIntent(activity);
        activity.startActivity(intent);
    }

    public void exitGame(Activity activity) {
        if (null == activity) return;
        AnalyticsHelper.analyticsNewFloatBallEvent("event_new_floatball_backtohome_click");
        NewFloatBallOptionUtil.exitGameFromNewFloatBall(activity.getPackageName());
    }

    /**
     * Passes the arguments straight to PublicInterfaceDataManager; the result arrives only through
     * the callback.
     */
    public void obtainReward(String rewardType, String needPoint, PublicInterfaceDataManager.Callback<String> callback) {

        PublicInterfaceDataManager.getObtainReward(rewardType, needPoint, callback);
    }

    //获取收益信息的监听回调;
    public interface GameIncomeInfoListener {
        //获取收益信息错误;
        void fetchGameIncomeError();
        //获取收益信息;
        void fetchGameIncomeInfo(NewFloatBallRewawrd.NewFloatBallRewawrdBean rewawrdBean);
    }

}
