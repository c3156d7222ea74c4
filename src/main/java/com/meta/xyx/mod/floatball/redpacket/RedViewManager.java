/*
 * Tracks a countdown that earns the player a red packet once enough active play time has passed,
 * and shows that progress on a SmallRedpacketView. The target length in seconds comes from the
 * server through FloatingViewManager or from the TOTAL_TIME file, and elapsed seconds are saved to
 * Constants.REDPACKET_CURRENT_TIME so a paused countdown resumes where it stopped.
 * RedPacketCountDownTimer calls back into tick and finish; tick pauses the timer after more than
 * 10 seconds without a touch, and updateLastTouchTime restarts it. When the timer finishes,
 * getRedpacket claims the packet, shows a fading hint window, and starts the next countdown from
 * the server's next time. It also adds and removes the floating menu window.
 */
package com.meta.xyx.mod.floatball.redpacket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.google.gson.Gson;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.mod.floatball.FloatBallHelper;
import com.meta.xyx.mod.floatball.FloatBallManager;
import com.meta.xyx.mod.floatball.FloatHintView;
import com.meta.xyx.mod.floatball.FloatingNewMenu;
import com.meta.xyx.mod.floatball.FloatingViewManager;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.mod.floatball.bean.NextRedPacket;
import com.meta.xyx.mod.floatball.bean.RedPackCashInfo;
import com.meta.xyx.utils.Constants;
import com.meta.xyx.utils.DateUtil;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.FileUtil;
import com.meta.xyx.utils.FloatBallUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.RedPacketCountDownTimer;
import com.meta.xyx.utils.ToastUtil;

import java.io.File;

/**
 * @desc 控制红包的逻辑
 */
public class RedViewManager implements RedPacketCountDownTimer.TimeCountStatus{

    private SmallRedpacketView mSmallRedpacketView;
    public static final String TAG = FloatBallManager.class.getName();
    /**
     * Holds the target seconds last received for the current packet; "-1" and "0" are stored as
     * received and make setNextRedPacketTime start no timer.
     */
    public static final String TOTAL_TIME = Constants.FILE_BASE + File.separator + "total_time.l";
    private FloatingViewManager mFloatingViewManager;
    /**
     * can exercise
     * true : can
     * false : can't
     */
    private boolean canGetRedpacket = false;
    /**
     * Passed to the menu and checked in onTimefinish; only a true value lets a finished countdown
     * claim a packet.
     */
    private boolean hasExercise = false;
    /**
     * Length of the current countdown in seconds; 60 until setNextRedPacketTime replaces it, and
     * the divisor of every progress percentage.
     */
    private int mCurrentTarget = 60;
    /**
     * Elapsed seconds of the current target, recomputed on each tick from the timer's remaining
     * milliseconds.
     */
    private int mCurrentSecond = 0;
    /**
     * Added to mCurrentSecond wherever elapsed time is saved, shown or sent to the menu; reset to
     * 0 when a round ends.
     */
    private int mOverallSeconds = 0;
    private String uuid;
    private String sessionId;
    private FloatingNewMenu mFloatingMenu;
    private WindowManager mWindowManager;
    private boolean didShowGuide;
    private boolean hasShowHint = false;
    private Activity mActivity;
    /**
     * current time of the redpackage Timer|
     */
    private RedPacketCountDownTimer mRedPacketTimer;
    /**
     * True from the first tick until the timer is paused or finishes; updateLastTouchTime restarts
     * the countdown only while this is false.
     */
    private boolean isRunning;
    private Context mContext = MetaCore.getContext();
    private  Handler handler;
    private View mGetSuccessHintView;
    /**
     * Seconds from DateUtil.getCurrentSecond, compared on each tick to detect idle play.
     */
    private long lastTouchTime;
    private FloatHintView mFloatHintView;
    private boolean showFloatHintView;
    private int secondsRemaining;

