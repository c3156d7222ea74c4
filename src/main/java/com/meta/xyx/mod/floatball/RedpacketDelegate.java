/*
 * Wraps each hosted activity's content under a 45 dp title bar holding a red-packet view while the
 * screen is portrait, and swaps that bar for a floating ball when it is landscape. onActivity
 * filters out activities whose names contain "Permission" and passes events to handleTopMenu,
 * which skips ad activities and branches on the event type: 3 builds the title bar, 6 re-checks
 * orientation and toggles the bar and ball, and 7 saves the display size and tears both down. Most
 * work runs in 200 ms delayed runnables posted to the decor view. Those runnables share the
 * activity, window, decor view, measured size and managers held in fields.
 */
package com.meta.xyx.mod.floatball;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bridge.call.AdsFilter;
import bridge.call.MetaCore;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.mod.floatball.redpacket.OnGlobalLayoutListener;
import com.meta.xyx.mod.floatball.redpacket.RedViewManager;
import com.meta.xyx.mod.floatball.redpacket.SmallRedpacketView;
import com.meta.xyx.mod.floatball.util.FloatBallCfg;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.FileUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.SharedPrefUtil;

import fake.utils.VEnvironment;

import java.io.File;

/**
 * One instance keeps view references for a single activity at a time, so each new event overwrites
 * the activity, window and decor view used by later delayed runnables.
 */
public class RedpacketDelegate implements IMod {

    /**
     * Reset to false at the start of each type-6 event so the ball is rebuilt at most once,
     * whether the synchronous check or the delayed check runs first.
     */
    boolean showFloatBall;
    private boolean isViewCreated = false;
    FrameLayout decorView = null;
    /**
     * The decor view's original first child, which showTitle moves into contentView.
     */
    private View childAt;
    //顶部红包
    private LinearLayout llBackView;
    private ImageView ivUpOrDown;
    private SmallRedpacketView redPacketView;
    private RelativeLayout mRLUp;
    private ImageView ivDown;
    private RelativeLayout parentView;
    private FrameLayout contentView;
    private View cengView;
    private RedViewManager mRedViewManager;
    private View mInflatedView;
    private FloatBallManager mFloatBallManager;
    private Activity mActivity;
    /**
     * Last measured default-display size; zero until first measured, which onActivity reads as
     * "nothing measured yet" and then handles the event without delay.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;
    private Window mWindow;
    /**
     * Width re-measured inside onActivity's delayed check.
     */
    private int childWidth;
    /**
     * Added to content and parent heights so the layout also covers the navigation bar area; stays
     * 0 unless a navigation bar is detected.
     */
    private int navigationBarHeight = 0;
    public static final String TAG = "NANXUAN";
    /**
     * Tags set on the injected views so they can be found again with findViewWithTag; the title
     * tag also stops showTitle from wrapping the same decor view twice.
     */
    public static final String TAG_IS_TITLE = "233_isTitle";
    public static final String TAG_IS_PARENT = "233_isParent";
    public static final String TAG_CONTENT_VIEW = "233_content_view";
    public static final String TAG_CENG_VIEW = "233_ceng_view";


    @Override
    public void onApplicationCreate(Application app, int processType) {

    }

