/*
 * Shows an overlay card for the current challenge opponent, slid horizontally by AnimatorControl
 * and draggable through BaseChallengeView. The constructor inflates the card, attaches it at
 * 143x45dp and passes the window params to initData. As a result, the drag logic and the slide
 * animations move the same LayoutParams object. setOpponentData fills the card from
 * OpponentDataPool's current entry at a given index. toRight re-attaches the card if the container
 * is empty and slides it from leftEdge to rightEdge; toLeft slides it back and reports to the
 * caller's callback.
 */
package com.meta.xyx.mod.modt_challenge.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.mod.modt_challenge.AnimatorCallBack;
import com.meta.xyx.mod.modt_challenge.AnimatorControl;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.mod.modt_challenge.newchallenge.OpponentDataPool;
import com.meta.xyx.utils.CheckUtils;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BattleView extends BaseChallengeView {
    private View mBattleView;
    private WindowManager manager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Window x values handed to AnimatorControl as the start and end of each slide: leftEdge is
     * the negative of the card's 143dp width, and rightEdge is 6dp.
     */
    private int leftEdge = 0;
    private int rightEdge = 0;
    private int topEdge = 0;

    public BattleView(WindowManager wm, WindowManager.LayoutParams params) {
        super(ModContextManager.getContext());
        this.setWindowManager(wm);
        this.manager = wm;
        this.leftEdge = -DisplayUtil.dip2px(getContext(), 143);
        this.rightEdge = DisplayUtil.dip2px(getContext(), 6);
        this.topEdge = DisplayUtil.dip2px(getContext(), 16);

        this.layoutParams = params;
        if(mBattleView == null){
            mBattleView = ModViewInflate.inflate(R.layout.challenge_battle_layout);
        }
        initBattleView();
    }

    public void initBattleView() {
        // The fixed 143x45dp size replaces the WRAP_CONTENT values given to the constructor.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DisplayUtil.dip2px(getContext(), 143);
        layoutParams.height = DisplayUtil.dip2px(getContext(), 45);

        this.setAlpha(0.8f);

        this.addView(mBattleView, layoutParams);

        // This runs on every call, so when toRight re-attaches the card it also recomputes the
        // drag bounds and registers this view with SharedParameter again.
        this.initData(this.layoutParams);

        // Children are looked up after attaching; the setters in setOpponentData skip any that
        // come back null.
        iv_icon = mBattleView.findViewById(R.id.iv_icon);
        tv_battle_name = mBattleView.findViewById(R.id.tv_battle_name);
        tv_battle_score = mBattleView.findViewById(R.id.tv_battle_score);
        tv_battle_honor_point = mBattleView.findViewById(R.id.tv_battle_honor_point);
    }

    public void toRight() {
        // If no child is attached, the card is added and initialised again before the slide.
        if (this.getChildCount() == 0) {
            this.initBattleView();
        }
        // A null callback is passed, so nothing is notified when the slide-in ends.
        AnimatorControl.leftToRight(this, manager, this.layoutParams, leftEdge, rightEdge, 1000L, null);
    }

    public void toLeft(AnimatorCallBack callBack) {
        AnimatorControl.rightToLeft(this, manager, this.layoutParams, rightEdge, leftEdge, 1000L, callBack);
    }

    private CircleImageView iv_icon;
    private TextView tv_battle_name;
    private TextView tv_battle_score;
    private TextView tv_battle_honor_point;

    /**
     * The index is zero-based. A missing pool entry, an empty player list or an out-of-range index
     * leaves the card unchanged.
     */
    public void setOpponentData(int index) {
        PointBattlePlayer opponentData = OpponentDataPool.getInstance().getOpponentData();
        if (opponentData == null) {
            return;
        }
        List<PointBattlePlayer.BattlePlayer> battlePlayerList = opponentData.getBattlePlayerList();
        if (CheckUtils.isEmpty(battlePlayerList)) {
            return;
        }
        // With 3 players, index 2 fills the card and index 3 does nothing.
        if (index < battlePlayerList.size()) {
            PointBattlePlayer.BattlePlayer battlePlayer = battlePlayerList.get(index);
            if (iv_icon != null && !TextUtils.isEmpty(battlePlayer.getPortrait())) {
                GlideUtils.getInstance().display(getContext(),battlePlayer.getPortrait(),iv_icon);
            }
            if (tv_battle_name != null && !TextUtils.isEmpty(battlePlayer.getNickName())) {
                // The label is built from index + 1, so index 0 shows 1; the nickname only decides
                // whether the label is set at all.
                tv_battle_name.setText(String.format("第%s位对手", (index + 1)));
            }
            if (tv_battle_score != null) {
                long points = battlePlayer.getPoints();
                tv_battle_score.setText(String.format("目标分数:%s", points));
            }
            if(tv_battle_honor_point != null){
                // The reward text shows the raw index, so the opponent at index 0 shows 0.
                tv_battle_honor_point.setText(String.format("奖券+%s", index));
            }
        }
    }
}
