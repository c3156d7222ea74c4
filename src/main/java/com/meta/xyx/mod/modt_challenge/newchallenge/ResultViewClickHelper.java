/*
 * Handles taps on the challenge result screen inside a game: setOnClick attaches one listener to
 * several views, and onClick dispatches on the view id. Replay and exit both request opponent data
 * for this package first, then close the result view and either continue to the next match or
 * leave the game. Share renders the result bitmap through ShareOption, rules opens a web page, and
 * the bonus button plays a rewarded ad whose end can send a broadcast.
 */
package com.meta.xyx.mod.modt_challenge.newchallenge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import bridge.call.MActivityManager;
import bridge.call.MetaCore;

import com.meta.xyx.Constants;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.ads.BaseAdCallback;
import com.meta.xyx.component.ad.AdFactoryKt;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.mod.modt_challenge.util.GameInfoUtil;
import com.meta.xyx.mod.modt_challenge.util.ShareOption;
import com.meta.xyx.mod.modt_challenge.view.ResultView;
import com.meta.xyx.provider.router.HomeRouter;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.NewFloatBallOptionUtil;
import com.meta.xyx.utils.OneClickUtil;
import com.meta.xyx.utils.ToastUtil;
import com.meta.xyx.utils.YoujiUtil;

public class ResultViewClickHelper implements View.OnClickListener{
    private View shareView;
    private Activity mActivity;
    private ResultView mResultView;
    private ChallengeViewManager challengeViewManager;
    private WindowManager.LayoutParams shareLp;
    public ResultViewClickHelper(Activity activity, ResultView resultView){
        mResultView = resultView;
        this.mActivity = activity;
        gamePack = mActivity.getPackageName();
        challengeViewManager = new ChallengeViewManager(activity);
    }

    /**
     * Null views are ignored, so callers may pass views that the current layout lacks.
     */
    public void setOnClick(View view){
        if (view!=null){
            view.setOnClickListener(this);
        }
    }
    private String gamePack;



    private void showADAddition() {
        // Sets the float status to 224 before requesting the ad at position 402 for this game's
        // package.
        ModGameStatus.floatStatus = 224;
        AdFactoryKt.getAdManager().startGameAd(402, gamePack, new BaseAdCallback() {

            @Override
            public void onVideoShowFail(String type, String position, String adId, String reason) {
                super.onVideoShowFail(type, position, adId, reason);
                adVideoOver(gamePack);
            }

            @Override
            public void onVideoClose(String type, String position, String adId) {
                super.onVideoClose(type, position, adId);
                adVideoOver(gamePack);
            }
        });
    }

    private void adVideoOver(String mPkgName){
        // Only non-empty packages that YoujiUtil accepts get the broadcast; any Throwable from
        // sending is printed and swallowed, so it never escapes the ad callback.
        if (!TextUtils.isEmpty(mPkgName) && YoujiUtil.isYouji(mPkgName)){
            try {
                MActivityManager.sendBroadcast(new Intent("com.meta.xyx.challenge.game.honorAddition"));
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Returns early when OneClickUtil reports another click within 600, so a double tap does
        // not run a branch twice.
        if (OneClickUtil.checkQuikClickInTime(600)){
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_again) {
            if (mActivity != null) {
                // Opponent data is requested before the result view is removed and the next ad or
                // match starts.
                ChallengeDataNet.requestOpponent(mActivity.getPackageName());
            }
            AnalyticsHelper.recordEvent("event_challenge_ballance_again_clic");
            if (mResultView != null) {
                mResultView.removeResultView();
                mResultView.playAdOrStartMatch();
            }

        } else if (id == R.id.ll_exit) {
            if (mActivity != null) {
                ChallengeDataNet.requestOpponent(mActivity.getPackageName());
            }
            AnalyticsHelper.recordEvent("event_challenge_ballance_exit_game_click");
            if (mActivity != null) {
                // Sets float status 220 and closes the result view before the float-ball helper
                // exits the game.
                ModGameStatus.floatStatus = 220;
                mResultView.removeResultView();
                NewFloatBallOptionUtil.exitGameFromNewFloatBall(mActivity.getPackageName());
            }

        } else if (id == R.id.ll_share_game) {
            AnalyticsHelper.recordEvent("event_challenge_ballance_share_click");
            if (mResultView != null) {
                Bitmap shareBitmap = mResultView.getShareBitmap();
                // The app name comes from GameInfoUtil. ShareOption starts ShareActivity with
                // FLAG_ACTIVITY_NEW_TASK, so the context passed here need not be an Activity.
                ShareOption.shareImage(MetaCore.getContext(), GameInfoUtil.getNameFromApp(mActivity), mActivity.getPackageName(), shareBitmap, true);
            }

        } else if (id == R.id.ll_rule) {
            String url = Constants.BASE_WEB_URL + "main/#/activityrules";
            Intent intent = HomeRouter.getRuleIntent(ModContextManager.getContext(), "活动规则", url);
            MetaCore.getContext().startActivity(intent);
        } else if (id == R.id.challenge_addition_view) {
            if (LogUtil.isLog()) {
                ToastUtil.toastOnUIThread("您点击了加成，即将要看广告");
            }
            showADAddition();
            // Hides the clicked bonus view right after the ad is requested, so the same screen
            // cannot request the ad again; the result view then registers its receiver.
            v.setVisibility(View.GONE);
            if (mResultView != null) {
                mResultView.registerReceiver();
            }
        }
    }
}
