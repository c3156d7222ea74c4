/*
 * Drives a floating ball overlay that counts play time toward the next red packet and claims the
 * packet from the server when the count runs out. The countdown target in seconds comes from the
 * TOTAL_TIME file or, when that file is empty, from the server: "-1" switches the ball to a static
 * background image, "0" leaves it idle, and a positive value starts a countdown. A
 * RedPacketCountDownTimer calls back into tick and finish on this object. tick redraws the
 * progress view and pauses counting after a long stretch without touch. pauseTimer writes the
 * elapsed seconds to REDPACKET_CURRENT_TIME, so a later setNextRedPacketTime resumes from there.
 * Menus, the guide and hint views are added to and removed from the WindowManager passed in, and
 * hide tears them down and cancels the running animations.
 */
package com.meta.xyx.mod.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.google.gson.Gson;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.mod.floatball.bean.NextRedPacket;
import com.meta.xyx.mod.floatball.bean.RedPackCashInfo;
import com.meta.xyx.mod.floatball.util.AnimatorController;
import com.meta.xyx.mod.floatball.util.FloatBallCfg;
import com.meta.xyx.mod.floatball.util.ShowAndHideUtil;
import com.meta.xyx.mod.floatball.view.GameRedPacketView;
import com.meta.xyx.mod.floatball.view.RedPacketView;
import com.meta.xyx.utils.BitmapUtils;
import com.meta.xyx.utils.ConfUtil;
import com.meta.xyx.utils.Constants;
import com.meta.xyx.utils.DateUtil;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.FileUtil;
import com.meta.xyx.utils.FloatBallUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.RedPacketCountDownTimer;
import com.meta.xyx.utils.SharedPrefUtil;
import com.meta.xyx.utils.ToastUtil;

import fake.utils.VEnvironment;

import java.io.File;
import java.util.Locale;

/**
 * Registered as the timer's status listener in setNextRedPacketTime, so tick and finish run on
 * this object for each timer it builds.
 */
public class FloatBallManager implements RedPacketCountDownTimer.TimeCountStatus {
    public static final String TAG = FloatBallManager.class.getName();

