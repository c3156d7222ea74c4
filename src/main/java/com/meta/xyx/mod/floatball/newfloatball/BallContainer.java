/*
 * Wraps the coin ball image with two Lottie layers: a looping highlight and a one-shot join
 * animation, all forced to 25dp and centered here with clipping turned off. setBallStatus picks
 * one of three states from its two flags. In the combined state the join animation plays first,
 * and a HighlightStartListener starts the highlight loop when the join animation ends.
 * JoinAnimationEndListener, attached once in the constructor, sets the highlighted image and hides
 * the join layer at every join end. mAnimatorListener tracks the one replaceable listener so that
 * each call can remove the previous one.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.mod.floatball.util.ReadDataFromNativeUtil;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.LogUtil;

public class BallContainer extends RelativeLayout {
    BallView mBallView;
    private View mView;
    private LottieAnimationView high_light_lottie_anim;
    private LottieAnimationView ball_join_lottie_anim;
    /**
     * Holds only the listener added by the combined state; the constructor's
     * JoinAnimationEndListener is not stored here and is not removed by setBallStatus.
     */
    private Animator.AnimatorListener mAnimatorListener;

    public BallContainer(Context context) {
        this(context, null);
    }

    public BallContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both Lottie views parse JSON text read from assets, load images from an asset folder
        // through MyImageAssetDelegate, and pass a distinct string as the animation cache key.
        mView = ModViewInflate.inflate(R.layout.ball_view);
        high_light_lottie_anim = mView.findViewById(R.id.high_light_lottie_anim);
        high_light_lottie_anim.setImageAssetDelegate(new MyImageAssetDelegate());
        high_light_lottie_anim.setImageAssetsFolder("lotties/images");
        high_light_lottie_anim.setAnimationFromJson(ReadDataFromNativeUtil.getJsonFromasset("lotties/icfun_cn_game_coinlight_new.json"), "coin1");
        // The highlight repeats until it is cancelled. The join animation plays once so that its
        // end callbacks fire.
        high_light_lottie_anim.loop(true);

        ball_join_lottie_anim = mView.findViewById(R.id.ball_join_lottie_anim);
        ball_join_lottie_anim.setImageAssetDelegate(new MyImageAssetDelegate());
        ball_join_lottie_anim.setImageAssetsFolder("lotties/join_coin");
        ball_join_lottie_anim.setAnimationFromJson(ReadDataFromNativeUtil.getJsonFromasset("lotties/icfun_cn_game_coin_join.json"), "coin2");
        ball_join_lottie_anim.loop(false);

        mBallView = mView.findViewById(R.id.ball_iv);

        // Permanent listener: every end of the join animation sets the highlighted image and hides
        // the join layer.
        ball_join_lottie_anim.addAnimatorListener(new JoinAnimationEndListener());
        // All three children are forced to 25dp squares, overriding whatever size the layout file
        // gives them.
        ViewGroup.LayoutParams layoutParams = ball_join_lottie_anim.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(getContext(), 25);
        layoutParams.height = DensityUtil.dip2px(getContext(), 25);
        ball_join_lottie_anim.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = high_light_lottie_anim.getLayoutParams();
        layoutParams2.width = DensityUtil.dip2px(getContext(), 25);
        layoutParams2.height = DensityUtil.dip2px(getContext(), 25);
        high_light_lottie_anim.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = mBallView.getLayoutParams();
        layoutParams3.width = DensityUtil.dip2px(getContext(), 25);
        layoutParams3.height = DensityUtil.dip2px(getContext(), 25);
        mBallView.setLayoutParams(layoutParams3);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        // With clipping off, the animations can draw outside the bounds of their children.
        setClipChildren(false);
        setClipToPadding(false);
        addView(mView,params);
    }

    class JoinAnimationEndListener extends AnimatorListenerAdapter {
        @Override
        public final void onAnimationEnd(Animator anim) {
            super.onAnimationEnd(anim);
            mBallView.setImageResource(true);
            ball_join_lottie_anim.setVisibility(GONE);
        }
    }

    class HighlightStartListener extends AnimatorListenerAdapter {
        @Override
        public final void onAnimationEnd(Animator anim) {
            // Runs only after the join animation finishes, which gives the order join first, then
            // highlight.
            mBallView.setImageResource(true);
            high_light_lottie_anim.setVisibility(VISIBLE);
            high_light_lottie_anim.playAnimation();
        }
    }

    public final void setBallStatus(boolean isShowHighLight, boolean isJoinAnimation) {
        if (LogUtil.isLog()) {
            LogUtil.d("params1:" + isShowHighLight, "params2:" + isJoinAnimation);
        }
        //金币闪烁 + 加一动画播放
        if (isShowHighLight && isJoinAnimation) {
            ball_join_lottie_anim.setVisibility(VISIBLE);
            // Replaces the listener from any earlier combined call, so repeated calls do not
            // register several highlight starters.
            ball_join_lottie_anim.removeAnimatorListener(mAnimatorListener);
            mAnimatorListener = new HighlightStartListener();
            ball_join_lottie_anim.addAnimatorListener(mAnimatorListener);
            // Cancelling before playing restarts the join animation from the beginning, even if it
            // was already running.
            ball_join_lottie_anim.cancelAnimation();
            ball_join_lottie_anim.playAnimation();
        } else if (isShowHighLight){
           //金币闪烁，没加一动画
            ball_join_lottie_anim.setVisibility(VISIBLE);
            // Removing the combined-state listener and cancelling the join animation stops a
            // pending join-then-highlight sequence, so the highlight starts here immediately
            // instead.
            ball_join_lottie_anim.removeAnimatorListener(mAnimatorListener);
            ball_join_lottie_anim.cancelAnimation();
            mBallView.setImageResource(true);

            high_light_lottie_anim.setVisibility(VISIBLE);
            high_light_lottie_anim.playAnimation();
        }else {
          //金币静止,无加1动画
            ball_join_lottie_anim.setVisibility(GONE);
            // Static state: both layers are hidden and stopped, and the ball goes back to its
            // plain image.
            ball_join_lottie_anim.cancelAnimation();

            high_light_lottie_anim.setVisibility(GONE);
            high_light_lottie_anim.cancelAnimation();

            //静态的展示背景
            mBallView.setImageResource(false);

        }

    }

}
