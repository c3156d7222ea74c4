/*
 * Builds the floating-ball reward popup, a FrameLayout that stacks a progress ring, a hidden
 * reward view (an icon above coloured text) and a small red-packet image, each placed by the
 * integer tag it carries. show hands the view to a FloatBall as a top view. showCashReward or
 * showGoldReward then pops the reward in while sliding the image down. After a pause, changeView
 * shrinks the reward, slides the image back and detaches the popup through remove. Measurement and
 * layout share the dp sizes held in fields, so the ring, the reward area and the image stay
 * centred on one point.
 */
package com.meta.xyx.mod.floatball.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.mod.floatball.FloatBall;
import com.meta.xyx.mod.floatball.R;

public class GameRedPacketView extends FrameLayout {


    private FloatBall mFloatBall;

    /**
     * At density 2 this is 60 px, so a non-exact measure gives 60 * 2 + 10 = 130 px per side.
     */
    private float bgRadius = dp2px(30); //画布半径
    private RectF mArcRectf;    //进度描边

    private BackGroundView mBackGroundView; //背景
    private RewordView rewordView;  //显示

    private Rect rewordRect;
    private Rect backgroundRect;
    /**
     * The scale the reward grows to. onLayout lowers it to 0.8 when the reward view measures
     * larger than rewordRect, and nothing here raises it again.
     */
    private float rewordScale = 1.0f;

    //描边宽度
    private int mBoardWidth = dp2px(5);

    //圆弧半径
    private float mRadius = dp2px(25);

    public GameRedPacketView(Context context) {
        this(context, null);
    }

    public GameRedPacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Children are added in tag order 1 to 3. A FrameLayout draws later children on top, so the
     * red-packet image covers the ring and the reward.
     */
    private void initView() {
        //进度条，礼包在img中实现
        //进度条用于做进度使用
        RedPacketViewProgress redPacketViewProgress = new RedPacketViewProgress(getContext());
        redPacketViewProgress.setMax(100);
        redPacketViewProgress.setProgress(0);
        redPacketViewProgress.setTag(1);
        addView(redPacketViewProgress);

        //显示奖励内容
        rewordView = new RewordView(getContext());
        rewordView.setTag(2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(rewordView, layoutParams);
        // Stays gone until showCashReward or showGoldReward makes it visible.
        rewordView.setVisibility(GONE);

        //显示背景图片
        mBackGroundView = new BackGroundView(getContext());
        mBackGroundView.setTag(3);
        LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        addView(mBackGroundView, imageLayoutParams);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 给 Layout 一个特定(父亲给我的够用)值
        if (widthMode != MeasureSpec.EXACTLY) {
            // Any mode other than EXACTLY is replaced by a fixed square of the canvas diameter
            // plus one border width, so a non-exact size hint from the parent is ignored.
            int widthSize = (int) (bgRadius * 2 + mBoardWidth);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            int heightSize = (int) (bgRadius * 2 + mBoardWidth);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super 作用根据 MeasureSpec 和子 View 的大小进行测量
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //进度条
        if (mArcRectf == null) {
            // The arc box runs from two border widths to the ring diameter, which at density 2 is
            // 20 to 100 px with its centre at 60 px. It is refreshed before the children are
            // placed because the reward and image rects are derived from it.
            mArcRectf = new RectF(mBoardWidth * 2, mBoardWidth * 2, mRadius * 2, mRadius * 2);
        } else {
            mArcRectf.set(mBoardWidth * 2, mBoardWidth * 2, mRadius * 2, mRadius * 2);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Every child must carry an Integer tag, as all three added in initView do. The tag,
            // not the child's index, decides where it is placed.
            switch ((int) view.getTag()) {
                case 1:
                    // The ring sits at the top-left at its own measured size.
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    break;
                case 2:
                    initRewordRect();
                    // Only the size shown after the pop-in animation shrinks; the layout bounds
                    // stay those of rewordRect.
                    if (view.getMeasuredWidth() > rewordRect.width() || view.getMeasuredHeight() > rewordRect.height()) {
                        rewordScale = 0.8f;
                    }
                    view.layout(rewordRect.left, rewordRect.top, rewordRect.right, rewordRect.bottom);
                    break;
                case 3:
                    initBackgroundRect();
                    view.layout(backgroundRect.left, backgroundRect.top, backgroundRect.right, backgroundRect.bottom);
                    break;
            }

        }
    }

    private void initRewordRect() {
        // Half the side of the reward square. At density 2 it is 50 - 20 = 30 px, so the square
        // spans 30 to 90 px around the arc centre at 60 px.
        float margin = (mRadius - mBoardWidth * 2) * 1;
        if (rewordRect == null) {
            rewordRect = new Rect((int) (mArcRectf.centerX() - margin), (int) (mArcRectf.centerY() - margin), (int) (mArcRectf.centerX() + margin), (int) (mArcRectf.centerY() + margin));
        } else {
            rewordRect.set((int) (mArcRectf.centerX() - margin), (int) (mArcRectf.centerY() - margin), (int) (mArcRectf.centerX() + margin), (int) (mArcRectf.centerY() + margin));


        }
    }

    private void initBackgroundRect() {
        // The arc box's right edge is twice the radius, so right / 2 + border equals the arc
        // centre (50 + 10 = 60 px at density 2).
        float backgroundCX = mArcRectf.right / 2 + mBoardWidth;
        float backgroundCY = mArcRectf.right / 2 + mBoardWidth;
        // The 18 x 25 dp box matches the size BackGroundView scales its bitmap to. At density 2 it
        // is 36 x 50 px, which gives left 42 and top 35.
        int left = (int) (backgroundCX - (dp2px(18) / 2));
        int top = (int) (backgroundCY - (dp2px(25) / 2));
        if (backgroundRect == null) {
            backgroundRect = new Rect(left, top, left + dp2px(18), top + dp2px(25));
        } else {
            backgroundRect.set(left, top, left + dp2px(18), top + dp2px(25));
        }
    }

    /**
     * Keeps the ball so remove can detach this view later. The ball's alpha is reset to fully
     * opaque before this view is added on top.
     */
    public void show(FloatBall mFloatBall, LayoutParams params) {
        this.mFloatBall = mFloatBall;
        this.mFloatBall.setAlpha(1.0f);
        this.mFloatBall.addTopView(this, params);
    }

    private void remove() {
        // Does nothing if show was never called.
        if (mFloatBall != null) {
            mFloatBall.removeTopView(this);
        }
    }

    /**
     * 显示现金奖励.
     *
     * @param rewordText 奖励文字
     */
    public void showCashReward(String rewordText) {
        // Pop-in timeline: after 300 ms the reward grows from 0 to rewordScale over 500 ms with a
        // slight overshoot. delayHintReword then waits 2000 ms before changeView runs.
        if (rewordView != null) {
            rewordView.setRewordImage(R.drawable.game_float_ball_anim_red_packet);
            rewordView.setRewordText(rewordText, Color.parseColor("#FF5B36"));
            rewordView.setVisibility(VISIBLE);
            rewordView.setScaleX(0);
            rewordView.setScaleY(0);
            rewordView.animate().scaleY(rewordScale).scaleX(rewordScale).setDuration(500).setInterpolator(new OvershootInterpolator(0.8f)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    delayHintReword();
                }
            }).setStartDelay(300).start();
        }
        if (mBackGroundView != null) {
            // Starts at once, without the reward's 300 ms delay, and moves the image 200 px down
            // so the centre is left to the reward.
            mBackGroundView.animate().translationY(200).setDuration(500).start();
        }
    }

