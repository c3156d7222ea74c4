package com.meta.xyx.mod.split;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meta.xyx.ModViewInflate;
import com.meta.xyx.utils.FloatBallUtil;

/**
 * A split-game overlay: its layout is inflated and initialized at construction; showView adds it
 * to the game's window manager and hideView removes it, telling the hide listener its tag.
 */
public abstract class SplitGameBaseView extends FrameLayout {
    protected Context mContext;
    protected SplitGameConstant.SplitGameViewHideListener mViewHideListener;
    private final WindowManager mWindowManager;
    private boolean isShow;

    public SplitGameBaseView(Context context, WindowManager windowManager) {
        super(context);
        mContext = context;
        mWindowManager = windowManager;
        // The layout is added before initialize, so initialize can find its views by id. It runs
        // inside the super constructor, before a subclass's own field initializers.
        addView(ModViewInflate.inflate(getViewLayout()));
        initialize();
    }

    public abstract int getViewLayout();

    public abstract void initialize();

    public abstract int viewTag();

    /** Sets the window gravity, size and position; the default is a wrapped view at the top left. */
    protected void reSetLayoutParams(WindowManager.LayoutParams params) {
    }

    /** Whether hideView reports the view's tag to the hide listener. */
    protected boolean canCallViewHideListener() {
        return true;
    }

    protected boolean isPortrait() {
        // Any orientation that is not landscape, including undefined, counts as portrait.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        // An id missing from the layout is ignored.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setRootOnClickListener(View.OnClickListener listener) {
        // Sets the listener of the whole overlay, not of a child found by id.
        setOnClickListener(listener);
    }

    public void showView() {
        // Adding a view that is already in the window manager throws, so a second show does
        // nothing.
        if (isShow) {
            return;
        }
        WindowManager.LayoutParams params = FloatBallUtil.getLayoutParams();
        reSetLayoutParams(params);
        mWindowManager.addView(this, params);
        isShow = true;
    }

    public void hideView() {
        if (!isShow) {
            return;
        }
        // Removing a view that was never added throws, which the guard above prevents.
        mWindowManager.removeView(this);
        // Cleared before the listener runs, so a listener that calls showView can add the view
        // again.
        isShow = false;
        if (canCallViewHideListener() && mViewHideListener != null) {
            mViewHideListener.onSplitHideView(viewTag());
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setViewHideListener(SplitGameConstant.SplitGameViewHideListener listener) {
        mViewHideListener = listener;
    }
}