    private WindowManager mWindowManager;
    private FloatBall floatBall;
    public int mScreenWidth, mScreenHeight;
    /**
     * Value from DateUtil.getCurrentSecond; checkNoTouchEvent compares each tick's time against
     * it.
     */
    private long lastTouchTime;
    private Handler handler;
    private GameRedPacketView mGameRedPacketView;
    private View mGetSuccessHintView;
    /**
     * Set to the next target after a successful claim; the constructor reads into a local of the
     * same name, not into this field.
     */
    private String totalTime;
    /**
     * True from the moment the timer finishes until the next tick or target change; passed to the
     * menu when it opens.
     */
    private boolean canGetRedpacket = false;
    /**
     * Gates whether finishing the countdown claims a packet and whether a touch restarts a stopped
     * timer.
     */
    private boolean hasExercise = false;
    private boolean hasShowHint = false;
    /**
     * Stays 0 when the platform dimen cannot be found; computeScreenSize subtracts it from the
     * screen height.
     */
    private int mStatusBarHeight;
    private String uuid;
    private String sessionId;
    private FloatHintView mFloatHintView;
    private boolean showFloatHintView;
    private FloatBallGuide mFloatBallGuide;
    public int floatballX;
    public int floatballY;
    private Context mContext;
    private FloatingNewMenu mFloatingMenu;
    private RedPacketView mRedPacketView;
    /**
     * Seconds of play needed for the current packet. tick and the menu derive elapsed and
     * remaining time from it, and it is the divisor for progress, which is why
     * setNextRedPacketTime returns before dividing when it is 0.
     */
    private int mCurrentTarget = 60;
    /**
     * Seconds counted toward mCurrentTarget, measured against the full target rather than the
     * timer's own duration; it keeps its value after a pause.
     */
    private int mCurrentSecond = 0;
    /**
     * Added to mCurrentSecond wherever elapsed time is computed, and reset to 0 in onTimefinish.
     */
    private int mOverallSeconds = 0;
    private FloatingViewManager mFloatingViewManager;
    private RedPacketCountDownTimer mRedPacketTimer;
    /**
     * Set by every tick and cleared by pauseTimer and finish; updateLastTouchTime restarts the
     * countdown only while it is false.
     */
    private boolean isRunning;
    private int secondsRemaining;
    private boolean changeMenuBgColor = false;
    private boolean isShowMenu = false;
    private ShowAndHideUtil mShowAndHideUtil;
    private AnimatorController mAnimatorController;
    private Activity mActivity;
    /**
     * Background layout of the current menu, looked up after each showMenu; onFloatBallClick dims
     * it.
     */
    RelativeLayout mFloatingMenuBg;
    public FloatBallManager(Activity activity, WindowManager windowManager, Context
            application, FloatBallCfg ballCfg) {
        mActivity = activity;

        // Only when logging is on, each construction appends the time and window manager to a log
        // file under the base folder.
        if (LogUtil.isLog()) {
            LogUtil.d("创建悬浮窗对象 windowManager：" + windowManager);
            FileUtil.writeText("view:"+System.currentTimeMillis() + "\t" + windowManager+"\n", new File(Constants.FILE_BASE + File.separator + "log" + File.separator + "windowManagerlog.txt"), true);
        }

        mContext = application;
        // getIdentifier returns 0 when the resource is missing, which leaves the status bar height
        // at 0.
        int statusbarId = application.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (statusbarId > 0) {
            mStatusBarHeight = application
                    .getResources()
                    .getDimensionPixelSize(statusbarId);
        }
        mWindowManager = windowManager;
        mFloatingViewManager = FloatingViewManager.getInstance();
        floatBall = new FloatBall(mContext, activity, this, ballCfg);

        mFloatingViewManager.judgeTime();
        String totalTime = FileUtil.readTimeFromFile(Constants.TOTAL_TIME);
        // An empty file and "0" both go to the server; any other value except "-1" is parsed as
        // the target in seconds.
        if (TextUtils.isEmpty(totalTime) || totalTime.equals("0")) {//读取不到时间时才从服务器获取红包时间
            getCurrentPacketInTime();
        } else if (totalTime.equals("-1")) {
            useFloatBallBackBg();//这周没有试玩的，改变背景
            // Returning here also skips the delayed first-run animation below, so a ball with no
            // trial this week never shows the expand-and-collapse menu.
            return;
        } else {
            setNextRedPacketTime(Integer.parseInt(totalTime));
        }

        // Runs 50 ms later on the ball's queue and captures the local totalTime read above, so it
        // does nothing when the server was queried. Only portrait screens (width less than height)
        // without the top-menu config get the animation and the show-and-hide loop.
        floatBall.postDelayed(new Runnable() {
            @Override
            public void run() {
                int mwidth = DeviceUtil.getDisplayWidth();
                int mHeight = DeviceUtil.getDisplayHeight();
                if (!TextUtils.isEmpty(totalTime) && mwidth < mHeight && !ConfUtil.isTopMenuNotFloat(mActivity)) {
                    boolean one = SharedPrefUtil.getBoolean(MetaCore.getContext(), mActivity.getPackageName() + "redpacket_show_one", false);
                    if (LogUtil.isLog()) {
                        LogUtil.d("FLOATBALL", "是否展示收缩动画=》" + one);
                    }
                    // The per-package flag is written inside showFloatMenuAndHide, so the
                    // expand-and-collapse plays once per game package; activities whose toString
                    // contains "ad" skip it without setting the flag.
                    if (!one && !mActivity.toString().contains("ad")) {
                        showFloatMenuAndHide();
                    }
                    changeViewWhenInExercise(totalTime);
                }
            }

        }, 50);


    }

    /**
     * 首次展开并收缩
     */
    private void showFloatMenuAndHide() {
        // The flag is saved before the animation starts, so it stays set even if hide cancels the
        // animation part way.
        SharedPrefUtil.saveBoolean(MetaCore.getContext(), mActivity.getPackageName() + "redpacket_show_one", true);
        changeMenuBgColor = false;
        // showMenu pauses the countdown and replaces any open menu before the scale animation
        // begins.
        showMenu();
        LinearLayout frontLayout = mFloatingMenu.findViewById(R.id.frontLayout);
        mAnimatorController = new AnimatorController();
        int x = floatBall.getLayoutParams().x;
        int y = floatBall.getLayoutParams().y;
        // The animator receives the ball's window x, its y negated and the display width; when the
        // animation finishes, the menu is closed again.
        mAnimatorController.menuScaleAnimator(frontLayout, x, -y, DeviceUtil.getDisplayWidth(),
                new AnimatorController.AnimatorStatus() {
                    @Override
                    public void finishAnimator() {
                        closeMenu();
                    }
                });

    }


    private void startFloatBallToBackAnim(String totalTime) {
    }

