/*
 * Builds a share card for a challenge result. The card shows the app icon and name, how many
 * opponents were defeated, week points, prize text and a ranking list. Every constructor runs
 * initView, which inflates one layout, looks up the child views, sets their sizes and margins in
 * dp and attaches linear layout managers. setShareViewByData fills the views afterwards. It reads
 * opponents from the shared OpponentDataPool singleton and returns early when there are none.
 * isContainer locates the viewer's own ranking row so SortAdapter can receive its position.
 */
package com.meta.xyx.mod.modt_challenge.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.mod.modt_challenge.adapter.DefeatAdapter;
import com.meta.xyx.mod.modt_challenge.adapter.SortAdapter;
import com.meta.xyx.mod.modt_challenge.bean.HonorBallance;
import com.meta.xyx.mod.modt_challenge.bean.HonorOpponentListBean;
import com.meta.xyx.mod.modt_challenge.bean.RankingBean;
import com.meta.xyx.mod.modt_challenge.newchallenge.OpponentDataPool;
import com.meta.xyx.mod.modt_challenge.util.GameInfoUtil;
import com.meta.xyx.utils.CheckUtils;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.view.RoundImageView2;

import java.util.List;

public class ResultShareView extends FrameLayout {

    /**
     * Child views of the inflated layout, all assigned in initView; later code calls them without
     * null checks, so the layout must contain every id looked up there.
     */
    LinearLayout ll_share_bg;
    RoundImageView2 iv_share_icon;
    TextView tvShareAppName;
    TextView tv_share_defeat;
    RecyclerView xv_share_opponent;
    TextView tv_share_money;
    RecyclerView xv_share_sort;
    LinearLayout ll_share_points;
    TextView tv_obtain_money;
    TextView tv_share_sort;
    View mShareView;

    public ResultShareView(@NonNull Context context) {
        this(context, null);
    }