    /**
     * 显示金币奖励.
     *
     * @param rewordText 奖励文字
     */
    public void showGoldReward(String rewordText) {
        if (rewordView != null) {
            // Same sequence as showCashReward; only the icon and the text colour differ.
            rewordView.setRewordImage(R.drawable.game_float_ball_anim_gold);
            rewordView.setRewordText(rewordText, Color.parseColor("#FC9300"));
            rewordView.setVisibility(VISIBLE);
            rewordView.setScaleX(0);
            rewordView.setScaleY(0);
            rewordView.animate().scaleY(rewordScale).scaleX(rewordScale).setDuration(500).setInterpolator(new OvershootInterpolator(0.8f)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    delayHintReword();
                }
            }).setStartDelay(300).start();
        }
        if (mBackGroundView != null) {
            mBackGroundView.animate().translationY(200).setDuration(500).start();
        }
    }

    /**
     * A vertical stack of an icon above 12 sp text, both centred horizontally, whose content each
     * show call replaces.
     */
    class RewordView extends LinearLayout {
        private ImageView mImageView;

        private TextView mTextView;

        public RewordView(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            mImageView = new ImageView(getContext());
            mTextView = new TextView(getContext());
            addView(mImageView);
            mTextView.setTextSize(12);
            addView(mTextView);
            // Placeholders until a show method sets the real icon, text and colour.
            setRewordImage(R.drawable.game_float_ball_anim_red_packet);
            setRewordText("", Color.BLACK);
        }

        /**
         * 设置奖励提示.
         *
         * @param image 资源.
         */
        public void setRewordImage(int image) {
            if (mImageView != null) {
                mImageView.setImageResource(image);
            }
        }

        public void setRewordText(String text, int color) {
            if (mTextView != null) {
                mTextView.setText(text);
                mTextView.setTextColor(color);

            }
        }
    }

    /**
     * 延时隐藏奖励效果.
     */
    private void delayHintReword() {
        // Posted to this view's message queue, so it runs on the UI thread after the 2000 ms
        // pause.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                changeView();
            }
        }, 2000);
    }

    /**
     * Decodes its image from the resources of ModContextManager's context, not from this view's
     * own context.
     */
    class BackGroundView extends AppCompatImageView {

        private Bitmap image;

        public BackGroundView(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            image = BitmapFactory.decodeResource(ModContextManager.getContext().getResources(), R.mipmap.icon_redpacket);
            if (image != null) {
                // Scaled to the same 18 x 25 dp as backgroundRect, so the image fills its layout
                // box.
                image = Bitmap.createScaledBitmap(image, dp2px(18), dp2px(25), false);// 对bitmap进行缩放
            }
            if (image != null) {
                setImageBitmap(image);
            }
        }
    }

    /**
     * The reward shrinks to zero over 500 ms, and only then is it hidden and the popup removed
     * from the ball. The image slides back to rest at the same time.
     */
    private void changeView() {
        rewordView.animate().scaleX(0).scaleY(0).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                rewordView.setVisibility(GONE);
                remove();
            }
        }).start();

        mBackGroundView.animate().translationY(0).setDuration(500).start();
    }

    /**
     * The float result is truncated; for example, 5 dp at density 1.5 gives 7.5, which becomes 7
     * px.
     */
    protected int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
