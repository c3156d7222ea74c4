/*
 * Decides which menu opens when the float ball is tapped, and adds, updates and removes overlay
 * views through a WindowManager. showFloatBallMenuView drops null activities and rapid taps, then
 * reads the "control_open_cpl_menu" toggle. If the toggle is on and the game is a CPS package, it
 * fetches the CPS task list and shows the toggle menu with it. In every other case, and when that
 * fetch fails or showing throws, it falls back to showFloatBallMenu. That method either launches
 * NewFloatBallMenuActivity or animates the old float window, and it records the chosen plan under
 * "floatball_plan".
 */
package com.meta.xyx.mod.floatball.newfloatball.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.lib.LibBuildConfig;
import com.meta.xyx.mod.cpl.RewardRecord;
import com.meta.xyx.mod.floatball.cplview.FloatBallMenuToggleView;
import com.meta.xyx.mod.floatball.floatview.FloatWindowManager;
import com.meta.xyx.toggle.ToggleControl;
import com.meta.xyx.utils.CpsUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.OneClickUtil;

import java.util.List;

public class DialogWindowManager {
    private final static String TAG = "DialogWindowManager";
    /**
     * Static cache shared by all calls: -1 means not yet read, so the toggle is fetched once per
     * process and later changes to it are not seen.
     */
    private static int controlGameFloatWindow = -1;  //0是新的浮球  1是旧的浮球


    /**
     * 展示悬浮球的选项菜单
     */
    public static void showFloatBallMenuView(final Activity act, final int totalNum, final boolean isLeft) {
        if (act == null) {
            return;
        }
        // OneClickUtil is given a 600 window, so a second tap that arrives too soon returns here
        // and does not open a second menu.
        if (OneClickUtil.checkQuikClickInTime(600)) {  //防止连续点击弹出多个窗口
            return;
        }
        //控制cpl菜单是否打开  1是打开  其他情况走老流程
        int toggleValue = (int) ToggleControl.getValue("control_open_cpl_menu", 0); //默认关闭
        // Only exactly 1 enables the CPL path; the default 0 and any other value use the old flow.
        if (toggleValue == 1) {
            if (CpsUtil.isCps(act.getPackageName())) {
                // The menu is shown from this asynchronous callback, so this method returns before
                // anything is on screen.
                PublicInterfaceDataManager.getCpsTaskList(act.getPackageName(), new PublicInterfaceDataManager.Callback<List<RewardRecord.RewardRecordBean>>() {
                    @Override
                    public void success(List<RewardRecord.RewardRecordBean> datas) {
                        try {
                            // Plan 1 is saved before showMenu runs. If showMenu throws, the
                            // fallback may overwrite it with 0 when controlGameFloatWindow is 0.
                            SharedPrefUtil.saveInt(MetaCore.getContext(), "floatball_plan", 1);
                            FloatBallMenuToggleView.getInstance().showMenu(act, totalNum, isLeft, datas);
                        } catch (Exception e) {
                            DialogWindowManager.showFloatBallMenu(act);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(ErrorMessage msg) {
                        DialogWindowManager.showFloatBallMenu(act);
                    }
                });

            } else {
                showFloatBallMenu(act);
            }
        } else {
            showFloatBallMenu(act);
        }
    }

    public static void showFloatBallMenu(Activity act){
        if (controlGameFloatWindow == -1) {
            controlGameFloatWindow = (int) ToggleControl.getValue("control_game_float_window", 0);  //进游戏之后 默认是展示新的浮球
        }
        LogUtil.d(TAG, "showFloatBallMenu: controlGameFloatWindow: " + controlGameFloatWindow);

        // Toggle value 0 launches the menu activity; any other value, such as 1, uses the old
        // float window animation.
        if (controlGameFloatWindow == 0) {
            SharedPrefUtil.saveInt(MetaCore.getContext(), "floatball_plan", 0);
            // The game package is both saved to prefs and passed as the "packagename" extra.
            SharedPrefUtil.saveString(MetaCore.getContext(), "new_floatball_menu_game_pack", act.getPackageName());
            Intent intent = new Intent();
            // The activity is addressed by class name inside LibBuildConfig.DEFAULT_PACKAGE_NAME,
            // and NEW_TASK starts it in its own task.
            intent.setClassName(LibBuildConfig.DEFAULT_PACKAGE_NAME, "com.meta.xyx.mod.NewFloatBallMenuActivity");
            intent.putExtra("gameAdType", 3);
            intent.putExtra("packagename", act.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
            // The toggle menu view is removed after launching, so only the activity menu remains.
            FloatBallMenuToggleView.getInstance().removeMenuView();

        } else {
            FloatWindowManager.getInstance().animationShow(act);
        }
    }


    public static void showView(WindowManager windowManager, View win, WindowManager.LayoutParams params1) {
        if (windowManager == null || win == null || params1 == null) {
            return;
        }
        // isAttachedToWindow needs KITKAT; a view in a window (attached, or added and awaiting its
        // first frame, when it already has its parent) is updated rather than added again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (win.isAttachedToWindow() || win.getParent() != null) {
                windowManager.updateViewLayout(win, params1);
            } else {
                windowManager.addView(win, params1);
            }
        } else {
            // Below KITKAT there is no attachment check, so the view is always added and must not
            // already be in a window.
            windowManager.addView(win, params1);
        }
    }

    public static void removeView(WindowManager windowManager, View win) {
        if (windowManager == null || win == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WindowManager.removeView throws for a view it does not hold, so removal happens only
            // when the view is attached or has a parent.
            if (win.isAttachedToWindow() || win.getParent() != null) {
                windowManager.removeView(win);
            }
        } else {
            windowManager.removeView(win);
        }
        // If the view reports its window as GONE, its own visibility is also set to GONE; any
        // exception is printed and ignored.
        if (win.getWindowVisibility() == View.GONE) {
            try {
                win.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
