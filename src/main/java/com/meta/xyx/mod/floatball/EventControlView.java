/*
 * Splits each touch gesture between a title view and the activity's other windows. On ACTION_DOWN
 * the raw screen Y decides. At or above the title height, the gesture goes to the title view.
 * Below it, the event goes to every decor view from HookWindowManager except instances of this
 * class, and those receivers are stored so the rest of the gesture reaches the same views. Only
 * the four-argument constructor sets the activity and title view that the touch methods use.
 */
package com.meta.xyx.mod.floatball;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meta.xyx.mod.floatball.util.HookWindowManager;
import com.meta.xyx.utils.LogUtil;

import java.util.ArrayList;

/**
 * 负责抽取触摸事件的控制操作
 */
class EventControlView extends FrameLayout {

    private Activity mActivity;
    private int mTitleHeight;
    private View mTitleView;
    private FrameLayout mContentView;
    private boolean mDownOnTitle;
    /**
     * Null when the last down hit the title or no down has arrived yet; otherwise it holds the
     * views that got the down.
     */
    private ArrayList<View> mDownTargets;

    public EventControlView(Activity context, int titleHeight, View title, FrameLayout content) {
        this(context, null);
        mActivity = context;
        mTitleHeight = titleHeight;
        mTitleView = title;
        mContentView = content;
    }

    public EventControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EventControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //分发
        mActivity.getWindow().getCallback().dispatchTouchEvent(ev);

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is routed by hand and its receivers are recorded; later events of the
        // gesture go to those same receivers.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float tmpY = ev.getRawY();
            // Raw Y is a screen coordinate, so the title height is measured from the top of the
            // screen. With a height of 120, a down at raw Y 100 goes to the title and one at 130
            // goes to the windows.
            if (tmpY <= mTitleHeight) {
                mDownOnTitle = true;
                mDownTargets = null;
                return mTitleView.dispatchTouchEvent(ev);
            } else {
                mDownOnTitle = false;
                mDownTargets = new ArrayList<>();
                ArrayList<View> list = HookWindowManager.getWindowDecorViews();
                if (list != null) {
                    for (View view : list) {
                        if (LogUtil.isLog())
                            LogUtil.d("NANXUAN", "view=>" + view);
                        // Passing the event to another instance of this class would re-enter this
                        // dispatch logic, so those are skipped.
                        if (!(view instanceof EventControlView)) {
                            mDownTargets.add(view);
                            view.dispatchTouchEvent(ev);
                        }
                    }
                }
            }
            // The gesture is claimed even when no window list was returned, so later events still
            // arrive here.
            return true;
        } else if (mDownOnTitle) {
            return mTitleView.dispatchTouchEvent(ev);
        } else if (mDownTargets != null) {
            for (View view : mDownTargets) {
                view.dispatchTouchEvent(ev);
            }
            return true;
        } else {
            // Reached only for non-down events before any down has set the fields.
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
