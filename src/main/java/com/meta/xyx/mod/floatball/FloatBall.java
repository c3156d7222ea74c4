package com.meta.xyx.mod.floatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meta.xyx.mod.floatball.util.FloatBallCfg;
import com.meta.xyx.utils.FloatBallUtil;

/**
 * The float ball's window: it holds the countdown ring the manager puts on it, can be dragged and
 * snaps to the nearer side, reports taps to the manager, reports every touch (on it or on the game
 * around it) as the player's activity and dims when left alone for 3 s.
 */
@SuppressLint("ViewConstructor")
public class FloatBall extends FrameLayout {
    /**
     * Milliseconds without a touch before the ball dims to 0.6 alpha.
     */
    private static final long SLEEP_DELAY = 3000;

    private final FloatBallManager mManager;
    private final int mSize;
    /**
     * These params are the ball's window params, and moves change x and y here before update()
     * applies them.
     */
    private final WindowManager.LayoutParams mParams = FloatBallUtil.getLayoutParams();
    private WindowManager mWindowManager;
    private Drawable mBackDrawable;
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private int mDownX;
    private int mDownY;
    private boolean mMoved;
    private final Runnable mSleepRunnable = () -> setAlpha(0.6f);

    public FloatBall(Context context, Activity activity, FloatBallManager manager, FloatBallCfg cfg) {
        super(context);
        mManager = manager;
        mSize = cfg.mSize;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mParams.width = mSize;
        mParams.height = mSize;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        if (cfg.mGravity == FloatBallCfg.Gravity.RIGHT_CENTER) {
            // For example, width 1080 and size 150 give x 930, flush with the right edge. Any
            // other gravity keeps the x and y FloatBallUtil gave.
            mParams.x = screenWidth - mSize;
            mParams.y = (screenHeight - mSize) / 2;
        }
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return mParams;
    }

    public void attachToWindow(WindowManager windowManager) {
        mWindowManager = windowManager;
        // The parent check keeps the ball from being added to the window twice; adding a view that
        // is already added throws.
        if (getParent() == null) {
            windowManager.addView(this, mParams);
            // Screen size is taken once the ball is on the window.
            mManager.computeScreenSize();
        }
        postSleepRunnable();
    }

    /**
     * Stops the dimming. A ball added but not drawn yet is taken off the window here; once
     * attached, the manager removes it itself.
     */
    public void detachFromWindow(WindowManager windowManager) {
        removeCallbacks(mSleepRunnable);
        // A parent without attachment means the ball was added but not yet drawn.
        if (getParent() != null && !isAttachedToWindow()) {
            windowManager.removeView(this);
        }
    }

    /** Puts the back image (or the app icon) on the ball in place of the countdown. */
    public void showBackView(Context context) {
        removeAllViews();
        ImageView back = new ImageView(context);
        back.setImageDrawable(mBackDrawable != null ? mBackDrawable : context.getResources().getDrawable(R.mipmap.ic_launcher, null));
        addView(back, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void useBackgroundDrawable(Drawable drawable) {
        mBackDrawable = drawable;
        setBackground(drawable != null ? drawable : getResources().getDrawable(R.mipmap.ic_launcher, null));
    }

    public void postSleepRunnable() {
        removeCallbacks(mSleepRunnable);
        postDelayed(mSleepRunnable, SLEEP_DELAY);
    }

    public void addTopView(android.view.View view, LayoutParams params) {
        addView(view, params);
        view.bringToFront();
    }

    public void removeTopView(android.view.View view) {
        removeView(view);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mManager.onConfigurationChanged(newConfig);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Taps on the game count as activity but return false, so the ball does not take them.
            case MotionEvent.ACTION_OUTSIDE:
                mManager.updateLastTouchTime();
                return false;
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mSleepRunnable);
                setAlpha(1f);
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                // Moves are taken from the position at down, not added event by event, so int
                // casts do not add up to drift.
                mDownX = mParams.x;
                mDownY = mParams.y;
                mMoved = false;
                mManager.updateLastTouchTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once past the touch slop the drag stays on, even back inside it; a touch that
                // never passes it is a tap.
                if (mMoved || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mMoved = true;
                    mParams.x = mDownX + (int) dx;
                    mParams.y = mDownY + (int) dy;
                    update();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    // The ball's own display width is used while the manager has none yet.
                    int screenWidth = mManager.mScreenWidth > 0 ? mManager.mScreenWidth : getResources().getDisplayMetrics().widthPixels;
                    // The ball's centre picks the side. With width 1080 and size 150, x 400
                    // (centre 475) snaps to 0 and x 500 (centre 575) snaps to 930.
                    mParams.x = mParams.x + mSize / 2 < screenWidth / 2 ? 0 : screenWidth - mSize;
                    update();
                } else {
                    mManager.onFloatBallClick();
                }
                // The manager keeps the last position after a tap as well as after a drag.
                mManager.floatballX = mParams.x;
                mManager.floatballY = mParams.y;
                postSleepRunnable();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Accessibility clicks arrive here; a touch tap reaches the manager from ACTION_UP
        // instead.
        super.performClick();
        mManager.onFloatBallClick();
        return true;
    }

    private void update() {
        // updateViewLayout throws for a view that is not attached, so moves before attaching only
        // change the params.
        if (mWindowManager != null && isAttachedToWindow()) {
            mWindowManager.updateViewLayout(this, mParams);
        }
    }
}