    /**
     * Starts the countdown from the saved target when one exists, otherwise asks the server first.
     */
    public RedViewManager(Activity activity, WindowManager windowManager, SmallRedpacketView smallRedpacketView) {
        this.mActivity = activity;
        this.mWindowManager = windowManager;
        this.mSmallRedpacketView = smallRedpacketView;
        mFloatingViewManager = FloatingViewManager.getInstance();
        mFloatingViewManager.judgeTime();

        String totalTime = FileUtil.readTimeFromFile(TOTAL_TIME);

        Log.d("PLJ", "TOTAL_TIME" + totalTime);
        // An empty or "0" file means no usable target, so the server is asked; any other content
        // must parse as an int or parseInt throws.
        if (TextUtils.isEmpty(totalTime) || totalTime.equals("0")) {
            getCurrentPacketInTime();
        } else {
            setNextRedPacketTime(Integer.parseInt(totalTime));
        }
    }

    /**
     * 是否可以领取红包，去服务器拿数据
     */
    private synchronized void getCurrentPacketInTime() {
        // Blocks a claim until the server reply arrives; the user's uuid and session are kept here
        // for the later getRedpacket request.
        canGetRedpacket = false;
        final MetaUserInfo currentUser = MetaUserUtil.getCurrentUser();
        if (currentUser != null) {
            uuid = currentUser.getUuId();
            sessionId = currentUser.getSessionId();
        }
        mFloatingViewManager.getCurrentRedpacketInTime(new PublicInterfaceDataManager.Callback<NextRedPacket.NextRedPacketBean>() {
            @Override
            public void success(NextRedPacket.NextRedPacketBean nextRedPacketInTime) {

                if (nextRedPacketInTime != null) {
                    // Saves the target before branching, so a later constructor call or
                    // stopProgress reads the same value.
                    FileUtil.writeText(String.valueOf(nextRedPacketInTime.getNext_redpack_time()), new File(TOTAL_TIME), false);
                    // A positive value starts the countdown; 0 and -1 only clear hasExercise,
                    // leaving no timer running.
                    if (nextRedPacketInTime.getNext_redpack_time() > 0) {
                        hasExercise = true;

                        setNextRedPacketTime(nextRedPacketInTime.getNext_redpack_time());
                    } else if (nextRedPacketInTime.getNext_redpack_time() == 0) {
                        hasExercise = false;

                    } else if (nextRedPacketInTime.getNext_redpack_time() == -1) {
                        hasExercise = false;
                    }
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                // The error toast shows only when logging is on; in every case the failure just
                // clears hasExercise.
                if (LogUtil.isLog()) {
                    LogUtil.d(TAG + new Gson().toJson(errorMessage), new Object[0]);
                    ToastUtil.show(mContext, "获取红包时间异常");
                }
                hasExercise = false;
            }
        });
    }

    /**
     * Sets the target and, for a positive one, resumes the countdown from the seconds saved in
     * REDPACKET_CURRENT_TIME.
     */
    public void setNextRedPacketTime(int target) {
        Log.d("TAG", "smallRedpacketView:" + mSmallRedpacketView);

        mCurrentTarget = target;
        canGetRedpacket = false;
        hasExercise = true;

        // -1 and 0 return after the flags are set, so no timer is built and the progress view is
        // not updated.
        if (target == -1) {
            return;
        }

        if (target == 0) {
            return;
        }

        String curRedPacketTimeString = FileUtil.readTimeFromFile(Constants.REDPACKET_CURRENT_TIME);

        LogUtil.d("红包", new Object[]{curRedPacketTimeString + "setNextRedPacketTime"});

        // For target 60 and a saved "20", progress is 20 * 100 / 60 = 33 and the timer runs 40
        // seconds; a missing or "0" file starts at 0%.
        int overallCurRedPacketTime = 0;
        if (!TextUtils.isEmpty(curRedPacketTimeString) && !curRedPacketTimeString.equals("0")) {
            overallCurRedPacketTime = Integer.parseInt(curRedPacketTimeString);
        }

        initCountDownTextView(overallCurRedPacketTime * 100 / target, true);

        int remainingSeconds = target - overallCurRedPacketTime;
        // A timer is built only when none exists, so an existing timer keeps its first duration;
        // callers that change the target call pauseTimer first so a new one is created.
        if (mRedPacketTimer == null) {
            mRedPacketTimer = new RedPacketCountDownTimer(remainingSeconds * 1000, 1000L);
        }
        mRedPacketTimer.setTimeCountStatus(this);
        mRedPacketTimer.start();
        // Restarting counts as activity, so the idle check begins a fresh 10-second window.
        lastTouchTime = DateUtil.getCurrentSecond();
    }

    void initCountDownTextView(int progress, boolean isShowGuide) {
        if (mSmallRedpacketView != null) {
            mSmallRedpacketView.setProgress(progress);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void removeView() {
        LogUtil.d("红包", new Object[]{"REMOVE VIEW CANCEL"});
        pauseTimer();
    }

    /**
     * Saves elapsed seconds, then cancels and drops the timer so the next setNextRedPacketTime
     * builds a fresh one sized to the time left.
     */
    private void pauseTimer() {
        // When both counters are 0 the file keeps its previous value instead of being overwritten.
        if (mOverallSeconds != 0 || mCurrentSecond != 0) {
            FileUtil.writeText("" + (mOverallSeconds + mCurrentSecond), new File(Constants.REDPACKET_CURRENT_TIME), false);
        }
        if (mRedPacketTimer != null) {
            mRedPacketTimer.cancel();
            mRedPacketTimer = null;
        }
        isRunning = false;
    }

    /**
     * Timer callback for the end of the countdown; claims through onTimefinish, then marks the
     * packet as available.
     */
    public void finish() {
        onTimefinish();
        canGetRedpacket = true;
        isRunning = false;
    }



    /**
     * Timer callback each interval; keeps isRunning true and canGetRedpacket false while counting.
     */
    public void tick(long millisUntilFinished) {
        isRunning = true;
        canGetRedpacket = false;
        LogUtil.d("红包", new Object[]{millisUntilFinished + " TICK"});

        // With target 60 and 30000 ms left, 60 - 30 = 30 seconds elapsed; a resumed timer started
        // with 40 s left yields 20 at its start, continuing from the saved value.
        mCurrentSecond = (int)(mCurrentTarget - millisUntilFinished/1000);

        // Runs the idle check on every tick, so a pause happens within about one interval after 10
        // idle seconds.
        checkNoTouchEvent(DateUtil.getCurrentSecond());

        if (mSmallRedpacketView != null) {
            mSmallRedpacketView.setProgress((mCurrentSecond + mOverallSeconds) * 100 / mCurrentTarget);
        }

    }

    /**
     * More than 10 seconds since the last touch counts as idle, and stopProgress pauses the
     * countdown until updateLastTouchTime restarts it.
     */
    private void checkNoTouchEvent(long currentSecond) {
        if (currentSecond - lastTouchTime > 10) {
            if (LogUtil.isLog()) {
                LogUtil.d(FloatBallManager.TAG + ":挂机状态", new Object[0]);
            }
            if (showFloatHintView) {
                showNotTouchHint();
            }
            stopProgress();
        }
    }

    /**
     * Called on user touches; besides refreshing the idle clock it resumes a paused countdown with
     * the current target.
     */
    public void updateLastTouchTime() {
        lastTouchTime = DateUtil.getCurrentSecond();
        if (!isRunning) {
            if (LogUtil.isLog()) {
                LogUtil.d("红包：", new Object[]{"updateLastTouchTime"});
            }
            setNextRedPacketTime(mCurrentTarget);
        }
    }

    public void showNotTouchHint(){
    }
    public void stopProgress() {
        // "-1" means no further packet, so the timer is left as it is; readTimeFromFile must
        // return non-null here for equals to work.
        String time = FileUtil.readTimeFromFile(TOTAL_TIME);
        if (time.equals("-1")) {
            return;
        }

        LogUtil.d("红包", new Object[]{"STOP PROGRESS CANCEL" + (mOverallSeconds + mCurrentSecond)});

        pauseTimer();
    }

    /**
     * Claims only when hasExercise is set, then clears both counters and the saved progress so the
     * next round starts at 0.
     */
    public void onTimefinish(){
        canGetRedpacket = true;
        if (hasExercise) {
                getRedpacket();

            FloatBallHelper.recordEvent(mActivity, "float_ball_get_redpacket");
            FloatBallHelper.recordEvent(mActivity, "get_redpacket");
        }
        mCurrentSecond = 0;//到点后把时间清零
        mOverallSeconds = 0;//新一轮开始，总时间清零

        FileUtil.writeText("0", new File(Constants.REDPACKET_CURRENT_TIME), false);
    }

    public void getRedpacket() {
        // Cleared before the request so another finish during the call does not claim twice.
        hasExercise = false;
        mFloatingViewManager.getRedpacket(uuid, sessionId, new PublicInterfaceDataManager.Callback<RedPackCashInfo>() {
            @Override
            public void success(RedPackCashInfo redPackCashInfo) {
                // A null timer means the countdown was paused or removed meanwhile, so the reply
                // is dropped and no files change.
                if (mRedPacketTimer == null) {
                    return;
                }
                hasExercise = false;

                if (LogUtil.isLog()) {
                    ToastUtil.showToast("下一个红包领取的时间是：" + redPackCashInfo.getNext_redpack_time());
                    LogUtil.d(TAG + "下一个红包领取的时间是：" + redPackCashInfo.getNext_redpack_time(), new Object[0]);
                }
                // Stores the next target and zeroes saved progress before branching, so later
                // starts begin the new round at 0%.
                FileUtil.writeText(String.valueOf(redPackCashInfo.getNext_redpack_time()), new File(TOTAL_TIME), false);

                //领取红包成功后,  就把本地记录的红包进度条的时间清零
                FileUtil.writeText("0", new File(Constants.REDPACKET_CURRENT_TIME), false);

                // -1 ends the chain with no new timer; 0 just resets the ring; a positive value
                // leads to the reward display and the next countdown.
                if (redPackCashInfo.getNext_redpack_time() == -1) {
                    return;
                } else if (redPackCashInfo.getNext_redpack_time() == 0) {
                    if (mSmallRedpacketView != null) {
                        mSmallRedpacketView.setProgress(0);
                    }

                } else {
                    hasExercise = true;
                    FloatBallHelper.recordEvent(mContext, "get_redpacket_success");
                    if (mRedPacketTimer == null) {
                        return;
                    }
                   doGetRedpacketSuccess(redPackCashInfo);
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                // On failure Constants.TOTAL_TIME gets a 60-second fallback and saved progress is
                // cleared, so resumeTime restarts with a full 60 seconds.
                FileUtil.writeText("60", new File(Constants.TOTAL_TIME), false);
                FileUtil.writeText("0", new File(Constants.REDPACKET_CURRENT_TIME), false);


                // Only the campaign-end message blocks further claims; other errors leave
                // hasExercise as it was.
                if (mFloatingViewManager.campaignEndMsg.equals(errorMessage.getMsg())) {
                    hasExercise = false;
                }
                if (mSmallRedpacketView != null) {
                    mSmallRedpacketView.setProgress(0);
                }

                if(errorMessage.getMsg() != null && errorMessage.getMsg().equals("Error_IdentityError")){
                    ToastUtil.show(mContext,"您的登录信息失效，请及时登录~", false);
                }
            }
        });
    }

    /**
     * On "SUCCESS" shows and saves the reward, then starts the next countdown; any other non-empty
     * type asks the server again; an empty type changes only the flags below.
     */
    private void doGetRedpacketSuccess(RedPackCashInfo redPackCashInfo) {
        if (mRedPacketTimer == null) {
            return;
        }
        String returnType = redPackCashInfo.getReturnType();
        if (!TextUtils.isEmpty(returnType)) {
            if (returnType.equals("SUCCESS")) {
                showGetSuccess(redPackCashInfo);
                String receiveType = redPackCashInfo.getType();
                int number = redPackCashInfo.getAmount();
                FloatBallHelper.saveCash(receiveType, number);
                mFloatingViewManager.playMusic();

                if (mRedPacketTimer == null) {
                    return;
                }

                // removeView drops the timer so setNextRedPacketTime can build one with the new
                // length; onTimefinish already zeroed the counters, so pauseTimer writes nothing.
                removeView();

                setNextRedPacketTime(redPackCashInfo.getNext_redpack_time());
            } else {

                ToastUtil.showToast("红包偷偷溜走了~");
                getCurrentPacketInTime();
            }
        }

        hasExercise = true;
        if (mFloatingMenu != null) {
            mFloatingMenu.setHasExercise(false);
        }
    }
    /**
     * Adds a centred hint window 118 dp from the top with the reward text, fades it out and then
     * removes it.
     */
    private void showGetSuccess(RedPackCashInfo redPackCashInfo) {
        hasShowHint = true;

        mGetSuccessHintView = ModViewInflate.inflate(R.layout.float_get_redpacket_hint);
        TextView tvContent = mGetSuccessHintView.findViewById(R.id.tv_content);

        String text;
        // CASH amounts are in hundredths, so 150 shows as 1.5; any other type shows the amount as
        // a whole coin count.
        if (redPackCashInfo.getType().equals("CASH")) {
            float money = redPackCashInfo.getAmount() / 100f;
            text = String.format(ModResourceManager.getResource().getString(R.string.receive_money_str), money);
        } else {
            float money = redPackCashInfo.getAmount();
            text = String.format(ModResourceManager.getResource().getString(R.string.receive_gold_str), (int) money);
        }
        tvContent.setText(text);
        WindowManager.LayoutParams params = FloatBallUtil.getLayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = DensityUtil.dip2px(mContext, 118);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mWindowManager.addView(mGetSuccessHintView, params);

        if(handler == null){
            handler = new Handler();
        }

        // The fade starts at 2500 ms and lasts 600 ms, ending at 3100 ms, just before the window
        // is removed at 3200 ms.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(600);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGetSuccessHintView.startAnimation(alphaAnimation);
            }
        },2500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWindowManager.removeView(mGetSuccessHintView);
            }
        }, 3200);
    }

    /**
     * Replaces any shown menu with a new one built from the current flags; isAttachedToWindow
     * needs API 19, so older versions remove without checking.
     */
    public void showMenu() {
        if (mFloatingMenu != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (mFloatingMenu.isAttachedToWindow()) {
                    mWindowManager.removeView(mFloatingMenu);
                }
            } else {
                mWindowManager.removeView(mFloatingMenu);
            }
        }
        // The last argument is the seconds left, e.g. target 60 with 25 elapsed gives 35.
        mFloatingMenu = new FloatingNewMenu(mActivity, ModContextManager.getContext(), this, hasExercise, canGetRedpacket, mCurrentTarget - mOverallSeconds - mCurrentSecond);
        mFloatingMenu.setBackgroundColor(Color.parseColor("#89F8F8F8"));
        WindowManager.LayoutParams params = FloatBallUtil.getLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowManager.addView(mFloatingMenu, params);
    }

    /**
     * Removing a view that is not attached throws, so on API 19+ it is checked first and below it
     * the call is wrapped, with failures logged and reported.
     */
    public void closeMenu() {

        if (Build.VERSION.SDK_INT >= 19) {
            if (mFloatingMenu != null && mFloatingMenu.isAttachedToWindow()){
                mWindowManager.removeView(mFloatingMenu);
                mFloatingMenu = null;
            }
        } else {
            try {
                if (mFloatingMenu != null) {
                    mWindowManager.removeView(mFloatingMenu);
                }
                mFloatingMenu = null;
            } catch (Exception e) {
                LogUtil.e(e);
                PublicInterfaceDataManager.sendException(e, "FloatBallManager");

            }
        }
    }

    public void openShowFloatHintView() {
        this.showFloatHintView = true;
    }
    /**
     * Removes both the menu and the hint view with the same version split as closeMenu.
     */
    public void closeAnithing() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (mFloatingMenu != null && mFloatingMenu.isAttachedToWindow()){
                mWindowManager.removeView(mFloatingMenu);
                mFloatingMenu = null;
            }

            if (mFloatHintView != null && mFloatHintView.isAttachedToWindow() ){
                mWindowManager.removeView(mFloatHintView);
                mFloatHintView = null;
            }

        } else {
            try {
                if (mFloatingMenu != null) {
                    mWindowManager.removeView(mFloatingMenu);
                    mFloatingMenu = null;
                }
                if (mFloatHintView != null) {
                    mWindowManager.removeView(mFloatHintView);
                    mFloatHintView = null;
                    if (mFloatHintView != null) {
                        mWindowManager.removeView(mFloatHintView);
                        mFloatHintView = null;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e);
                PublicInterfaceDataManager.sendException(e, "FloatBallManager");
            }
        }
    }

    public  void stopTimer() {
        pauseTimer();
    }

    /**
     * Reads Constants.TOTAL_TIME, which a failed claim sets to "60"; any value other than "-1"
     * must parse as an int and becomes the new target.
     */
    public void resumeTime() {
        String time = FileUtil.readTimeFromFile(Constants.TOTAL_TIME);
        //判断时间是否符合条件，符合则继续计时
        if (time.equals("-1")) {
            return;
        }
        setNextRedPacketTime(Integer.parseInt(time));
    }


}
