/*
 * Builds the reward panel shown from the float ball: a 254dp square, inflated from a module
 * layout, that switches between a reward view and an empty view. setStarNum stores the activity.
 * For a nonzero score it asks FloatBallMenuDataManager for income info, with this view as the
 * listener. The answer comes back through fetchGameIncomeInfo, which fills the amount text, the
 * multiplier button and two shared-preference entries. On failure, fetchGameIncomeError falls back
 * to the empty view. Each of the two buttons hands off to the data manager and then closes the
 * menu through FloatBallMenuToggleView.
 */
package com.meta.xyx.mod.floatball.cplview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.newfloatball.data.NewFloatBallRewawrd;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.StringUtils;

public class RewardFloatBallMenu extends FrameLayout implements FloatBallMenuDataManager.GameIncomeInfoListener, View.OnClickListener {

    private View view;
    private LinearLayout ll_has_reward;
    private RelativeLayout rl_no_view;
    private TextView tv_obtain_money;
    private TextView tv_obtain_now;
    private TextView tv_gold_muilty_num;
    private TextView tv_floatball_rules;
    //金币翻倍的倍数，点击翻倍按钮时传给激励视频
    int multiplys = 0;
    /**
     * Set only in setStarNum, which runs before the income request, so it is assigned by the time
     * the multiply button can become visible.
     */
    private Activity mActivity;

    public RewardFloatBallMenu(@NonNull Context context) {
        this(context,null);
    }

