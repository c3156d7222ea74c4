/*
 * Static helpers that give float-ball menu and reward views fixed sizes in dp, converted to pixels
 * through the MetaCore context. Some helpers build fresh LayoutParams, whose type must match the
 * view's parent: RelativeLayout or LinearLayout. Others cast and change the params the view
 * already holds, so the view must already have params of that exact type. configMenuTitle also
 * starts a delayed slide-in, and configCplFloatBallToggleView returns full-screen window params
 * for an overlay.
 */
package com.meta.xyx.mod.floatball.newfloatball.menu;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.meta.xyx.mod.cpl.AnimatorUtil;
import com.meta.xyx.mod.floatball.cplview.CplTopTitleView;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.FloatBallUtil;

public class FloatBallLayoutParamsConfig {

    /**
     * 悬浮球点击出来的任务-长任务item
     */
    public static void configItemTaskIconView(LinearLayout ll_item, ImageView iv_task_icon) {
        // A null item stops everything, so the icon is sized only when the item is present too.
        if (ll_item == null) {
            return;
        }
        // A 67 dp square with a 20 dp left margin; RelativeLayout params, so the item is meant to
        // sit in a RelativeLayout.
        RelativeLayout.LayoutParams itemlayoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(MetaCore.getContext(), 67), DensityUtil.dip2px(MetaCore.getContext(), 67));
        itemlayoutParams.leftMargin = DensityUtil.dip2px(MetaCore.getContext(), 20);
        ll_item.setLayoutParams(itemlayoutParams);
        if (iv_task_icon == null) {
            return;
        }
        // The icon is a 32 dp square; the params type assumes a LinearLayout parent.
        LinearLayout.LayoutParams iconlayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(MetaCore.getContext(), 32), DensityUtil.dip2px(MetaCore.getContext(), 32));
        iv_task_icon.setLayoutParams(iconlayoutParams);
    }

    /**
     * 任务奖励界面
     */
    public static void configCplHasRewardView(LinearLayout ll_reward_parent, WindowManager windowManager) {
        // Both arguments must be non-null or nothing changes; windowManager is only checked, never
        // read.
        if (windowManager == null || ll_reward_parent == null) {
            return;
        }
        // The panel is 254 dp wide and 476 − 174 = 302 dp tall, centred in its RelativeLayout
        // parent, and its children are centred with gravity.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(MetaCore.getContext(), 254), DensityUtil.dip2px(MetaCore.getContext(), 476 - 174));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_reward_parent.setGravity(Gravity.CENTER);
        ll_reward_parent.setLayoutParams(lp);
    }


    /**
     * 任务奖励的标题
     */
    public static void configCplTitleView(CplTopTitleView cplTopTitleView, WindowManager windowManager) {
        if (cplTopTitleView == null || windowManager == null) {
            return;
        }
        // 254 dp wide, the same width as the reward panel above, and 48 dp tall.
        LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(MetaCore.getContext(), 254), DensityUtil.dip2px(MetaCore.getContext(), 48));
        cplTopTitleView.setLayoutParams(mlayoutParams);
    }

    public static void configRewardLayoutParams(TextView textView) {
        // The existing params are cast, so a null view, or params of another type, throws here;
        // the result is 224 × 51 dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(MetaCore.getContext(), 224);
        layoutParams.height = DisplayUtil.dip2px(MetaCore.getContext(), 51);
        textView.setLayoutParams(layoutParams);
    }

    public static void configNoRewardLayoutParams(ImageView cplNoRewardView) {
        // Only the width (214 dp) and the top margin (24 dp) change; the existing height is kept.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cplNoRewardView.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(MetaCore.getContext(), 24);
        layoutParams.width = DensityUtil.dip2px(MetaCore.getContext(), 214);
        cplNoRewardView.setLayoutParams(layoutParams);
    }


    /**
     * 要让菜单中的金币部分可见，需要设置topmargin   glodlayout  和最外层的leftlayout
     */
    public static void configMenuTitle(LinearLayout ll_back_tohome,LinearLayout glodlayout) {
        // The view becomes a 120 × 40 dp strip 20 dp from the top, and the gold layout gets 20 dp
        // top and right margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_back_tohome.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(MetaCore.getContext(), 120);
        layoutParams.height = DisplayUtil.dip2px(MetaCore.getContext(), 40);
        layoutParams.topMargin = DisplayUtil.dip2px(MetaCore.getContext(), 20);
        ll_back_tohome.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams glodlayoutLayoutParams = (RelativeLayout.LayoutParams) glodlayout.getLayoutParams();
        glodlayoutLayoutParams.topMargin = DisplayUtil.dip2px(MetaCore.getContext(), 20);
        glodlayoutLayoutParams.rightMargin = DisplayUtil.dip2px(MetaCore.getContext(), 20);
        glodlayout.setLayoutParams(glodlayoutLayoutParams);

        // The animation is posted 200 later, after the new params are applied. It moves the strip
        // on X from −120 dp, its own width, so it starts hidden to the left, to 0 over 300.
        ll_back_tohome.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorUtil.startTransAnimX(ll_back_tohome, -DisplayUtil.dip2px(MetaCore.getContext(), 120), 0, 300);
            }
        }, 200);

    }

    public static WindowManager.LayoutParams configCplFloatBallToggleView() {
        // FloatBallUtil's shared window params are overridden to fill the screen and be centred.
        WindowManager.LayoutParams params = FloatBallUtil.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

}