    private void changeViewWhenInExercise(String totalTime) {
        String time = totalTime;
        // Only a positive target string starts the loop; nothing is built for "0" or "-1".
        if (time.equals("0") || time.equals("-1")) {//0代表这周已过去，-1代表这周没有试玩
            return;
        }

        // Built with 20 * 750 = 15000 and 1000. Its changeViewfinish callback starts the chain
        // below, and the innermost step starts it again, so the ball keeps switching between the
        // packet view and the back view until hide cancels it.
        mShowAndHideUtil = new ShowAndHideUtil(20 * 750, 1000);
        mAnimatorController = new AnimatorController();
        mShowAndHideUtil.setDownTimeInterface(new ShowAndHideUtil.DownTimeInterface() {
            @Override
            public void changeViewfinish() {
                // Each step checks mAnimatorController because hide sets it to null; finding null
                // ends the chain there.
                if (mAnimatorController == null) {
                    return;
                }
                //隐藏整体悬浮按钮
                mAnimatorController.menuShowAndHide(floatBall, () -> {
                    //显示背景按钮，红包隐藏
                    floatBall.showBackView(mContext);

                    if (mAnimatorController == null) {
                        return;
                    }
                    //显示背景按钮
                    mAnimatorController.menuRedpacketShow(floatBall, new AnimatorController.AnimatorStatus() {
                        @Override
                        public void finishAnimator() {
                            //隐藏背景按钮
                            if (mAnimatorController == null) {
                                return;
                            }
                            mAnimatorController.menuShowAndHide(floatBall, () -> {
                                //恢复红包倒计时
                                if (mAnimatorController == null) {
                                    return;
                                }
                                // isRunning is read before initCountDownTextView, because that
                                // call goes through removeView and pauseTimer, which cancel the
                                // timer and set isRunning false. The snapshot decides whether the
                                // countdown is restarted.
                                boolean timerActive = isRunning;
                                if (mRedPacketView != null) {
                                    // Progress is read before removeAllViews, so the rebuilt view
                                    // starts at the same percentage.
                                    int progress = mRedPacketView.getProgress();
                                    floatBall.removeAllViews();
                                    initCountDownTextView(progress, true);
                                }
                                if (timerActive) {
                                    setNextRedPacketTime(mCurrentTarget);
                                }

                                //显示红包
                                if (mAnimatorController == null) {
                                    return;
                                }
                                mAnimatorController.menuRedpacketShow(floatBall, () -> {
                                    if (mShowAndHideUtil != null) {
                                        mShowAndHideUtil.start();
                                    }

                                });
                            });

                        }
                    });
                });
            }

        });

        mShowAndHideUtil.start();
    }