    public RewardFloatBallMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RewardFloatBallMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so each instance inflates and wires its layout exactly
        // once.
        initView();
    }

    /**
     * 显示view
     *
     * @param score
     * @param activity
     */
    public void setStarNum(int score, Activity activity) {
        mActivity = activity;
        // A score of 0 shows the empty view and makes no request. Any other value, negative
        // included, starts the income fetch.
        showMenuViewStyle(score);
    }


    private void initView() {
        // Clears any existing children before adding the inflated layout, so this view holds only
        // that one child.
        this.removeAllViews();
        // Inflated through ModViewInflate rather than this view's context, and every id below is
        // looked up on this inflated view.
        view = ModViewInflate.inflate(R.layout.cpl_reward_floatball_menu);

        // 254dp is converted with MetaCore's context, so the pixel size follows that context's
        // density; at density 3 it is 762 px on each side.
        ViewGroup.LayoutParams flLayoutParams = new ViewGroup.LayoutParams(
                DensityUtil.dip2px(MetaCore.getContext(),254), DensityUtil.dip2px(MetaCore.getContext(),254));
        addView(view, flLayoutParams);

        ll_has_reward = view.findViewById(R.id.ll_has_reward);
        rl_no_view = view.findViewById(R.id.rl_no_view);
        tv_obtain_money = view.findViewById(R.id.tv_obtain_money);
        tv_obtain_now = view.findViewById(R.id.tv_obtain_now);
        tv_gold_muilty_num = view.findViewById(R.id.tv_gold_muilty_num);
        tv_floatball_rules = view.findViewById(R.id.tv_floatball_rules);

        tv_obtain_now.setOnClickListener(this);
        tv_gold_muilty_num.setOnClickListener(this);
        // Hidden until fetchGameIncomeInfo reports a nonzero multiplier.
        tv_gold_muilty_num.setVisibility(GONE);


        // The rules text is an HTML string resource read from the module context, so its markup is
        // rendered as styled text.
        tv_floatball_rules.setText(Html.fromHtml(ModContextManager.getContext().getResources().getString(R.string.floatball_game_rules)));
    }




    /**
     * 显示不同的展示
     *
     * @param score
     */
    private void showMenuViewStyle(int score) {
        if (score == 0) {
            ll_has_reward.setVisibility(GONE );
            rl_no_view.setVisibility(VISIBLE);
        } else {
            // The request starts before the reward area is shown; until the callback fills it, the
            // area keeps whatever text it already had.
            FloatBallMenuDataManager.getInstance().getIncomeInfo(this);
            ll_has_reward.setVisibility(VISIBLE);
            rl_no_view.setVisibility(GONE);
        }
    }

    @Override
    public void fetchGameIncomeInfo(NewFloatBallRewawrd.NewFloatBallRewawrdBean newFloatBallRewawrdBean) {
        // Stored before the null check so onClick always uses the latest multiplier, even if the
        // label cannot be updated.
        multiplys = newFloatBallRewawrdBean.getMultiplys();
        if (tv_gold_muilty_num != null) {
            // For example, multiplys 2 gives the label 金币翻倍 x2, while 0 hides the button.
            if (multiplys != 0) {
                tv_gold_muilty_num.setText(String.format("金币翻倍 x%s",multiplys));
                tv_gold_muilty_num.setVisibility(VISIBLE);
            }else {
                tv_gold_muilty_num.setVisibility(GONE);
            }
        }
        String tips;
        int showGold = newFloatBallRewawrdBean.getShowGold();
        double showCash = newFloatBallRewawrdBean.getShowCash();
        //奖励区域的展示的奖励,有金币按照金币展示  没有就展示现金 有的时候需要加上+  例如  +50金币
        String moneyUnit;
        String money;
        // Gold takes precedence over cash. showGold 50 displays + 50 金币 and saves 50|. Only when
        // gold is 0 is cash used, e.g. 0.3 shown with 元 and saved as 0.3.
        if (showGold != 0) {
            money = String.valueOf(showGold);
            moneyUnit = "金币";
            SharedPrefUtil.saveString(MetaCore.getContext(),"new_floatball_single_gold",money + "|");
        }else {
            money = String.valueOf(showCash);
            moneyUnit = "元";
            SharedPrefUtil.saveString(MetaCore.getContext(), "new_floatball_single_gold", money);
        }
        //累计金币和金额 范例 累计获得100金币,8.8元
        tips = String.format("累计获得%s金币,%s元",newFloatBallRewawrdBean.getGold(),newFloatBallRewawrdBean.getCash());
        // Saved whether or not the text view exists; for gold 100 and cash 8.8 the stored text is
        // 累计获得100金币,8.8元.
        SharedPrefUtil.saveString(MetaCore.getContext(), "totalReward", tips);
        if (tv_obtain_money != null) {
            // The arrays line up by index: the sign, the amount and the unit all get the same
            // orange, with sizes of 30, 32 and 20 dp respectively.
            SpannableStringBuilder spannableStringBuilder = StringUtils.getTextSpannable(
                    new String[]{" + ", money,moneyUnit},
                    new int[]{Color.parseColor("#FF9500"), Color.parseColor("#FF9500"), Color.parseColor("#FF9500")},
                    new int[]{DisplayUtil.dip2px(MetaCore.getContext(), 30), DisplayUtil.dip2px(MetaCore.getContext(), 32), DisplayUtil.dip2px(MetaCore.getContext(), 20)},
                    new boolean[]{true, true, true});
            tv_obtain_money.setText(spannableStringBuilder);
        }


    }

    @Override
    public void fetchGameIncomeError() {
        // Any fetch failure shows the empty view, just as a score of 0 does.
        showMenuViewStyle(0);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so clicks with any other id do nothing.
        int id = v.getId();
        if (id == R.id.tv_obtain_now) {
            // Each branch starts its action and closes the menu as soon as that call returns.
            FloatBallMenuDataManager.getInstance().obtainGold();
            FloatBallMenuToggleView.getInstance().removeMenuView();
        } else if (id == R.id.tv_gold_muilty_num) {
            // Passes the last multiplier received and the activity from setStarNum on to the
            // reward ad.
            FloatBallMenuDataManager.getInstance().showRewardAd(mActivity,multiplys);
            FloatBallMenuToggleView.getInstance().removeMenuView();
        }

    }
}
