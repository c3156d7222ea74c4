/*
 * Shows a 328 by 56 dp banner with the share of players beaten at a level and, when given, the
 * gold earned. Tapping it asks a MenuImpl listener to open the float menu. getRecordData fills the
 * texts from a PostRecord.DataBean, and getLayoutParams supplies window parameters that place the
 * banner at the top centre of a window.
 */
package com.meta.xyx.mod.floatball.cplview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.meta.xyx.ModViewInflate;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.cpl.PostRecord;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.FloatBallUtil;

/**
 * 用来展示cpl悬浮球单级任务完成后，全服战胜了多少玩家，和对应的金币
 */
public class CplFloatTopView extends FrameLayout implements View.OnClickListener {

    private LinearLayout ll_reward;
    /**
     * Rebuilt on every getLayoutParams call; it is kept only as the last value returned.
     */
    WindowManager.LayoutParams layoutParams;
    View inflate;
    private TextView tv_win_detail, tv_win_gold;
    private MenuImpl menuImp;

    public CplFloatTopView(Context context) {
        this(context, null);
    }

    public CplFloatTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CplFloatTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate = ModViewInflate.inflate(R.layout.cpl_beat_level_view);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(MetaCore.getContext(), 328), DensityUtil.dip2px(MetaCore.getContext(), 56));
        inflate.setLayoutParams(layoutParams);
        addView(inflate, layoutParams);

        // The whole frame is the click target, not only the inflated content.
        setOnClickListener(this);
        tv_win_gold = inflate.findViewById(R.id.tv_win_gold);
        tv_win_detail = inflate.findViewById(R.id.tv_win_detail);
        ll_reward = inflate.findViewById(R.id.ll_reward);
    }

    public void getRecordData(PostRecord.DataBean dataBean) {
        AnalyticsHelper.recordEvent("event_cpl_top_title_view_show");

        String percent = dataBean.getPercent();

        if (tv_win_detail != null) {
            // The percent sign is appended before formatting: percent "85" shows 超越了85%玩家, and a
            // null percent shows "null%".
            tv_win_detail.setText(String.format("超越了%s玩家", percent + "%"));
        }

        String reward = dataBean.getReward();

        if (tv_win_gold != null && ll_reward != null) {

            // A missing reward hides the gold row with INVISIBLE, so the banner keeps its layout.
            if (TextUtils.isEmpty(reward)) {
                ll_reward.setVisibility(INVISIBLE);
            } else {
                ll_reward.setVisibility(VISIBLE);
                tv_win_gold.setText(reward);
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Without a listener, taps do nothing and no click event is recorded.
        if (menuImp != null) {
            AnalyticsHelper.recordEvent("event_cpl_top_title_view_click");
            menuImp.showFloatMenu();
        }
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        // Overrides View's getter with a WindowManager type; each call takes fresh parameters from
        // FloatBallUtil and overwrites size, offset and gravity.
        layoutParams = FloatBallUtil.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(MetaCore.getContext(), 328);
        // 10 dp down from the top edge, since gravity below anchors to TOP.
        layoutParams.y = DensityUtil.dip2px(MetaCore.getContext(), 10);
        layoutParams.height = DensityUtil.dip2px(MetaCore.getContext(), 56);
        // Starts fully transparent, so the window shows nothing until alpha is raised.
        layoutParams.alpha = 0.0f;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        return layoutParams;
    }

    public void setOnMenuImpl(MenuImpl menuImp){
        this.menuImp = menuImp;
    }

    public interface MenuImpl {
        void showFloatMenu();
    }
}