    /**
     * 获取时间
     * 判断悬浮球展示模式
     */
    private synchronized void getCurrentPacketInTime() {
        // Cleared before the request so that a menu opened meanwhile does not offer a claim while
        // the target is unknown.
        canGetRedpacket = false;
        MetaUserInfo currentUser = MetaUserUtil.getCurrentUser();
        if (currentUser != null) {
            // Cached for getRedpacket; they keep their previous values when there is no current
            // user.
            uuid = currentUser.getUuId();
            sessionId = currentUser.getSessionId();
        }
        mFloatingViewManager.getCurrentRedpacketInTime(new PublicInterfaceDataManager.Callback<NextRedPacket.NextRedPacketBean>() {
            @Override
            public void success(NextRedPacket.NextRedPacketBean nextRedPacket) {
                if (nextRedPacket != null) {
                    // The server value is stored unchanged, so later reads of TOTAL_TIME in
                    // resumeTime, closeMenu, stopProgress and updateLastTouchTime see the same -1,
                    // 0 or positive target. A null bean changes nothing.
                    FileUtil.writeText(String.valueOf(nextRedPacket.getNext_redpack_time()), new File
                            (Constants.TOTAL_TIME), false);
                    if (nextRedPacket.getNext_redpack_time() > 0) {
                        hasExercise = true;
                        setNextRedPacketTime(nextRedPacket.getNext_redpack_time());
                    } else if (nextRedPacket.getNext_redpack_time() == 0) {
                        hasExercise = false;
                    } else if (nextRedPacket.getNext_redpack_time() == -1) {
                        hasExercise = false;
                        useFloatBallBackBg();//这周没有试玩的，改变背景
                    }
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                if (LogUtil.isLog()) {
                    LogUtil.d(TAG + new Gson().toJson(errorMessage));
                    ToastUtil.show(mContext, "获取红包时间异常");
                }
                // A failed request is treated like a week without trials and switches the ball to
                // the background image.
                hasExercise = false;
                useFloatBallBackBg();//这周没有试玩的，改变背景
            }
        });
    }

    public void setNextRedPacketTime(int next_redpack_time) {
        // hasExercise is set to true before the checks. The -1 branch clears it again through
        // useFloatBallBackBg, while 0 leaves it true without starting a timer.
        mCurrentTarget = next_redpack_time;
        canGetRedpacket = false;
        hasExercise = true;
        if (next_redpack_time == -1) {//代表没有试玩的游戏，改变悬浮按钮的模式
            useFloatBallBackBg();
            return;
        }else if( next_redpack_time == 0){//0代表这周已过去
            return;
        }

        String curRedPacketTimeString = FileUtil.readTimeFromFile(Constants.REDPACKET_CURRENT_TIME);
        LogUtil.d("红包", curRedPacketTimeString + "setNextRedPacketTime");
        int overallCurRedPacketTime = 0;
        // A missing or "0" value means there is no saved progress.
        if (!TextUtils.isEmpty(curRedPacketTimeString) && !curRedPacketTimeString.equals("0")) {
            overallCurRedPacketTime = Integer.parseInt(curRedPacketTimeString);
        }

        // Integer percentage of the target already played; for example, 30 saved seconds of a 60
        // second target gives 50. Because needRemove is true, this goes through removeView and
        // pauseTimer, which cancel and clear any existing timer, so the null check below builds a
        // new one.
        initCountDownTextView(overallCurRedPacketTime * 100 / next_redpack_time, true);

        // Example: a target of 60 with 30 saved gives a 30000 ms timer that ticks every 1000 ms.
        // tick still measures against the full 60, so the count continues from 30.
        int remainingSeconds = next_redpack_time - overallCurRedPacketTime;
        if (mRedPacketTimer == null) {
            mRedPacketTimer = new RedPacketCountDownTimer(remainingSeconds * 1000, 1000);
            mRedPacketTimer.setTimeCountStatus(this);
        }

        mRedPacketTimer.start();

        // Restarting the idle clock here keeps the first tick from pausing at once because of an
        // old touch time.
        lastTouchTime = DateUtil.getCurrentSecond();
    }

    private void useFloatBallBackBg() {
        if (mFloatingMenu != null) {
            mFloatingMenu.setHasExercise(false);
        }
        hasExercise = false;
        canGetRedpacket = false;
        // removeView also pauses the timer and saves the elapsed seconds, so switching to the back
        // image stops the countdown.
        removeView();//移除倒计时view
        //图标改变为精灵
        Bitmap bitmapBg = BitmapFactory.decodeFile(VEnvironment.getDataDirectory()
                + File.separator + "float" + File.separator + "float_ball_back.png");
        Drawable ballBg = BitmapUtils.bitmap2Drawable(bitmapBg);
        floatBall.useBackgroundDrawable(ballBg);
    }

    public void resumeTime() {
        String totalTime = FileUtil.readTimeFromFile(Constants.TOTAL_TIME);
        // No stored value asks the server again; any other value than "-1" is parsed as an int
        // here, including "0", which setNextRedPacketTime ignores.
        if (TextUtils.isEmpty(totalTime)) {
            getCurrentPacketInTime();
        } else if (totalTime.equals("-1")) {//改变背景图片
            useFloatBallBackBg();
        } else {
            setNextRedPacketTime(Integer.parseInt(totalTime));
        }
    }

    /**
     * 检测是否长时间没有操作，超过10秒则暂停
     */
    private void checkNoTouchEvent(long curTime) {
        // More than 10 units of DateUtil.getCurrentSecond since the last touch counts as idle. The
        // hint appears only after openShowFloatHintView has been called, and stopProgress then
        // pauses the countdown until updateLastTouchTime restarts it.
        if (curTime - lastTouchTime > 10) {
            if (LogUtil.isLog()) {
                LogUtil.d(TAG + ":挂机状态");
            }
            if (showFloatHintView) {
                showNotTouchHint();
            }

            stopProgress();
        }
    }

    /**
     * With needRemove the current view is dropped and the timer paused first; with false an
     * existing view is reused and only its progress changes.
     */
    void initCountDownTextView(int progress, boolean needRemove) {
        if (needRemove) {
            removeView();
        }
        if (mRedPacketView == null) {
            mRedPacketView = new RedPacketView(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                    .WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // If adding fails, the exception is only logged and the view stays referenced, so
            // later setProgress calls still go to it.
            try {
                floatBall.addView(mRedPacketView, layoutParams);
            } catch (Exception e) {
                LogUtil.e(new Object[]{e});
            }

        }
        if (mRedPacketView != null) {
            mRedPacketView.setProgress(progress);
        }
    }

    /**
     * Removing the countdown view always stops the timer as well, through pauseTimer, which saves
     * the elapsed seconds first.
     */
    public void removeView() {
        if (mRedPacketView != null) {
            floatBall.removeView(mRedPacketView);
            mRedPacketView = null;
        }
        LogUtil.d("红包", "REMOVE VIEW CANCEL");
        pauseTimer();
    }

    /**
     * 在倒计时为0时从服务器领取红包
     */
    public void getRedpacket() {
        // Cleared for the duration of the request; only a positive next time from the server sets
        // it back.
        hasExercise = false;
        mFloatingViewManager.getRedpacket(uuid, sessionId, new PublicInterfaceDataManager.Callback<RedPackCashInfo>() {
            @Override
            public void success(RedPackCashInfo redPackCashInfo) {
                // A null timer means pauseTimer ran before the response arrived; the response is
                // then dropped without touching the stored times.
                if (mRedPacketTimer == null) {
                    return;
                }
                hasExercise = false;
                if (LogUtil.isLog()) {
                    ToastUtil.showToast("下一个红包领取的时间是：" + redPackCashInfo.getNext_redpack_time());
                    LogUtil.d(TAG + "下一个红包领取的时间是：" + redPackCashInfo.getNext_redpack_time());
                }

                // The new target and a zero progress count are written before branching, so a
                // later resumeTime starts the next packet from zero.
                FileUtil.writeText(String.valueOf(redPackCashInfo.getNext_redpack_time()), new File
                        (Constants.TOTAL_TIME), false);
                FileUtil.writeText("0", new File(Constants.REDPACKET_CURRENT_TIME), false);
                if (redPackCashInfo.getNext_redpack_time() == -1) {
                    useFloatBallBackBg();//这周没有试玩的，改变背景
                    return;
                } else if (redPackCashInfo.getNext_redpack_time() == 0) {
                    // 0 means the week is over: the view is emptied and no new timer starts.
                    if (mRedPacketView != null) {
                        mRedPacketView.setProgress(0);
                    }
                    return;
                }


                hasExercise = true;//仍然存在试玩，可以继续试玩领取
                FloatBallHelper.recordEvent(mContext, "get_redpacket_success");
                if (mRedPacketTimer == null) {
                    return;
                }
                doGetRedpacketSuccess(redPackCashInfo);
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                // On failure the stored target falls back to 60 seconds with zero progress. A
                // campaign-ended message also clears hasExercise, so updateLastTouchTime no longer
                // restarts the timer.
                FileUtil.writeText("60", new File(Constants.TOTAL_TIME), false);
                FileUtil.writeText("0", new File(Constants.REDPACKET_CURRENT_TIME), false);
                if (mFloatingViewManager.campaignEndMsg.equals(errorMessage.getMsg())) {
                    hasExercise = false;
                }
                if (mRedPacketView != null) {
                    mRedPacketView.setProgress(0);
                }
                if (errorMessage.getMsg().equals("Error_IdentityError")) {
                    ToastUtil.show(mContext, "您的登录信息失效，请及时登录~", false);
                }
            }
        });
    }

    private void doGetRedpacketSuccess(RedPackCashInfo redPackCashInfo) {
        if (mRedPacketTimer == null) {
            return;
        }
        String returnType = redPackCashInfo.getReturnType();
        if (!TextUtils.isEmpty(returnType)) {
            // Only the exact string "SUCCESS" shows the reward, saves the cash and restarts the
            // countdown at the new target. Any other non-empty type shows a toast and asks the
            // server for the current target again, and an empty type skips both.
            if (returnType.equals("SUCCESS")) {
                //重置时间
                totalTime = redPackCashInfo.getNext_redpack_time() + "";
                //展示动画
                showRewordView(redPackCashInfo);
                String receiveType = redPackCashInfo.getType();
                int number = redPackCashInfo.getAmount();
                FloatBallHelper.saveCash(receiveType, number);

                mFloatingViewManager.playMusic();
                if (mRedPacketTimer == null) {
                    return;
                }
                removeView();//移除倒计时view
                setNextRedPacketTime(redPackCashInfo.getNext_redpack_time());
            } else {
                ToastUtil.showToast("红包偷偷溜走了~");
                getCurrentPacketInTime();
            }
        }
        // Runs for every return type, so hasExercise is true after this method even when the claim
        // did not succeed.
        hasExercise = true;
        if (mFloatingMenu != null) {
            mFloatingMenu.setHasExercise(false);
        }
        if (floatBall != null) {
            try {
                // This also removes the countdown view that setNextRedPacketTime just rebuilt,
                // while its timer keeps running. The next tick finds mRedPacketView null and adds
                // a new view with progress 2 before setting the real value.
                floatBall.removeView(mRedPacketView);
                mRedPacketView = null;
            } catch (Exception e) {
                LogUtil.e(new Object[]{e});
                PublicInterfaceDataManager.sendException(e, this.getClass().getSimpleName());
                e.printStackTrace();
            }

        }
    }

    /*
    * 在悬浮球上展示领取奖励的视图
    * */
    public void showRewordView() {
        // One GameRedPacketView is reused across claims and shown centred on the ball.
        if (mGameRedPacketView == null) {
            mGameRedPacketView = new GameRedPacketView(mContext);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mGameRedPacketView.show(floatBall, layoutParams);
    }

    public void showRewordView(RedPackCashInfo redPackCashInfo) {
        showRewordView();

        // CASH amounts are divided by 100 and shown with two decimals, so 1234 becomes "+12.34";
        // any other type is shown as a whole number, so 50 becomes "+50".
        if (redPackCashInfo.getType().equals("CASH")) {
            float money = redPackCashInfo.getAmount();
            money = money / 100;
            String moneyStr = String.format(Locale.CHINESE, "+%.2f", money);
            mGameRedPacketView.showCashReward(moneyStr);
        } else {
            float money = redPackCashInfo.getAmount();
            String moneyStr = String.format(Locale.CHINESE, "+%d", (int) money);
            mGameRedPacketView.showGoldReward(moneyStr);
        }

    }

    //提示用户
    private void showGetSuccess(RedPackCashInfo redPackCashInfo) {
        // Inflates the hint layout, fills in the amount in the same CASH or whole-number form as
        // showRewordView, and adds it to the window 118 dp from the top, centred horizontally.
        hasShowHint = true;

        try {
            mGetSuccessHintView = ModViewInflate.inflate(R.layout.float_get_redpacket_hint);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        TextView tvContent = (TextView) mGetSuccessHintView.findViewById(R.id.tv_content);
        String txtGotStr = "";
        if (redPackCashInfo.getType().equals("CASH")) {
            float money = redPackCashInfo.getAmount();
            money = money / 100;
            txtGotStr = String.format(ModResourceManager.getResource().getString(R.string.receive_money_str),
                    money);
        } else {
            float money = redPackCashInfo.getAmount();
            txtGotStr = String.format(ModResourceManager.getResource().getString(R.string.receive_gold_str), (int)
                    money);
        }
        tvContent.setText(txtGotStr);


        WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.y = DensityUtil.dip2px(mContext, 118);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        mWindowManager.addView(mGetSuccessHintView, layoutParams);

        if (handler == null) {
            handler = new Handler();
        }
        // The fade starts after 2500 ms and lasts 600 ms, so it has ended before the removal at
        // 3200 ms. hide clears both posts through removeCallbacksAndMessages.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGetSuccessHintView.startAnimation(alphaAnimation);
            }
        }, 2500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWindowManager.removeView(mGetSuccessHintView);
            }
        }, 3200);
    }

    public void computeScreenSize() {

        // Measured 50 ms later on the ball's queue; until then the fields keep their previous
        // values.
        floatBall.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    Display display = mWindowManager.getDefaultDisplay();
                    DisplayMetrics dm = new DisplayMetrics();
                    // From API 17 on, getRealMetrics gives the full display size; the older
                    // getMetrics can leave out system decorations.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        display.getRealMetrics(dm);
                    } else {
                        display.getMetrics(dm);
                    }

                    mScreenWidth = dm.widthPixels;
                    mScreenHeight = dm.heightPixels;
                } else {
                    mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
                    mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
                }
                //这些横屏游戏取到的宽高相反，需要交换
                if (mActivity.getLocalClassName().equals("com.lllibset.LLActivity.LLActivity") || mActivity
                        .getPackageName().equals("com.lego.ninjago.rideninja")) {

                    // For the two checked names, the sizes are swapped only while the width is
                    // still the smaller, so a size already in landscape order stays unchanged.
                    if (mScreenWidth < mScreenHeight) {
                        int tempWidth = mScreenWidth;
                        mScreenWidth = mScreenHeight;
                        mScreenHeight = tempWidth;
                    }

                }

                // Example: a 1080 x 2340 display with a 63 pixel status bar leaves mScreenHeight
                // at 2277.
                mScreenHeight -= mStatusBarHeight;


            }
        }, 50);
    }


    public void show() {
        try {
            // A failure to attach is logged and reported, and the manager carries on without a
            // visible ball.
            floatBall.attachToWindow(mWindowManager);
        } catch (Exception e) {
            LogUtil.e(TAG + ":" + e.getMessage());
            PublicInterfaceDataManager.sendException(e, this.getClass().getSimpleName());
        }
    }

    public void closeMenu() {
        // When TOTAL_TIME holds "-1", the ball switches to its back image each time a menu closes.
        if (FileUtil.readTimeFromFile(Constants.TOTAL_TIME).equals("-1")) {
            useFloatBallBackBg();//这周没有试玩的，改变背景
        }

        // From API 19 on, only an attached menu is removed. Older versions call removeView
        // regardless and catch and report the exception it throws for a view that is not attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mFloatingMenu != null && mFloatingMenu.isAttachedToWindow()) {
                mWindowManager.removeView(mFloatingMenu);
            }
        } else {
            try {
                if (mFloatingMenu != null) {
                    mWindowManager.removeView(mFloatingMenu);
                }
            } catch (Exception e) {
                LogUtil.e(new Object[]{e});
                PublicInterfaceDataManager.sendException(e, "FloatBallManager");
            }
        }

    }

    /**
     * 开启长时间未操作的提示
     */
    public void openShowFloatHintView() {
        showFloatHintView = true;
    }


    /**
     * 长久不操作的提示
     */
    public void showNotTouchHint() {
        // The presence of this marker file in the data directory stops the hint. mRedPacketView
        // must not be null here, because its measured size places the hint beside the ball.
        File file = new File(VEnvironment.getDataDirectory() + "/key_did_show_float_game_not_touch");
        if (file.exists()) {
            return;
        }
        if (mFloatHintView == null) {
            mFloatHintView = new FloatHintView(ModContextManager.getContext());
        }
        mFloatHintView.show(mWindowManager, floatBall.getLayoutParams(), mRedPacketView.getMeasuredWidth(), mRedPacketView
                .getMeasuredHeight());
    }

    /**
     * 暂停红包倒计时
     */
    public void stopProgress() {
        // In the -1 case useFloatBallBackBg pauses the timer itself through removeView, so the
        // method returns without a second pause.
        if (FileUtil.readTimeFromFile(Constants.TOTAL_TIME).equals("-1")) {
            useFloatBallBackBg();//这周没有试玩的，改变背景
            return;
        }
        LogUtil.d("红包", "STOP PROGRESS CANCEL" + (mOverallSeconds + mCurrentSecond));
        pauseTimer();

    }

    public void reset() {
        floatBall.setVisibility(View.VISIBLE);
        floatBall.postSleepRunnable();
    }

    public void closeGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mFloatBallGuide != null && mFloatBallGuide.isAttachedToWindow()) {
                mWindowManager.removeView(mFloatBallGuide);
            }
        } else {
            try {
                if (mFloatBallGuide != null) {
                    mWindowManager.removeView(mFloatBallGuide);
                }
            } catch (Exception e) {
                LogUtil.e(new Object[]{e});
                PublicInterfaceDataManager.sendException(e, "FloatBallManager");
            }
        }
        // Closing the guide always reattaches the ball that showFloatBallGuide hid.
        show();
    }

    public void showFloatBallGuide() {
        // The ball and any menu are removed first; the full-screen guide's key click calls
        // closeGuide, which brings the ball back.
        hide();

        mFloatBallGuide = new FloatBallGuide(mActivity);
        mFloatBallGuide.setClickGuideKeyListener(this::closeGuide);
        WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        mWindowManager.addView(mFloatBallGuide, layoutParams);

        FloatBallHelper.recordEvent(mActivity, "float_ball_guide_show");
    }


    public void onFloatBallClick() {
        // Stops any running first-run scale animation before a new menu replaces the one it was
        // animating.
        if (mAnimatorController != null) {
            mAnimatorController.cancleMenuScale();
        }
        isShowMenu = false;
        //显示菜单
        FloatBallHelper.recordEvent(mActivity, "open_float");
        showMenu();
        if (mFloatingMenuBg != null) {
            // Only a tap dims the menu background; the first-run menu opened by
            // showFloatMenuAndHide keeps its default background.
            mFloatingMenuBg.setBackgroundColor(ModResourceManager.getResource().getColor(R.color.color_E6666666));
        }
    }

    public void showMenu() {
        // Opening a menu pauses the countdown and saves the elapsed seconds; closeMenu then
        // removes any previous menu, so only one is attached at a time.
        stopProgress();
        closeMenu();
        mFloatingMenu = new FloatingNewMenu(mActivity, ModContextManager.getContext(),
                this, hasExercise, canGetRedpacket, (mCurrentTarget - mOverallSeconds - mCurrentSecond));
        mFloatingMenuBg = mFloatingMenu.findViewById(R.id.rl_bg);
        WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        mWindowManager.addView(mFloatingMenu, layoutParams);
    }

    private void pauseTimer() {
        // Nothing is written while both counters are 0, so a pause right after onTimefinish leaves
        // the saved "0" in place.
        if (mOverallSeconds != 0 || mCurrentSecond != 0) {
            FileUtil.writeText("" + (mOverallSeconds + mCurrentSecond), new File(Constants
                    .REDPACKET_CURRENT_TIME), false);
        }
        if (mRedPacketTimer != null) {
            // Clearing the reference makes the next setNextRedPacketTime build a new timer and
            // lets the callbacks in getRedpacket detect the pause.
            mRedPacketTimer.cancel();
            mRedPacketTimer = null;
        }
        isRunning = false;
    }

    public void hide() {

        closeMenu();

        try {
            if (mFloatBallGuide != null) {
                mWindowManager.removeView(mFloatBallGuide);
            }
        } catch (Exception e) {
            LogUtil.e(new Object[]{e});
            PublicInterfaceDataManager.sendException(e, "FloatBallManager");
        }

        try {
            if (floatBall != null) {
                // From API 19 on, the ball is detached and removed only while attached; the
                // detachFromWindow after this branch runs in every case that reaches it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    boolean attachedToWindow = floatBall.isAttachedToWindow();
                    if (attachedToWindow) {
                        floatBall.detachFromWindow(mWindowManager);
                        mWindowManager.removeView(floatBall);
                    }
                } else {
                    mWindowManager.removeView(floatBall);
                }

            }
            floatBall.detachFromWindow(mWindowManager);
        } catch (Exception e) {
            PublicInterfaceDataManager.sendException(e, this.getClass().getSimpleName());
            e.printStackTrace();
        }

        try {
            if (handler != null) {
                // Drops the pending fade and removal posts from showGetSuccess before removing the
                // hint view itself.
                handler.removeCallbacksAndMessages(null);
            }
            if (mGetSuccessHintView != null) {
                mWindowManager.removeView(mGetSuccessHintView);
            }

        } catch (Exception e) {
            PublicInterfaceDataManager.sendException(e, this.getClass().getSimpleName());
        }
        // Setting these to null ends the show-and-hide chain, whose callbacks stop once
        // mAnimatorController is null.
        if (mAnimatorController != null) {
            mAnimatorController.cancleMenuScale();
            mAnimatorController = null;
        }
        if (mShowAndHideUtil != null) {
            mShowAndHideUtil.cancel();
            mShowAndHideUtil = null;
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Sizes are measured again after the change, and the ball is made visible with its sleep
        // runnable posted again.
        computeScreenSize();
        reset();
    }


    public void onTimefinish() {
        // The claim is requested only while hasExercise is true. The counters and the saved
        // progress are reset in either case, so a pause after this writes nothing.
        canGetRedpacket = true;
        //当前还存在试玩状态
        if (hasExercise) {
            getRedpacket();
            FloatBallHelper.recordEvent(mActivity, "float_ball_get_redpacket");
            FloatBallHelper.recordEvent(mActivity, "get_redpacket");

        }
        mCurrentSecond = 0;
        mOverallSeconds = 0;
        FileUtil.writeText("0", new File(Constants.REDPACKET_CURRENT_TIME), false);
    }

    /**
     * 记录最后一次触摸时间，计时停止时重新开始计时
     */
    public void updateLastTouchTime() {
        if (FileUtil.readTimeFromFile(Constants.TOTAL_TIME).equals("-1")) {
            useFloatBallBackBg();//这周没有试玩的，改变背景
            return;
        }

        lastTouchTime = DateUtil.getCurrentSecond();
        if (!isRunning && hasExercise) {
            setNextRedPacketTime(mCurrentTarget);
        }


    }

    @Override
    public void finish() {
        // onTimefinish starts the claim first; these flags are set after it returns.
        onTimefinish();
        canGetRedpacket = true;
        isRunning = false;
    }

    @Override
    public void tick(long millisUntilFinished) {
        // Example: with a target of 60, 30 saved seconds and a 30000 ms timer, at 29000 ms left
        // mCurrentSecond is 60 - 29 = 31 and progress is 31 * 100 / 60 = 51.
        isRunning = true;
        canGetRedpacket = false;
        LogUtil.d("红包", (millisUntilFinished + " TICK"));
        mCurrentSecond = (int) (mCurrentTarget - (millisUntilFinished / 1000));
        //检测是否长时间未操作
        checkNoTouchEvent(DateUtil.getCurrentSecond());
        if (mRedPacketView == null) {
            initCountDownTextView(2, false);//先展示2的进度，然后更新为实际进度
        }

        if (mRedPacketView != null) {
            mRedPacketView.setProgress((mCurrentSecond + mOverallSeconds) * 100 / mCurrentTarget);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Same as pauseTimer: saves the elapsed seconds, then cancels and clears the countdown.
     */
    public void stopTimer() {
        pauseTimer();
    }
}
