/*
 * Runs the in-game red-packet and invite-sharing feature from an activity's lifecycle codes, which
 * onActivity routes to initialize, pause, resume or stop handling. Play time is kept in local
 * storage per game: a repeating one-minute Timer task adds a minute at a time, and pause adds the
 * time since the last save. During initialize, a single apprentice-info request feeds
 * splitPacketRule, which may show the packet view and start a five-minute countdown shown on both
 * the packet view and the share dialog. Clicks come back through onSplitGameCall, hides and
 * re-shows through onSplitHideView, and share-platform choices are passed to SplitGameShare.
 */
package com.meta.xyx.mod.split;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.WindowManager;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.xyx.Constants;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.dao.AppInfoDaoUtil;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.dao.bean.AppInfoDataBean;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.mod.split.bean.SplitApprenticeInfo;
import com.meta.xyx.mod.split.util.SplitInterfaceDataManager;
import com.meta.xyx.promotion.PromotionWith1640;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 分裂游戏代理类
 * 游戏分裂的Util
 */
public class SplitGameDelegate implements SplitGameConstant.OnSplitGameCallback,
        SplitGameGameShareActionView.OnShareActionCallback, SplitGameConstant.SplitGameViewHideListener, IMod {

    private Activity mActivity;
    private boolean countDownFinish;//倒计时结束
    private CountDownTimer countDownTimer;//红包倒计时
    private SplitGameGamePacketView mSplitGamePacketView;//中间的红包以及分享view
    private SplitGameGameShareDialog mSplitGameShareDialog;//点击分享看到的dialog
    private SplitGameGameShareActionView mGiftShareActionView;
    private sendGamePlayTimeTask mSendGamePlayTimeTask;
    private Timer mTimer;
    /**
     * Stops onResume from scheduling a second task on the same Timer. It is cleared only in
     * cancelTimerTask.
     */
    private boolean hasPlayGameTimeTask;//标识是否已经启动玩游戏计时任务
    /**
     * Moved forward by startTimerTask and by each task run, so onPause adds only the time since
     * the last stored minute.
     */
    private long lastSaveTime;//上次保存游戏时间的时间点
    private WindowManager mWindowManager;

    private SplitGameUtil splitGameUtil;
    private Context mContext;
    private AppInfoDataBean mAppInfoDataBean;//本地数据库中当前游戏的信息
    private String shareUrl;//分享的链接以及二维码内容
    private String currentGamePackageName;
    private SplitGameShare mSplitGameShare;//分裂分享
    private MetaUserInfo info;
    /**
     * Set true before the apprentice request and never reset, so that request is made at most once
     * per delegate.
     */
    private boolean isRequestAPI;

    /**
     * Only codes 3, 5, 6 and 7 are acted on; any other status is only logged. Both 3 and 6 run
     * initialize, but its null checks mean views and cached data are built once.
     */
    public void onActivity(Activity activity, int status) {
        logDebug("当前游戏界面生命周期" + "status：" + status);
        switch (status){
            case 3:
                onCreate(activity);
                break;
            case 5:
                onStop();
                break;
            case 6:
                onResume(activity);
                break;
            case 7:
                onPause();
                break;
            default:
                break;
        }
    }

    private void onCreate(Activity activity) {
        initialize(activity);
    }

    /**
     * 每次进入都重新初始化视图、用户与邀请信息以及分享链接
     */
    private void initialize(Activity activity) {
        logDebug("当前游戏界面initialize");
        // Replaced on every call, so later calls such as getGameName and the analytics events use
        // the latest activity.
        mActivity = activity;
        currentGamePackageName = mActivity.getPackageName();

        logDebug("当前游戏界面initialize" + "--currentGamePackageName+" + currentGamePackageName);
        mWindowManager = activity.getWindowManager();

        // The package name must be set first because the query uses it. If no row is found, the
        // query is tried again on the next initialize.
        if (mAppInfoDataBean == null) {
            mAppInfoDataBean = getCurrentGameInfo();
        }

        if (splitGameUtil == null) {
            splitGameUtil = SplitGameUtil.getInstance(getMetaContext());
        }

        initTimer();
        initView();

        // Runs before the share URL is built, so a logged-in user's uuid and invite code can go
        // into it.
        getCurrentUserInfo();
        getApprenticeInfo();

        // The URL is built only once. If no user was logged in at that point, it keeps the empty
        // uuid and invite code even after a later login.
        if (TextUtils.isEmpty(shareUrl)) {
            if (info != null) {
                shareUrl = String.format(Constants.BASE_WEB_URL + Constants.SPLIT_SHARE_INVITE_URL,
                        currentGamePackageName, "gameInnerShare", info.getUuId(), info.getInviteCode());
            } else {
                shareUrl = String.format(Constants.BASE_WEB_URL + Constants.SPLIT_SHARE_INVITE_URL,
                        currentGamePackageName, "gameInnerShare", "", "");

            }
            if(PromotionWith1640.isChangeSplit()) {
                shareUrl = PromotionWith1640.getShareUrl(shareUrl);
            }

            // initView has already run, so the view exists on the first pass and gets the QR-code
            // content.
            if (mGiftShareActionView != null) {
                mGiftShareActionView.setQrCodeUrl(shareUrl);
            }
        }

        // Created after shareUrl is settled, because the URL is copied in only here.
        if (mSplitGameShare == null) {
            /**
             * 分享的
             */
            mSplitGameShare = new SplitGameShare(getMetaContext());
            mSplitGameShare.setGameName(getGameName());
            mSplitGameShare.setGameIcon(mAppInfoDataBean != null ? mAppInfoDataBean.getIconUrl() : "");
            mSplitGameShare.setShareUrl(shareUrl);
        }
    }

    private Context getMetaContext() {
        if (mContext == null) {
            mContext = ModContextManager.getContext();
        }
        return mContext;
    }

    private SplitGameUtil getSplitGameUtil() {
        if (splitGameUtil == null) {
            splitGameUtil = SplitGameUtil.getInstance(getMetaContext());
        }
        return splitGameUtil;
    }

    private AppInfoDataBean getCurrentGameInfo() {
        AppInfoDaoUtil appInfoDaoUtil = new AppInfoDaoUtil(getMetaContext());
        // Takes the first row for the package. An empty or null list gives null, which callers
        // check before reading the icon.
        List<AppInfoDataBean> appInfoDataBeans = appInfoDaoUtil.queryAppInfoDataBeanByPackageName(currentGamePackageName);
        if (appInfoDataBeans != null && appInfoDataBeans.size() > 0) {
            return appInfoDataBeans.get(0);
        }

        return null;

    }

    private void initView() {
        if (mSplitGamePacketView == null) {
            mSplitGamePacketView = new SplitGameGamePacketView(getMetaContext(), mWindowManager);
            mSplitGamePacketView.setOnSplitGameCallback(this);
        }
        if (mSplitGameShareDialog == null) {
            mSplitGameShareDialog = new SplitGameGameShareDialog(getMetaContext(), mWindowManager);
            mSplitGameShareDialog.setOnSplitGameCallback(this);
            mSplitGameShareDialog.setGameName(getGameName());
            mSplitGameShareDialog.setViewHideListener(this);
        }
        if (mGiftShareActionView == null) {
            mGiftShareActionView = new SplitGameGameShareActionView(getMetaContext(), mWindowManager);
            mGiftShareActionView.setOnShareActionCallback(this);
            mGiftShareActionView.setViewHideListener(this);
        }
    }

    /**
     * 获取当前游戏的名字：指的是初始传入的游戏
     */
    private String getGameName() {
        // Tries the label resource, then the non-localized label, then the activity title. A fixed
        // default name is used only when the package cannot be found.
        try {
            PackageManager pm = mActivity.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(currentGamePackageName, 0);
            int label = applicationInfo.labelRes;
            String gameName = label != 0 ? mActivity.getResources().getString(label)
                    : (applicationInfo.nonLocalizedLabel != null ? applicationInfo.nonLocalizedLabel.toString() : "");
            if (TextUtils.isEmpty(gameName)) {
                gameName = mActivity.getTitle().toString();
            }
            return gameName;
        } catch (PackageManager.NameNotFoundException e) {
            return "233小游戏";
        }
    }

    /**
     * Re-initializes before starting the timer; startTimerTask also resets lastSaveTime, which is
     * where the next pause measures from.
     */
    public void onResume(Activity activity) {
        logDebug("当前游戏界面生命周期" + "onResume");
        initialize(activity);
        startTimerTask();
    }

    /**
     * The task is cancelled before the save so it cannot add another minute afterwards. Example:
     * resume at 0 s, task save at 60 s, pause at 90 s, so 60000 + 30000 ms are stored in total.
     */
    public void onPause() {
        logDebug("当前游戏界面生命周期" + "onPause");
        cancelTimerTask();
        long currentTimeInMillis = System.currentTimeMillis();
        long time = currentTimeInMillis - lastSaveTime;
        saveLocalPlayTime(time);
        logDebug("HXX-TAG---记录最后一次没有通过任务发送的游戏时间" + "--onPause：" + time);
    }

    /**
     * Hides only the views that are currently shown. The countdown itself is not cancelled here.
     */
    private void onStop() {
        logDebug("当前游戏界面生命周期" + "onStop");
        if (mSplitGamePacketView != null) {
            if (mSplitGamePacketView.isShow()) {
                mSplitGamePacketView.hideView();
            }
        }
        if (mSplitGameShareDialog != null) {
            if (mSplitGameShareDialog.isShow()) {
                mSplitGameShareDialog.hideView();
            }
        }
        if (mGiftShareActionView != null) {
            if (mGiftShareActionView.isShow()) {
                mGiftShareActionView.hideView();
            }
        }
    }

    /**
     * Read-add-write on the per-game total. This is called both from the Timer thread and from
     * onPause.
     */
    private void saveLocalPlayTime(Long time) {
        long longData = getSplitGameUtil().getLongData(SplitGameConstant.DATA_CURRENT_GAME_TIME_ + currentGamePackageName, 0L);
        long allPlayTime = longData + time;
        getSplitGameUtil().saveData(SplitGameConstant.DATA_CURRENT_GAME_TIME_ + currentGamePackageName, allPlayTime);
        logDebug("HXX-TAG---保存本地玩游戏时长：" + time);
    }


    /**
     * 中间的View点击
     *
     * @param status 返回的状态
     */
    @Override
    public void onSplitGameCall(int status) {
        // Only the packet and share tags are handled; other tags are ignored.
        switch (status) {
            case SplitGameConstant.SPLIT_VIEW_TAG_PACKET:
                AnalyticsHelper.recordEvent(mActivity.getPackageName(), "event_split_game_click_red_packet");
                showShareDialog();
                break;
            case SplitGameConstant.SPLIT_VIEW_TAG_SHARE:
                AnalyticsHelper.recordEvent(mActivity.getPackageName(), "event_split_game_click_invite");
                showShareActionView();
                break;
        }
    }

    /**
     * 当前用户是否邀请过好友
     */
    private void splitPacketRule(boolean isInviteSuccess) {
        // Once true is stored, getApprenticeInfo returns early on later entries, so the packet is
        // never offered again.
        getSplitGameUtil().saveData(SplitGameConstant.DATA_IS_INVITE_SUCCESS, isInviteSuccess);//邀请过一次就是true
        /**
         * 逻辑：如果用户没有邀请，那么页面进入之后，如果超过15分钟，且当前游戏是首次显示，那么显示小红包
         */
        if (!isInviteSuccess) {//如果没有邀请过好友
            // The show count is shared by all games, while the is-show flag is per game. After
            // three showings in three games, no game shows the packet again.
            int showTimes = getSplitGameUtil().getIntegerData(SplitGameConstant.DATA_IS_INVITE_SUCCESS_SHOW_TIMES, 0);
            if (showTimes < 3) {//最多显示3次
                long longData = getSplitGameUtil().getLongData(SplitGameConstant.DATA_CURRENT_GAME_TIME_ + currentGamePackageName, 0L);
                // 900000 ms is 15 minutes and the check is strict. It reads the stored total at
                // the moment the response arrives, so the time played in the current session since
                // the last save is not included.
                if (longData > 900000) {//15分钟的游戏时长
                    //如果当前游戏展示过游戏红包，那么不再展示游戏红包
                    boolean hasShow = getSplitGameUtil().getBooleanData(SplitGameConstant.DATA_CURRENT_GAME_IS_SHOW_ + currentGamePackageName, false);
                    if (!hasShow) {
                        // The flag and the count are saved before the view is shown, so a showing
                        // counts even if the view is null.
                        getSplitGameUtil().saveData(SplitGameConstant.DATA_CURRENT_GAME_IS_SHOW_ + currentGamePackageName, true);
                        getSplitGameUtil().saveData(SplitGameConstant.DATA_IS_INVITE_SUCCESS_SHOW_TIMES, showTimes + 1);//展示次数加1
                        showSplitGiftPacket();
                    }
                }
            }
        }
    }

    private void showSplitGiftPacket() {
        if (mSplitGamePacketView != null) {
            AnalyticsHelper.recordEvent(mActivity.getPackageName(), "event_split_game_show_red_packet");
            mSplitGamePacketView.showView();
        }
        // Created in initTimer during initialize. start() begins the five minutes again from the
        // full length.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void showShareDialog() {
        if (mSplitGameShareDialog != null) {
            mSplitGameShareDialog.showView();
        }
    }

    /**
     * 显示分享活动界面
     */
    private void showShareActionView() {
        if (mGiftShareActionView != null) {
            mGiftShareActionView.showView();
        }
    }

    @Override
    public void onShareActionQQ() {
        if (mSplitGameShare != null) {
            mSplitGameShare.shareQQ();
        }
    }

    @Override
    public void onShareActionQQZone() {
        if (mSplitGameShare != null) {
            mSplitGameShare.shareQQZone();
        }
    }

    @Override
    public void onShareActionWeChat() {
        if (mSplitGameShare != null) {
            mSplitGameShare.shareWeChat();
        }
    }

    @Override
    public void onShareActionMoment() {
        if (mSplitGameShare != null) {
            mSplitGameShare.shareWeChatMoment();
        }
    }

    private void getCurrentUserInfo() {
        if (MetaUserUtil.isLogin()) {
            if (info == null) {
                info = MetaUserUtil.getCurrentUser();
            }
        }
    }

    private void getApprenticeInfo() {
        if (getSplitGameUtil().getBooleanData(SplitGameConstant.DATA_IS_INVITE_SUCCESS, false)) {
            return;
        }
        if (isRequestAPI)
            return;
        isRequestAPI = true;
        SplitInterfaceDataManager.getSplitApprenticeInfo(new PublicInterfaceDataManager.Callback<SplitApprenticeInfo>() {
            @Override
            public void success(SplitApprenticeInfo splitApprenticeInfo) {
                splitPacketRule(splitApprenticeInfo.getData() != null &&
                        splitApprenticeInfo.getData().size() > 0);
            }

            @Override
            public void failed(ErrorMessage error) {
                //邀请信息获取失败
                splitPacketRule(false);
            }
        });
    }

    /**
     * 初始化倒计时任务
     */
    private void initTimer() {
        if (countDownTimer != null) {
            return;
        }
        // 5 * 60 * 1000 = 300000 ms in total, with a requested tick interval of 1 ms.
        countDownTimer = new CountDownTimer(5 * 60 * 1000, 1) {
            @Override
            public void onTick(long l) {
                // Cleared on every tick, so a restarted countdown undoes the finished state from
                // an earlier run.
                countDownFinish = false;
                String time = computerTime(l);
                if (mSplitGamePacketView != null) {
                    mSplitGamePacketView.setTime(time);
                }
                if (mSplitGameShareDialog != null) {
                    mSplitGameShareDialog.setTime(time);
                }
            }

            @Override
            public void onFinish() {
                // Only the packet view is hidden. The share dialog keeps the last time it was
                // given.
                AnalyticsHelper.recordEvent(mActivity.getPackageName(), "event_split_game_red_packet_time_end");
                countDownFinish = true;
                if (mSplitGamePacketView != null) {
                    //直接隐藏
                    mSplitGamePacketView.hideView();
                }
            }
        };
    }

    /**
     * Formats as minutes:seconds:hundredths. Example: 125430 ms gives 2 minutes, 5430 left, 5
     * seconds and 430 ms, so "02:05:43". 850 ms gives "00:00:85".
     */
    private String computerTime(long time) {
        String time1;
        if (time < 1000) {
            //小于1秒
            time1 = "00:00:" + padTwoDigits((int) (time / 10));
        } else if (time < 60000) {
            //小于1分钟
            int milliSeconds = (int) (time % 1000);
            int second = (int) (time / 1000);
            time1 = "00:" + padTwoDigits(second) + ":" + padTwoDigits(milliSeconds / 10);
        } else {

            int minutes = (int) (time / 60000);
            long milliSeconds = time % 60000;//不足1分钟的毫秒数
            int second = (int) (milliSeconds / 1000);//不足1分钟的秒数
            int millis = (int) (milliSeconds % 1000);//不足1秒的毫秒数

            time1 = padTwoDigits(minutes) + ":" + padTwoDigits(second) + ":" + padTwoDigits(millis / 10);
        }
        return time1;
    }

    /**
     * Adds a leading zero to values below 10; larger values are returned as they are.
     */
    private String padTwoDigits(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return "" + num;
        }
    }

    @Override
    public void onSplitHideView(int status) {
        // A PACKET hide stops a running countdown, but it leaves countDownFinish false.
        switch (status) {
            case SplitGameConstant.SPLIT_VIEW_TAG_PACKET:
                if (countDownTimer != null) {
                    if (!countDownFinish) {
                        //如果还没有倒计时结束
                        countDownTimer.cancel();
                    }
                }
                break;
            // A re-show happens only while the view is hidden and the countdown has not reached
            // onFinish.
            case SplitGameConstant.SPLIT_VIEW_TAG_RE_SHOW_PACKET:
                if (mSplitGamePacketView != null) {
                    if (!mSplitGamePacketView.isShow() && !countDownFinish) {
                        //当前没有显示，且尚未倒计时结束，才会重新显示
                        mSplitGamePacketView.showView();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the Timer's own thread and adds a fixed 60000 ms per run, whatever time actually
     * passed.
     */
    class sendGamePlayTimeTask extends TimerTask {
        @Override
        public void run() {
            //每隔一分钟，把当前游戏的游玩时间累加保存到本地
            saveLocalPlayTime(60 * 1000L);
            // Marks this save so that onPause adds only the time after it.
            lastSaveTime = System.currentTimeMillis();
        }
    }

    private void startTimerTask() {
        logDebug("HXX-TAG---启动定时记录时间任务");
        if (mSendGamePlayTimeTask == null) {
            logDebug("mSendGamePlayTimeTask为空");
            mSendGamePlayTimeTask = new sendGamePlayTimeTask();
        } else {
            logDebug("mSendGamePlayTimeTask不为空");
        }
        // A cancelled Timer or TimerTask cannot be scheduled again. That is why cancelTimerTask
        // nulls both and they are recreated here.
        if (mTimer == null) {
            logDebug("mTimer为空");
            mTimer = new Timer();
        } else {
            logDebug("mTimer不为空");
        }
        logDebug("hasPlayGameTimeTask：" + hasPlayGameTimeTask);
        if (!hasPlayGameTimeTask) {
            logDebug("启动任务");
            // The first run is after one minute and later runs follow each minute, so a session
            // shorter than a minute is counted only by onPause.
            mTimer.schedule(mSendGamePlayTimeTask, 60 * 1000, 60 * 1000);
            hasPlayGameTimeTask = true;
        }
        // Reset even when the task was already running, so a second resume moves the start of the
        // pause measurement.
        lastSaveTime = System.currentTimeMillis();
    }

    private void cancelTimerTask() {
        logDebug("HXX-TAG---取消定时记录时间任务");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mSendGamePlayTimeTask != null) {
            mSendGamePlayTimeTask.cancel();
            mSendGamePlayTimeTask = null;
        }
        // Lets the next startTimerTask schedule on the new Timer it creates.
        hasPlayGameTimeTask = false;
    }

    /**
     * Logs with the tag prefix, and only when LogUtil logging is on.
     */
    private void logDebug(String content) {
        if (LogUtil.isLog()) {
            LogUtil.s("HXX-TAG---" + content);
        }
    }

    /**
     * The intent, bundle and application-create callbacks of IMod do no work for this feature.
     */
    @Override
    public void onIntent(String what, ComponentName componentName, Bundle extras) {

    }

    @Override
    public void onActivityBundle(Activity a, int state, Bundle savedInstanceState) {

    }

    @Override
    public void onApplicationCreate(Application app, int state) {

    }

}
