/*
 * Builds a vertical energy bar with three star markers that fills over time and keeps its fill
 * level in shared preferences under "has_progress". init inflates the layout, restores the saved
 * fill into the inner bar and sizes every child in dp. start posts a ProgressRunnable that adds
 * one step every 50 ms, plus a 10-second timeout that calls pause unless all three stars are lit.
 * pause cancels everything pending on the handler and saves the current value. When the value
 * reaches 100, the runnable resets the saved value to 0 and notifies the CompleteCallback.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import bridge.call.MetaCore;

import com.airbnb.lottie.LottieAnimationView;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.mod.floatball.util.ReadDataFromNativeUtil;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.LogUtil;

public class CashEnergyContainer extends RelativeLayout {

    private SquareProgressView out_line_view;
    public SquareProgressView in_line_view;

    private LottieAnimationView progress_anim_view;

    private int mLightNumber;
    /**
     * Time in milliseconds for a full 0 to 100 fill. Each 50 ms tick adds 5000 / mMaxSecond, so
     * the default 30 000 gives about 0.167 per tick, 600 ticks and 30 s, not counting scheduling
     * delay.
     */
    private long mMaxSecond = 1000 * 30;

    public BallContainer first_ball_view, second_ball_view, third_ball_view;

    /**
     * Current fill on the 0 to 100 scale that ProgressRunnable works towards; it is the value
     * written to "has_progress".
     */
    public float mInLineProgress;

    private View rootView;

    private Handler mHandler;

    private Runnable mProgressRunnable;
    private CompleteCallback mCompleteCallback;

    public interface CompleteCallback {
        void complete();
    }

    public void setCompleteCallback(CompleteCallback completeCallback) {
        mCompleteCallback = completeCallback;
    }

    public CashEnergyContainer(Context context) {
        this(context, null);
    }

    public CashEnergyContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashEnergyContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

    }

    /**
     * Posted by start to fire 10 s later. With three lit stars it returns and the fill keeps
     * running; otherwise pause stops the fill. Because pause removes every pending post on
     * mHandler, an earlier pause also cancels this timeout.
     */
    Runnable loseFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (LogUtil.isLog()) {
                LogUtil.d("MODDEV_NEWFLOATBALL", "超时的时间已到，暂停动画:");
            }
            if (mLightNumber == 3) {
                return;
            }
            pause();
            
        }
    };


    private void init() {
        // Bound to the main looper, so both runnables change views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        mProgressRunnable = new ProgressRunnable();

        rootView = ModViewInflate.inflate(R.layout.cash_engery_view);

        progress_anim_view = rootView.findViewById(R.id.progress_anim_view); //金币光点滚动动画

        progress_anim_view.loop(true);

        out_line_view = rootView.findViewById(R.id.out_line_view);            //进度条外环
        in_line_view = rootView.findViewById(R.id.in_line_view);             //进度条内环
        out_line_view.setOutline(true);
        // Restores the value saved by pause or by the last tick, so a new container resumes from
        // where the previous one stopped.
        mInLineProgress = SharedPrefUtil.getFloat(MetaCore.getContext(), "has_progress", 0);
        in_line_view.setProgress(mInLineProgress, false);    //设置进度
        in_line_view.setLottie(progress_anim_view);
        first_ball_view = rootView.findViewById(R.id.first_ball_view);           //第一个亮的星星
        second_ball_view = rootView.findViewById(R.id.second_ball_view);          //第二个亮的星星
        third_ball_view = rootView.findViewById(R.id.third_ball_view);           //第三个亮的星星

        RelativeLayout ballContainer = rootView.findViewById(R.id.ball_container); //金币内容父布局

        // Image loading for this animation goes through MyImageAssetDelegate, which reads bitmaps
        // from the mod's own asset manager and fixes the folder for some file names.
        progress_anim_view.setImageAssetDelegate(new MyImageAssetDelegate());
        progress_anim_view.setImageAssetsFolder("lotties/progress_img");
        progress_anim_view.setAnimationFromJson(ReadDataFromNativeUtil.getJsonFromasset("lotties/icfun_cn_game_jindu_new.json"), "progress"); //设置金币光点旋转动画

        ViewGroup.LayoutParams jinduparams = progress_anim_view.getLayoutParams();
        jinduparams.width = DensityUtil.dip2px(getContext(), 35);                                            //金币滚动动画宽度
        jinduparams.height = DensityUtil.dip2px(getContext(), 35);                                           //金币滚动动画高度
        progress_anim_view.setLayoutParams(jinduparams);

        ViewGroup.LayoutParams outlineparams = out_line_view.getLayoutParams();

        outlineparams.width = DensityUtil.dip2px(getContext(), 30);                                          // 进度条宽度
        outlineparams.height = DensityUtil.dip2px(getContext(), 87);                                         // 进度条高度
        out_line_view.setLayoutParams(outlineparams);

        ViewGroup.LayoutParams inlineparams = in_line_view.getLayoutParams();

        inlineparams.width = DensityUtil.dip2px(getContext(), 30);                                          // 进度条宽度
        inlineparams.height = DensityUtil.dip2px(getContext(), 87);                                         // 进度条高度
        in_line_view.setLayoutParams(inlineparams);

        ViewGroup.LayoutParams ballparams = first_ball_view.getLayoutParams();
        ballparams.width = DensityUtil.dip2px(getContext(), 35);                                          // 第一个小星星宽度
        ballparams.height = DensityUtil.dip2px(getContext(), 35);                                         // 第一个小星星高度
        first_ball_view.setLayoutParams(ballparams);


        ballparams = second_ball_view.getLayoutParams();
        ballparams.width = DensityUtil.dip2px(getContext(), 35);                                          // 第二个小星星宽度
        ballparams.height = DensityUtil.dip2px(getContext(), 35);                                         // 第二个小星星高度
        second_ball_view.setLayoutParams(ballparams);


        ballparams = third_ball_view.getLayoutParams();
        ballparams.width = DensityUtil.dip2px(getContext(), 35);
        ballparams.height = DensityUtil.dip2px(getContext(), 35);
        third_ball_view.setLayoutParams(ballparams);

        ViewGroup.LayoutParams params2 = ballContainer.getLayoutParams();
        params2.width = DensityUtil.dip2px(getContext(), 35);                                          // 整个小星星宽度
        params2.height = DensityUtil.dip2px(getContext(), 100);                                         // 整个小星星高度
        ballContainer.setLayoutParams(params2);


        addView(rootView);


        // The light animation starts hidden; nothing in this class shows it again.
        progress_anim_view.setVisibility(View.GONE);

        // Turning off clipping lets the enlarged stars and the light animation draw beyond this
        // container's bounds.
        setClipChildren(false);
        setClipToPadding(false);


    }

    /**
     * Sets the fill directly, without animation, and does not save it; the value uses the same 0
     * to 100 scale despite the parameter name.
     */
    public void setProgress(float currentSecond) {
        mInLineProgress = currentSecond;
        in_line_view.setProgress(mInLineProgress, false);

    }

    public float getProgress() {
        return mInLineProgress;
    }

    public void start() {

        // Clearing first means repeated start calls never run two fill loops at once or stack
        // several timeouts.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(mProgressRunnable);
        mHandler.postDelayed(loseFocusRunnable,10*1000);
    }

    /**
     * Values 0 to 3 light that many stars from the first one. Any other value is only stored,
     * which still affects the timeout, and leaves the stars as they were.
     */
    public void setLightNumber(int number) {
        mLightNumber = number;
        if (number == 1) {
            first_ball_view.setBallStatus(true, false);
            second_ball_view.setBallStatus(false, false);
            third_ball_view.setBallStatus(false, false);
        } else if (number == 2) {
            first_ball_view.setBallStatus(true, false);
            second_ball_view.setBallStatus(true, false);
            third_ball_view.setBallStatus(false, false);
        } else if (number == 3) {
            first_ball_view.setBallStatus(true, false);
            second_ball_view.setBallStatus(true, false);
            third_ball_view.setBallStatus(true, false);
        } else if (number == 0) {
            first_ball_view.setBallStatus(false, false);
            second_ball_view.setBallStatus(false, false);
            third_ball_view.setBallStatus(false, false);
        }
        invalidate();
    }

    public final void pause() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Saved before the animation is cancelled, so the stored value matches what the bar shows
        // after the redraw below.
        SharedPrefUtil.saveFloat(MetaCore.getContext(), "has_progress", mInLineProgress);

        if (in_line_view != null) {
            in_line_view.cancelAnimation();
            in_line_view.setProgress(mInLineProgress, false);
        }
        if (LogUtil.isLog()) {
            LogUtil.d("MODDEV_NEWFLOATBALL", "暂停动画:");
        }
    }

    /**
     * Zero and negative values are ignored, so the divisor in ProgressRunnable stays positive.
     */
    public void setMaxTime(long maxSecondTime) {
        if (maxSecondTime <= 0) {
            return;
        }
        mMaxSecond = maxSecondTime;

    }

    /**
     * Fill loop: below 100 it adds one step, redraws with animation, reposts itself and saves the
     * value; at 100 or above it stops reposting.
     */
    class ProgressRunnable implements Runnable {

        @Override
        public final void run() {
            if (mInLineProgress < 100) {
                float mProgress = 5000.0f / mMaxSecond;
                mInLineProgress += mProgress;
                if (in_line_view != null) {
                    in_line_view.setProgress(mInLineProgress, true);
                    // Rescheduling only happens while the inner bar exists, so without it the loop
                    // ends after a single tick.
                    mHandler.postDelayed(this, 50);
                }
                // Saving on every tick means a pause, or the view going away, loses at most one
                // step.
                SharedPrefUtil.saveFloat(MetaCore.getContext(), "has_progress", mInLineProgress);
            } else {
                // On completion the stored and in-memory values go back to 0 while the bar is
                // drawn full. The callback fires once per fill because the runnable is not
                // reposted.
                SharedPrefUtil.saveFloat(MetaCore.getContext(), "has_progress", 0);
                in_line_view.setProgress(100, false);
                mInLineProgress = 0;
                if (mCompleteCallback != null) {
                    mCompleteCallback.complete();
                }
            }


        }
    }

}