    public ResultShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two shorter constructors delegate here, so initView runs on every construction path
        // and all fields are set before any public method is used.
        initView(context);
    }

    public void initView(Context context){
        // The layout is inflated through ModViewInflate instead of the passed context, then added
        // to fill this FrameLayout in both directions.
        mShareView = ModViewInflate.inflate(R.layout.challenge_share_view);
        this.addView(mShareView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        ll_share_bg = mShareView.findViewById(R.id.ll_share_bg);
        tvShareAppName = mShareView.findViewById(R.id.tv_share_name);
        iv_share_icon = mShareView.findViewById(R.id.iv_share_icon);
        tv_share_defeat = mShareView.findViewById(R.id.tv_share_defeat);
        xv_share_opponent = mShareView.findViewById(R.id.xv_share_opponent);
        tv_share_money = mShareView.findViewById(R.id.tv_share_money);
        xv_share_sort = mShareView.findViewById(R.id.xv_share_sort);
        ll_share_points = mShareView.findViewById(R.id.ll_share_points);
        tv_obtain_money = mShareView.findViewById(R.id.tv_obtain_money);
        tv_share_sort = mShareView.findViewById(R.id.tv_share_sort);

        // Icon and name are set here as well, so the card shows the app even when
        // setShareViewByData later returns early.
        iv_share_icon.setImageDrawable(GameInfoUtil.getIconFromApp(context));
        tvShareAppName.setText(GameInfoUtil.getNameFromApp(context));

        // These are LinearLayout params, so the opponent strip's parent in the inflated layout
        // must be a LinearLayout. The strip gets a fixed 26 dp height, 32 dp side margins and a 9
        // dp top margin.
        LinearLayout.LayoutParams hengParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(ModContextManager.getContext(),26));
        hengParams.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(),32);
        hengParams.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(),32);
        hengParams.topMargin = DisplayUtil.dip2px(ModContextManager.getContext(),9);
        xv_share_opponent.setLayoutParams(hengParams);

        // The points block is fixed at 130 dp tall with 20 dp margins on the sides and top.
        LinearLayout.LayoutParams shuParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(ModContextManager.getContext(),130));
        shuParams.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        shuParams.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        shuParams.topMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        ll_share_points.setLayoutParams(shuParams);


        // The ranking list wraps its content, so its height grows with the number of ranking rows
        // instead of being fixed like the two views above.
        LinearLayout.LayoutParams sortParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        sortParams.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        sortParams.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        sortParams.topMargin = DisplayUtil.dip2px(ModContextManager.getContext(),12);
        xv_share_sort.setLayoutParams(sortParams);

        // The opponent list is laid out horizontally and the ranking list vertically; neither is
        // reversed.
        LinearLayoutManager hengManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
        xv_share_opponent.setLayoutManager(hengManager);

        LinearLayoutManager shuManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        xv_share_sort.setLayoutManager(shuManager);
    }


    /**
     * Fills the card from the pooled opponents and the honor data. honorBallanceBean is
     * dereferenced without a check, so callers must pass a non-null one, while its rank and honor
     * parts may each be null.
     */
    public void setShareViewByData(Context context, int defeatCount, HonorBallance.HonorBallanceBean honorBallanceBean){

        iv_share_icon.setImageDrawable(GameInfoUtil.getIconFromApp(context));
        tvShareAppName.setText(GameInfoUtil.getNameFromApp(context));

        // Opponents come from the process-wide pool, not from the arguments. If the pool has no
        // data or an empty player list, the method stops here, leaving text, adapters and rankings
        // as they were.
        PointBattlePlayer pointBattlePlayer = OpponentDataPool.getInstance().getOpponentData();
        if (pointBattlePlayer == null){
            return;
        }
        List battlePlayerInfos = pointBattlePlayer.getBattlePlayerList();
        if (CheckUtils.isEmpty(battlePlayerInfos)){
            return;
        }
        // Clamps the count to the player list size; for example, 7 defeats with 5 pooled players
        // becomes 5. This way the text and DefeatAdapter never report more opponents than exist.
        if (defeatCount > battlePlayerInfos.size()){
            defeatCount = battlePlayerInfos.size();
        }

        // The title line changes only when a rank with a non-empty title exists; otherwise
        // tv_share_sort keeps whatever text it already had.
        String rankingTitle = honorBallanceBean.getRank() != null ? honorBallanceBean.getRank().getRankingTitle() : null;
        if (!TextUtils.isEmpty(rankingTitle)){
            tv_share_sort.setText(Html.fromHtml(String.format(ModContextManager.getContext().getString(R.string.challenge_sort_title),rankingTitle, GameInfoUtil.getNameFromApp(context))));
        }
        // The resource string gets the count twice, plain and with a leading "+": a count of 3
        // yields "3" and "+3". Html.fromHtml lets the resource carry markup.
        tv_share_defeat.setText(Html.fromHtml(String.format(ModContextManager.getContext().getString(R.string.challenge_defeat_content), defeatCount+"","+"+defeatCount)));


        // Points and prize text are set only when honor data is present. The prize is inserted
        // through %s, so its own string form appears unchanged.
        if (honorBallanceBean.getHonor() != null) {
            tv_share_money.setText(String.valueOf(honorBallanceBean.getHonor().getWeekpointTotal()));
            tv_obtain_money.setText(String.format("本期可瓜分%s元奖金", honorBallanceBean.getHonor().getThisRankHonorPrize()));
        }

        // The same sizes, margins and managers as in initView are applied again before the
        // adapters are attached.
        LinearLayout.LayoutParams hengParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(ModContextManager.getContext(),26));
        hengParams.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(),32);
        hengParams.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(),32);
        hengParams.topMargin = DisplayUtil.dip2px(ModContextManager.getContext(),9);
        xv_share_opponent.setLayoutParams(hengParams);

        LinearLayout.LayoutParams shuParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(ModContextManager.getContext(),130));
        shuParams.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        shuParams.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        shuParams.topMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        ll_share_points.setLayoutParams(shuParams);


        LinearLayout.LayoutParams sortParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        sortParams.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        sortParams.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(),20);
        sortParams.topMargin = DisplayUtil.dip2px(ModContextManager.getContext(),12);
        xv_share_sort.setLayoutParams(sortParams);

        LinearLayoutManager hengManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false);
        xv_share_opponent.setLayoutManager(hengManager);

        // The adapter receives the full player list together with the clamped defeat count.
        DefeatAdapter defeatAdapter = new DefeatAdapter(battlePlayerInfos,defeatCount);
        xv_share_opponent.setAdapter(defeatAdapter);

        LinearLayoutManager shuManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        xv_share_sort.setLayoutManager(shuManager);
        // When there is no rank data, the ranking list gets no new adapter and keeps any previous
        // one.
        HonorOpponentListBean honorOpponentListBean = honorBallanceBean.getRank();
        if (honorOpponentListBean!= null){
            List<RankingBean> rankingsList = honorOpponentListBean.getRankingList();
            // index is -1 when the own entry is missing or not matched, and SortAdapter receives
            // that value unchanged.
            int index = isContainer(rankingsList,honorOpponentListBean.getMyRankingInfo());
            SortAdapter sA = new SortAdapter(rankingsList,index);
            xv_share_sort.setAdapter(sA);
        }
    }


    // Index of the own entry (same nickname and points) in the ranking list, or -1
    private int isContainer(List<RankingBean> rankingsList, RankingBean myRankingInfo) {
        if (myRankingInfo == null){
            return -1;
        }
        if (CheckUtils.isEmpty(rankingsList)) {
            return -1;
        }

        String name = myRankingInfo.getNickName();
        long points = myRankingInfo.getPoints();

        for (int i = 0; i < rankingsList.size(); i++) {
            // A row matches only if both the points and a non-null nickname are equal, and the
            // first match wins. For example, ("A", 120) checked against [("B", 150), ("A", 120),
            // ("A", 120)] returns 1.
            if (points == rankingsList.get(i).getPoints() && name!=null && name.equals(rankingsList.get(i).getNickName())) {
                return i;
            }
        }
        return -1;
    }
}
