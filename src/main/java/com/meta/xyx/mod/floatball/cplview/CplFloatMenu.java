/*
 * Shows up to two reward-task rows in a fixed panel and lets the user claim a task's reward.
 * initView inflates the layout and collects each row's container, title, gold, status and claim
 * button into parallel lists at index 0 and 1. setTaskData fills rows by index from the task list,
 * and a claim click sends that task's check point to FloatBallMenuDataManager with this view as
 * the callback. success hides the button that was clicked and shows a toast; failed only shows a
 * toast.
 */
package com.meta.xyx.mod.floatball.cplview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.google.gson.Gson;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.cpl.RewardRecord;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.mod.floatball.newfloatball.menu.FloatBallLayoutParamsConfig;
import com.meta.xyx.utils.CheckUtils;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来展示cpl悬浮球的任务列表
 */
public class CplFloatMenu extends FrameLayout implements View.OnClickListener, PublicInterfaceDataManager.Callback<String> {

    private View cplView;
    private LinearLayout ll_icon_1, ll_icon_2;
    private RelativeLayout rl_item_1, rl_item_2;
    private TextView tv_cpl_title_1, tv_gold_1, tv_cpl_status_1, tv_obtain_1;
    private TextView tv_cpl_title_2, tv_gold_2, tv_cpl_status_2, tv_obtain_2;
    private ImageView iv_icon_gold_1, iv_icon_gold_2;
    /**
     * Parallel lists indexed by row: entry i in each belongs to row i, added by initItem1View and
     * then initItem2View.
     */
    private List<TextView> titleList = new ArrayList<>();
    private List<TextView> statusList = new ArrayList<>();
    private List<TextView> obtainList = new ArrayList<>();
    private List<TextView> goldList = new ArrayList<>();
    private List<RelativeLayout> parentView = new ArrayList<>();
    private List<RewardRecord.RewardRecordBean> mTaskList;
    /**
     * Claim button from the latest click; it is overwritten on each click and is the view success
     * hides.
     */
    private View currentView;
    private String gamePack;

    public CplFloatMenu(@NonNull Context context) {
        this(context, null);
    }

    public CplFloatMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CplFloatMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        cplView = ModViewInflate.inflate(R.layout.cpl_menu_task_list);

