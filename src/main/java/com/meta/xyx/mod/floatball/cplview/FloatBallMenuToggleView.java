/*
 * Shows the float-ball menu in the host activity's window and swaps its content between a reward
 * panel and a task panel, through a single shared instance. showMenu inflates the layout, adds it
 * through DialogWindowManager and registers itself as the title's ClickToggleListener. It then
 * calls setDefaultTouch, which immediately runs clickLeft or clickRight to fill cpl_container. The
 * two panels are built lazily and cached until removeMenuView drops them and takes the view out of
 * the window. Touches outside the content area and the back-to-home button both end in
 * removeMenuView.
 */
package com.meta.xyx.mod.floatball.cplview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bridge.call.MetaCore;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.cpl.RewardRecord;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.mod.floatball.newfloatball.menu.FloatBallLayoutParamsConfig;
import com.meta.xyx.utils.TouchUtil;

import java.util.List;

/**
 * 2次菜单视图View
 */
public class FloatBallMenuToggleView implements CplTopTitleView.ClickToggleListener, View.OnClickListener {

    private static FloatBallMenuToggleView instance = new FloatBallMenuToggleView();

    private View menuView;

    private CplTopTitleView cplTopTitleView;

    private FrameLayout cpl_container;

    private LinearLayout ll_back_tohome;

    private LinearLayout ll_share;

    private View rl_bg_alpha;

    //奖励界面;
    private RewardFloatBallMenu mRewardFloatBallMenu;

    private CplFloatMenu mCplFloatMenu;

    private Activity mActivity;

    private LinearLayout ll_robot_content;
    private ImageView iv_noreward_rule;

    /**
     * Task list passed to CplFloatMenu only when that panel is first built.
     */
    private List<RewardRecord.RewardRecordBean> mCplList;

    private FloatBallMenuToggleView() {
    }

    public static FloatBallMenuToggleView getInstance() {
        return instance;
    }

    /**
     * Star count passed to RewardFloatBallMenu only when that panel is first built; a later
     * showMenu value takes effect only after removeMenuView has cleared the cached panel.
     */
    private int starNum;

    /**
     * 显示菜单;
     */
    public void showMenu(Activity activity, int mStarNum, boolean defaultTouh, List<RewardRecord.RewardRecordBean> list) {
        // Each call overwrites the activity, star count, list and every view reference and
        // inflates a fresh layout. Taking a previous menu out of the window is left to
        // removeMenuView.
        this.mActivity = activity;
        this.starNum = mStarNum;
        this.mCplList = list;
        menuView = ModViewInflate.inflate(R.layout.cpl_floatball_menu_view);
        rl_bg_alpha = menuView.findViewById(R.id.rl_bg_alpha);
        cplTopTitleView = menuView.findViewById(R.id.cpl_title_toggle);
        cpl_container = menuView.findViewById(R.id.cpl_container);
        ll_robot_content = menuView.findViewById(R.id.ll_robot_content);
        ll_back_tohome = menuView.findViewById(R.id.ll_back_tohome);
        ll_share = menuView.findViewById(R.id.ll_share);
        iv_noreward_rule = menuView.findViewById(R.id.iv_noreward_rule);
        DialogWindowManager.showView(mActivity.getWindowManager(), menuView, FloatBallLayoutParamsConfig.configCplFloatBallToggleView());
        //配置视图;
        FloatBallLayoutParamsConfig.configMenuTitle(ll_back_tohome, ll_share);
        // The listener must be set before setDefaultTouch, which calls it at once. cpl_container
        // is already assigned at this point, so the chosen panel is added right away.
        cplTopTitleView.setOnToggleListener(this);
        cplTopTitleView.setDefaultTouch(defaultTouh);
        //点击内容区域之外时关闭菜单;
        rl_bg_alpha.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch whose raw screen point lies outside ll_robot_content closes the menu;
                // returning false leaves the event unconsumed.
                if (!TouchUtil.isTouchPointInView(ll_robot_content, (int) event.getRawX(),
                        (int) event.getRawY())) {
                    removeMenuView();
                }
                return false;
            }
        });

        ll_back_tohome.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        FloatBallLayoutParamsConfig.configCplHasRewardView(ll_robot_content, mActivity.getWindowManager());
        FloatBallLayoutParamsConfig.configCplTitleView(cplTopTitleView, mActivity.getWindowManager());

        cpl_container.setBackground(ModContextManager.getContext().getResources().getDrawable(R.drawable.shape_floatball_menu));

    }

    @Override
    public void clickLeft() {
        if (null != cpl_container) {
            // Built on first use with the star count and activity from showMenu, then reused on
            // each later left tap until removeMenuView clears it.
            if (null == mRewardFloatBallMenu) {
                mRewardFloatBallMenu = new RewardFloatBallMenu(ModContextManager.getContext());
                mRewardFloatBallMenu.setStarNum(starNum, mActivity);
            }
            //显示金币栏;
            AnalyticsHelper.recordEvent("event_cpl_gold_title_click");
            // removeAllViews comes first so the container holds only one panel. If swapping fails,
            // the whole menu view is taken out of the window.
            try {
                cpl_container.removeAllViews();
                cpl_container.addView(mRewardFloatBallMenu);
            } catch (Exception e) {
                DialogWindowManager.removeView(mActivity.getWindowManager(), menuView);
                e.printStackTrace();
            }
        }

    }

    @Override
    public void clickRight() {
        if (null != cpl_container) {
            //显示任务栏
            if (null == mCplFloatMenu) {
                // Built from the host package name and task list on first use, then reused on
                // later right taps.
                mCplFloatMenu = new CplFloatMenu(MetaCore.getContext());
                mCplFloatMenu.setTaskData(mActivity.getPackageName(),mCplList);
            }
            AnalyticsHelper.recordEvent("event_cpl_task_title_click");
            try {
                cpl_container.removeAllViews();
                cpl_container.addView(mCplFloatMenu);
            } catch (Exception e) {
                DialogWindowManager.removeView(mActivity.getWindowManager(), menuView);
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除菜单;
     */
    public void removeMenuView() {
        // Clearing the panel references makes the next showMenu build them anew with its own data.
        if (null != cplTopTitleView) {
            cplTopTitleView = null;
        }
        if (null != mRewardFloatBallMenu) {
            mRewardFloatBallMenu = null;
        }
        if (null != mCplFloatMenu) {
            mCplFloatMenu = null;
        }
        if (null != cpl_container) {
            cpl_container.removeAllViews();
        }
        // mActivity comes from showMenu; if it was never set, the resulting exception is caught
        // and printed like any other removal failure.
        try {
            DialogWindowManager.removeView(mActivity.getWindowManager(), menuView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_share) {
            FloatBallMenuDataManager.getInstance().jumpToSplitActivity(mActivity);
        } else if (id == R.id.ll_back_tohome) {
            // The menu is removed before exitGame runs with the same activity.
            removeMenuView();
            FloatBallMenuDataManager.getInstance().exitGame(mActivity);
        }
    }
}