    /**
     * Forces fullscreen whenever a status bar height is reported, then forwards the event to
     * handleTopMenu, either at once or after a 200 ms size check.
     */
    @Override
    public void onActivity(final Activity activity, int type) {
        //所有activity的activity的是否显示顶部menu
        mWindow = activity.getWindow();
        mActivity = activity;
        int statusBarHeight = DeviceUtil.getStatusBarHeight();
        if (statusBarHeight != 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // True means the activity's name contains "Permission", and no menu handling happens at
        // all.
        boolean isShowTopMenu = activity.getLocalClassName().contains("Permission");//隐藏顶部activity
        if (!isShowTopMenu) {
            if (mDisplayWidth != 0) {
                View decorView = activity.getWindow().getDecorView();
                decorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        childWidth = getDisplayWidth();
                        if (DensityUtil.checkDeviceHasNavigationBar(mActivity)) {
                            navigationBarHeight = DensityUtil.getNavigationBarHeight(mActivity);
                        }
                        // Example: recorded size 1080x2340 with no navigation bar. A current width
                        // of 1080 or 2340 passes and the event is handled; a width of 720 is
                        // smaller than 1080 and not 2340, so the event is dropped.
                        if (childWidth < mDisplayWidth && childWidth != (mDisplayHeight + navigationBarHeight)) {
                            return;
                        }
                        handleTopMenu(activity, type);

                    }
                }, 200);
            } else {
                handleTopMenu(activity, type);
            }
        }
    }

    @Override
    public void onIntent(String action, ComponentName component, Bundle extras) {
    }

    @Override
    public void onActivityBundle(Activity activity, int type, Bundle bundle) {

    }

    /**
     * Chooses the behaviour from the event type, but only for activities not judged to be ads; for
     * ad activities nothing is changed.
     */
    private void handleTopMenu(final Activity activity, int type) {
        boolean isAd = false;
        // If the filter throws, isAd stays false and the activity is treated as an ordinary one.
        try {
            isAd = AdsFilter.check(activity.getLocalClassName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Name rules override the filter: any name containing the Mintegral reward package counts
        // as an ad, and this exact Unity ads activity never does.
        if (activity.getLocalClassName().contains("com.mintegral.msdk.reward")) {
            isAd = true;
        }
        if (activity.getLocalClassName().equals("com.vector.unity.games.ads.UnityPlayerAdsActivity")) {
            isAd = false;
        }
        if (!isAd) {
            // The 200 ms delay lets the display size settle before measuring; the title bar is
            // built only in portrait (width less than height).
            if (type == 3) {//eg：top activity  非激励视频界面
                decorView = (FrameLayout) activity.getWindow().getDecorView();
                mActivity = activity;
                isViewCreated = false;
                decorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDisplayWidth = getDisplayWidth();
                        mDisplayHeight = getDisplayHeight();
                        if (mDisplayWidth < mDisplayHeight) {
                            if (LogUtil.isLog()) {
                                LogUtil.d(TAG, "======1==顶栏=====activity:" + activity.toString() + "width:" + mDisplayWidth + "\t height:" + mDisplayHeight);
                            }
                            showTitle();
                        }
                    }
                }, 200);
            } else if (type == 6) {//eg:top activity 悬浮球
                boolean show = true;
                if (activity.getLocalClassName().contains("Permission")) {
                    show = false;//隐藏顶部activity
                }
                if (show) {
                    showFloatBall = false;
                    // Loads the size saved by the last type-7 event so the synchronous checks
                    // below can act before the delayed runnable measures again; with no saved
                    // values both are 0 and none of those strict comparisons pass.
                    mDisplayWidth = SharedPrefUtil.getInt(mActivity, "width", 0);
                    mDisplayHeight = SharedPrefUtil.getInt(mActivity, "height", 0);
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDisplayWidth = getDisplayWidth();
                            mDisplayHeight = getDisplayHeight();
                            // In landscape, hiding first nulls the manager, so showFloatBall
                            // always builds a fresh one through init.
                            if (mDisplayWidth > mDisplayHeight) {
                                if (!showFloatBall) {
                                    if (LogUtil.isLog()) {
                                        LogUtil.d(TAG, "======1==悬浮球=====width:" + mDisplayWidth + "\t height:" + mDisplayHeight);
                                    }
                                    showFloatBall = true;
                                    hideFloatBall();
                                    showFloatBall();
                                }
                            } else {
                                // Portrait or square: the ball is removed and the title bar shown
                                // again; if the wrapper already sits in the decor view only the
                                // title views are rebound, otherwise the whole wrapper is built.
                                hideFloatBall();
                                if (mInflatedView != null) {
                                    mInflatedView.setVisibility(View.VISIBLE);
                                }
                                if (decorView != null && mDisplayWidth < mDisplayHeight) {
                                    ViewGroup newChild = (ViewGroup) decorView.findViewWithTag(TAG_IS_PARENT);//顶部菜单
                                    if (newChild == null) {
                                        showTitle();
                                    } else {
                                        initFindViewById(decorView);
                                    }
                                }
                            }
                        }
                    }, 200);

                    // Synchronous pass using the saved size: creates a manager for an existing
                    // red-packet view, rebinds views if the wrapper reference was cleared, and
                    // shows the ball if the saved size was landscape.
                    if (mDisplayWidth < mDisplayHeight && mRedViewManager == null && redPacketView != null) {
                        mRedViewManager = new RedViewManager(activity, activity.getWindowManager(), redPacketView);
                    }
                    if (parentView == null && mDisplayWidth < mDisplayHeight) {
                        initFindViewById(decorView);
                    }
                    if (!showFloatBall && mDisplayWidth > mDisplayHeight) {
                        showFloatBall = true;
                        hideFloatBall();
                        showFloatBall();
                    }
                }
            } else if (type == 7) {
                // Records the current size for the next type-6 event, then tears down the
                // red-packet manager and clears parentView so a later event binds the views again.
                int width = getDisplayWidth();
                int height = getDisplayHeight();
                SharedPrefUtil.saveInt(mActivity, "width", width);
                SharedPrefUtil.saveInt(mActivity, "height", height);
                if (mRedViewManager != null) {
                    mRedViewManager.closeMenu();
                    mRedViewManager.stopTimer();
                    mRedViewManager.removeView();
                    mRedViewManager.closeAnithing();
                    mRedViewManager = null;
                    if (parentView != null) {
                        parentView = null;
                    }
                }
                hideFloatBall();
            }
        }
    }

    /**
     * Rebuilds the decor view as a RelativeLayout holding the original content shifted down by the
     * title height, an overlay of the same size above it, and the title bar at the top.
     */
    private void showTitle() {
        decorView = (FrameLayout) mWindow.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        childAt = decorView.getChildAt(0);
        if (decorView.findViewWithTag(TAG_IS_TITLE) == null) {
            if (LogUtil.isLog()) {
                LogUtil.d(TAG, "===========decorView===========" + decorView);
            }
            // The child must leave the decor view first, because Android refuses to add a view
            // that still has a parent.
            decorView.removeView(childAt);
            parentView = new RelativeLayout(mActivity);
            parentView.setTag(TAG_IS_PARENT);
            //获取NavigationBar高度
            if (DensityUtil.checkDeviceHasNavigationBar(mActivity)) {
                // The navigation bar height is only counted, and the keys only hidden, when vivo
                // gesture navigation is not enabled.
                boolean b = DensityUtil.vivoNavigationGestureEnabled(mActivity);
                if (!b) {
                    navigationBarHeight = DensityUtil.getNavigationBarHeight(mActivity);
                    if (DensityUtil.isNavigationBarShow(mActivity)) {
                        DensityUtil.hideNavKey(mActivity);
                    }
                }
            }
            android.widget.RelativeLayout.LayoutParams parentLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            parentView.setLayoutParams(parentLp);
            contentView = new FrameLayout(mActivity);
            contentView.setTag(TAG_CONTENT_VIEW);
            // Example: display height 2160, navigation bar 126, density 3 so the title is 135 px;
            // the content gets height 2160 + 126 - 135 = 2151 and a top margin of 135.
            int height = getDisplayHeight() + navigationBarHeight - getTitleHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.topMargin = getTitleHeight();
            contentView.setLayoutParams(layoutParams);
            contentView.addView(childAt);
            parentView.addView(contentView);

            // Added after the content, so the RelativeLayout draws it above the content in the
            // same area.
            cengView = cengView();
            cengView.setTag(TAG_CENG_VIEW);
            android.widget.RelativeLayout.LayoutParams cengViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getDisplayHeight() + navigationBarHeight - getTitleHeight());
            cengViewLP.topMargin = getTitleHeight();
            cengView.setLayoutParams(cengViewLP);
            parentView.addView(cengView);

            // Added last, so it draws on top, 45 dp high at the top edge.
            mInflatedView = inflatedView();
            mInflatedView.setTag(TAG_IS_TITLE);
            mInflatedView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getTitleHeight()));
            parentView.addView(mInflatedView);
            decorView.addView(parentView);

            // The sizes are applied again once the wrapper is attached; the content height now
            // comes from DeviceUtil, and the parent gets FrameLayout params because the decor view
            // is a FrameLayout.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getDisplayHeight() + navigationBarHeight - getTitleHeight());
            layoutParams2.topMargin = getTitleHeight();
            contentView.setLayoutParams(layoutParams2);
            mInflatedView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getTitleHeight()));
            FrameLayout.LayoutParams parentLp2 = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mDisplayHeight + navigationBarHeight);
            parentView.setLayoutParams(parentLp2);
            if (decorView != null) {
                initFindViewById(decorView);
            }
        }
    }

    /**
     * Looks up the title-bar views under the given view, creates a new RedViewManager for the
     * red-packet view and replaces the previous reference, then registers a global layout listener
     * that uses it.
     */
    private void initFindViewById(View view) {
        boolean show = true;
        if (mActivity.getLocalClassName().contains("Permission")) {
            show = false;//隐藏顶部activity
        }
        if (show) {
            llBackView = (LinearLayout) view.findViewById(R.id.ll_backview);
            ivUpOrDown = (ImageView) view.findViewById(R.id.iv_up);
            // Found by the tag that inflatedView set on the view it created.
            redPacketView = (SmallRedpacketView) view.findViewWithTag("red_packet_view");
            mRLUp = (RelativeLayout) view.findViewById(R.id.rl_up);
            ivDown = (ImageView) view.findViewById(R.id.iv_down);

            contentView = (FrameLayout) view.findViewWithTag(TAG_CONTENT_VIEW);//布局view
            mRedViewManager = new RedViewManager(mActivity, mActivity.getWindowManager(), redPacketView);
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener(mActivity, view, mRedViewManager));
        }
    }

    /**
     * 顶部标题栏高度（45dp）
     */
    public int getTitleHeight() {
        // Needs mActivity set. At density 2.0 this gives 90 px.
        return dp2px(45);
    }

    /**
     * 悬浮球
     */
    private void showFloatBall() {
        try {
            if (LogUtil.isLog()) {
                LogUtil.d(TAG, "=======悬浮球=======" + mFloatBallManager);
            }
            if (decorView != null) {
                // In landscape the title bar is hidden, and the float ball replaces it; portrait
                // shows it again.
                if (mInflatedView != null) {
                    mInflatedView.setVisibility(View.GONE);
                }
            }

            // The first show goes through init, which decides between the first-run guide and the
            // normal show.
            if (mFloatBallManager == null) {
                init(mActivity);
            } else {
                mFloatBallManager.show();
            }
        } catch (Exception e) {
            LogUtil.e(e);
            PublicInterfaceDataManager.sendException(e, this.getClass().getSimpleName());
            e.printStackTrace();
        }
    }

    /**
     * Teardown runs in this order, then the field is nulled so the next show creates a new
     * manager. If any step throws, the exception is reported and the field keeps its value.
     */
    private void hideFloatBall() {
        if (mFloatBallManager != null) {
            try {
                mFloatBallManager.closeMenu();
                mFloatBallManager.closeGuide();
                mFloatBallManager.stopTimer();
                mFloatBallManager.removeView();
                mFloatBallManager.hide();
                mFloatBallManager = null;
            } catch (Exception e) {
                LogUtil.e(e);
                PublicInterfaceDataManager.sendException(e, this.getClass().getSimpleName());
                e.printStackTrace();
            }
        }
    }

    /**
     * A marker file in the virtual data directory records that the guide was shown. On the first
     * run a preference keyed by package name is set, the guide is shown and the file is written.
     * Later runs show the ball and its hint instead.
     */
    private void init(Activity activity) {
        try {
            if (mFloatBallManager == null) {
                int ballSize = DensityUtil.dip2px(activity, 60);
                FloatBallCfg ballCfg = new FloatBallCfg(ballSize, FloatBallCfg.Gravity.RIGHT_CENTER);
                Boolean didShowFloatGuide = new File(VEnvironment.getDataDirectory() + "/did_show_float_guide").exists();
                if (!didShowFloatGuide) {
                    SharedPrefUtil.saveBoolean(MetaCore.getContext(), activity.getPackageName() + "redpacket_show_one", true);
                }
                // The window manager comes from the activity, and the mod context is passed as a
                // separate argument.
                mFloatBallManager = new FloatBallManager(activity, activity.getWindowManager(), ModContextManager.getContext(), ballCfg);
                if (!didShowFloatGuide) {
                    mFloatBallManager.showFloatBallGuide();
                    FileUtil.writeText("true", new File(VEnvironment.getDataDirectory() + "/did_show_float_guide"), true);
                } else {
                    mFloatBallManager.show();
                    mFloatBallManager.openShowFloatHintView();
                }
            } else {
                mFloatBallManager.show();
            }

        } catch (Exception e) {
            LogUtil.e(e);
            PublicInterfaceDataManager.sendException(e, this.getClass().getSimpleName());
            e.printStackTrace();
        }

    }

    /**
     * Inflates the title layout from the mod's resources and puts a tagged SmallRedpacketView into
     * its placeholder frame; it also stores the view in mInflatedView.
     */
    private View inflatedView() {//红包主页
        mInflatedView = ModViewInflate.inflate(R.layout.layout_redpacket_title);
        FrameLayout vieParent = (FrameLayout) mInflatedView.findViewById(R.id.fl_small_red_packet_view_parent);
        SmallRedpacketView child = new SmallRedpacketView(ModContextManager.getContext());
        child.setTag("red_packet_view");
        vieParent.addView(child);
        return mInflatedView;
    }

    /**
     * Inflates the overlay placed over the content area.
     */
    private View cengView() {
        View inflate = ModViewInflate.inflate(R.layout.float_ceng);
        return inflate;
    }

    /**
     * dp转px
     */
    protected int dp2px(float dpVal) {
        // The cast truncates: at density 2.75, 45 dp gives 123.75 and returns 123.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal, mActivity.getResources()
                        .getDisplayMetrics()
        );
    }

    /**
     * @return 当前屏幕宽度
     */
    public int getDisplayWidth() {
        // Display.getWidth reports the size in the current rotation, so comparing it with
        // getDisplayHeight is how the code detects portrait or landscape.
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        return width;
    }

    /**
     * @return 当前屏幕高度
     */
    public int getDisplayHeight() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getHeight();
        return width;
    }
}