        // Fixed panel size of 256 by 254 dp, converted to pixels with DensityUtil.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(MetaCore.getContext(),
                256), DensityUtil.dip2px(MetaCore.getContext(), 254));
        removeAllViews();
        addView(cplView, layoutParams);

        // Lists are cleared before re-adding so they hold exactly the two rows' views;
        // initItem1View must run first to keep row 1 at index 0.
        parentView.clear();
        titleList.clear();
        statusList.clear();
        obtainList.clear();
        goldList.clear();
        initItem1View();
        initItem2View();
    }

    public void setTaskData(String gamePack, List<RewardRecord.RewardRecordBean> mTaskList) {
        this.gamePack = gamePack;
        this.mTaskList = mTaskList;

        // A null or empty list returns here with the rows left as the layout made them, but it is
        // still stored, so onClick then returns early too.
        if (CheckUtils.isEmpty(this.mTaskList)) {
            return;
        }

        if (LogUtil.isLog())
            LogUtil.d("NANXUAN_CPS_DATA", "data: " + new Gson().toJson(mTaskList));

        if (!CheckUtils.isEmpty(mTaskList)) {
            // Stops at the shorter of the task list and the two rows: three tasks fill rows 0 and
            // 1 only, and one task leaves row 1 with its layout visibility.
            for (int i = 0; i < mTaskList.size() && i < parentView.size(); i++) {
                parentView.get(i).setVisibility(View.VISIBLE);
                RewardRecord.RewardRecordBean rewardRecordBean = mTaskList.get(i);

                String title = rewardRecordBean.getTitle();
                // Empty fields keep whatever text the row already shows instead of clearing it.
                if (!TextUtils.isEmpty(title)) {
                    titleList.get(i).setText(title);
                }
                String reward = rewardRecordBean.getReward();
                if (!TextUtils.isEmpty(reward)) {
                    goldList.get(i).setText(reward);
                }
                String status = rewardRecordBean.getStatus();
                if (!TextUtils.isEmpty(status)) {
                    statusList.get(i).setText(status);
                }

                // The claim button shows "领取" only when isReward is "1"; otherwise it is
                // INVISIBLE, keeping its space in the row.
                if (TextUtils.equals(rewardRecordBean.getIsReward(), "1")) {
                    obtainList.get(i).setVisibility(VISIBLE);
                    obtainList.get(i).setText("领取");
                } else {
                    obtainList.get(i).setVisibility(INVISIBLE);
                }

                // Attached even to hidden buttons; this view listens to both rows and onClick
                // tells them apart by view id.
                obtainList.get(i).setOnClickListener(this);
            }
        }
    }


    private void initItem1View() {
        ll_icon_1 = cplView.findViewById(R.id.ll_icon_1);
        ll_icon_2 = cplView.findViewById(R.id.ll_icon_2);
        rl_item_1 = cplView.findViewById(R.id.rl_item_1);
        tv_cpl_title_1 = cplView.findViewById(R.id.tv_cpl_title_1);
        tv_gold_1 = cplView.findViewById(R.id.tv_gold_1);
        tv_cpl_status_1 = cplView.findViewById(R.id.tv_cpl_status_1);
        tv_obtain_1 = cplView.findViewById(R.id.tv_obtain_1);
        iv_icon_gold_1 = cplView.findViewById(R.id.iv_icon_gold_1);
        iv_icon_gold_2 = cplView.findViewById(R.id.iv_icon_gold_2);

        titleList.add(tv_cpl_title_1);
        goldList.add(tv_gold_1);
        obtainList.add(tv_obtain_1);
        statusList.add(tv_cpl_status_1);
        parentView.add(rl_item_1);

        // Both rows' icon views are configured here, since the second row's icon views are also
        // looked up in this method.
        FloatBallLayoutParamsConfig.configItemTaskIconView(ll_icon_1, iv_icon_gold_1);
        FloatBallLayoutParamsConfig.configItemTaskIconView(ll_icon_2, iv_icon_gold_2);
    }

    private void initItem2View() {
        rl_item_2 = cplView.findViewById(R.id.rl_item_2);
        tv_cpl_title_2 = cplView.findViewById(R.id.tv_cpl_title_2);
        tv_gold_2 = cplView.findViewById(R.id.tv_gold_2);
        tv_cpl_status_2 = cplView.findViewById(R.id.tv_cpl_status_2);
        tv_obtain_2 = cplView.findViewById(R.id.tv_obtain_2);

        titleList.add(tv_cpl_title_2);
        goldList.add(tv_gold_2);
        obtainList.add(tv_obtain_2);
        statusList.add(tv_cpl_status_2);
        parentView.add(rl_item_2);
    }

    @Override
    public void onClick(View view) {
        // With no tasks, no request is sent and no analytics event is recorded.
        if (CheckUtils.isEmpty(mTaskList)) {
            return;
        }
        currentView = view;
        int id = view.getId();
        if (id == R.id.tv_obtain_1) {
            // Button 1 maps to task 0 and button 2 to task 1, the same order setTaskData used to
            // fill the rows.
            String checkPoint1 = mTaskList.get(0).getCheckPoint();
            FloatBallMenuDataManager.getInstance().obtainReward(gamePack, checkPoint1, this);
        } else if (id == R.id.tv_obtain_2) {
            String checkPoint = mTaskList.get(1).getCheckPoint();
            FloatBallMenuDataManager.getInstance().obtainReward(gamePack, checkPoint, this);
        }

        // Recorded once the request is sent, before any reply arrives.
        AnalyticsHelper.recordEvent("event_task_obtain_button_click");
    }

    @Override
    public void success(String data) {
        // Hides the claimed button so the same reward is not requested again from this view.
        if (currentView != null) {
            currentView.setVisibility(INVISIBLE);
        }
        ToastUtil.toastOnUIThread("领取成功");
    }

    @Override
    public void failed(ErrorMessage error) {
        ToastUtil.toastOnUIThread("领取失败");
    }
}
