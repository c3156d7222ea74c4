/*
 * Builds a full-screen overlay that points at the floating ball. It inflates a layout from the
 * mod's resources, passes taps on the ball placeholder to a ClickGuideKeyListener, and picks a
 * message image based on login and network state. The constructor runs initView, which positions
 * the placeholder, finger and message views using BaseNewFloatBallView.calculateRect and the
 * NewFloatBallManager.isShowLeftTop flag. It then repeats that placement once, 3500 ms later, on a
 * main-thread handler. The last rect applied is cached, so a repeat with the same rect changes
 * nothing, and onRemoved cancels the pending repeat.
 */
package com.meta.xyx.mod.floatball;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bridge.call.MetaCore;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.mod.floatball.newfloatball.BaseNewFloatBallView;
import com.meta.xyx.mod.floatball.newfloatball.NewFloatBallManager;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.NetworkUtil;

public class FloatBallGuide extends RelativeLayout {

    private ImageView ivGuideMsg;
    private View fingerView;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout floatBallPlaceHolder;
    private ClickGuideKeyListener mClickGuideKeyListener;
    /**
     * Last rect applied by updateInScreenLocation. It is null until the first placement, and
     * Rect.equals(null) is false, so the first call always lays the views out.
     */
    private Rect rect;

    private void initView(Activity mActivity) {
        try {
            View inflate = ModViewInflate.inflate(R.layout.float_ball_guide);
            addView(inflate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        floatBallPlaceHolder = findViewById(R.id.rl_redpacketview_parent);
        if (floatBallPlaceHolder == null) {
            return;
        }
        floatBallPlaceHolder.setOnClickListener(v -> {
            if (mClickGuideKeyListener != null) {
                mClickGuideKeyListener.clicked();
            }
        });
        ivGuideMsg = findViewById(R.id.floating_menu_guide_img_msg);
        fingerView = findViewById(R.id.iv_img_finger);
        // Only the logged-in and connected case gets float_menu_guide_content; if either check
        // fails, the not-login image is used.
        if (MetaUserUtil.isLogin() && NetworkUtil.isConnected(MetaCore.getContext())) {
            ivGuideMsg.setImageDrawable(getAppDrawable(R.drawable.float_menu_guide_content));
        } else {
            ivGuideMsg.setImageDrawable(getAppDrawable(R.drawable.float_menu_guide_not_login_content));
        }
        updateInScreenLocation(mActivity);
        // Clears anything already queued on this handler so that only this one delayed
        // re-placement is pending.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> updateInScreenLocation(mActivity), 3500);
    }

    private void updateInScreenLocation(Activity mActivity) {
        if (floatBallPlaceHolder == null) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        RelativeLayout.LayoutParams floatBallLp = (LayoutParams) floatBallPlaceHolder.getLayoutParams();
        RelativeLayout.LayoutParams fingerLp = (LayoutParams) fingerView.getLayoutParams();
        RelativeLayout.LayoutParams guideLp = (LayoutParams) ivGuideMsg.getLayoutParams();
        if (floatBallLp == null) {
            return;
        }
        // calculateRect is given 5dp, 50dp and 120dp. When the result equals the cached rect, the
        // layout params are left untouched and no relayout is triggered.
        Rect rectTemp = BaseNewFloatBallView.calculateRect(mActivity, DisplayUtil.dip2px(5), DisplayUtil.dip2px(50), DisplayUtil.dip2px(120));
        if (rectTemp.equals(rect)) {
            return;
        }
        rect = rectTemp;
        // Left-top side: the finger is mirrored with a 180 degree Y rotation, and the finger and
        // message align to the placeholder's left edge, 50dp and 15dp in. ALIGN_RIGHT is set to 0
        // to clear the rule left by an earlier right-side pass, because RelativeLayout params keep
        // old rules.
        if (NewFloatBallManager.isShowLeftTop) {
            fingerView.setRotationY(180);
            floatBallLp.rightMargin = 0;
            floatBallLp.bottomMargin = 0;
            floatBallLp.leftMargin = rect.left;
            floatBallLp.topMargin = rect.top;
            fingerLp.leftMargin = DisplayUtil.dip2px(50);
            fingerLp.rightMargin = 0;
            fingerLp.addRule(ALIGN_RIGHT, 0);
            fingerLp.addRule(ALIGN_LEFT, R.id.rl_redpacketview_parent);
            guideLp.leftMargin = DisplayUtil.dip2px(15);
            guideLp.rightMargin = 0;
            guideLp.addRule(ALIGN_RIGHT, 0);
            guideLp.addRule(ALIGN_LEFT, R.id.rl_redpacketview_parent);
        } else {
            floatBallLp.rightMargin = 0;
            floatBallLp.bottomMargin = 0;
            floatBallLp.leftMargin = rect.right;
            floatBallLp.topMargin = rect.top;
            fingerView.setRotationY(0);
            fingerLp.leftMargin = 0;
            fingerLp.rightMargin = DisplayUtil.dip2px(50);
            fingerLp.addRule(ALIGN_RIGHT, R.id.rl_redpacketview_parent);
            fingerLp.addRule(ALIGN_LEFT, 0);
            guideLp.leftMargin = 0;
            guideLp.rightMargin = DisplayUtil.dip2px(15);
            guideLp.addRule(ALIGN_RIGHT, R.id.rl_redpacketview_parent);
            guideLp.addRule(ALIGN_LEFT, 0);
        }
        // Reassigning the params is what requests a new layout pass for the changed margins and
        // rules.
        floatBallPlaceHolder.setLayoutParams(floatBallLp);
        fingerView.setLayoutParams(fingerLp);
        ivGuideMsg.setLayoutParams(guideLp);
    }

    public Drawable getAppDrawable(int resId) {
        // Drawables come from ModResourceManager's resources, not from this view's context.
        Drawable drawable = ModResourceManager.getResource().getDrawable(resId);
        return drawable;
    }

    public FloatBallGuide(Activity mActivity) {
        // The view is built on ModContextManager's context. The Activity is only used for the rect
        // calculation and the finishing check, and the delayed lambda keeps a reference to it.
        super(ModContextManager.getContext());
        initView(mActivity);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setClickGuideKeyListener(ClickGuideKeyListener clickGuideKeyListener) {
        mClickGuideKeyListener = clickGuideKeyListener;
    }

    public interface ClickGuideKeyListener {
        void clicked();
    }

    /**
     * Removing the callbacks stops the delayed re-placement from running after the overlay is
     * taken down.
     */
    public void onRemoved() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
