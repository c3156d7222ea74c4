/*
 * Shows a small overlay announcing that one opponent, or all of them, were beaten, with a portrait
 * and a reward line. The constructor inflates the layout at 164x28dp, gives the window params to
 * BaseChallengeView for dragging and caches the child views. setViewByData fills those views from
 * OpponentDataPool. showDefeatViewAnim then passes the same params to
 * AnimatorControl.hideToShowAndHide.
 */
package com.meta.xyx.mod.modt_challenge.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.mod.modt_challenge.AnimatorCallBack;
import com.meta.xyx.mod.modt_challenge.AnimatorControl;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.mod.modt_challenge.newchallenge.OpponentDataPool;
import com.meta.xyx.utils.CheckUtils;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OpponentView extends BaseChallengeView {
    private WindowManager windowViewManager;
    private WindowManager.LayoutParams layoutParams;

    public OpponentView(WindowManager wm, WindowManager.LayoutParams params) {
        super(ModContextManager.getContext());
        this.setWindowManager(wm);
        this.windowViewManager = wm;
        this.layoutParams = params;

        initOpponentView();
    }

    public void initOpponentView() {
        View view = ModViewInflate.inflate(R.layout.challenge_beat_an_opponent_layout);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DisplayUtil.dip2px(getContext(), 164);
        layoutParams.height = DisplayUtil.dip2px(getContext(), 28);
        this.addView(view, layoutParams);

        this.initData(this.layoutParams);

        initView(view);
    }

    TextView tv_defeat_content;
    TextView tv_honor_point;
    CircleImageView iv_defeat_head;

    /**
     * This must run before setViewByData, which writes to these views without null checks.
     */
    private void initView(View view) {
        tv_defeat_content = view.findViewById(R.id.tv_defeat_content);
        tv_honor_point = view.findViewById(R.id.tv_honor_point);
        iv_defeat_head = view.findViewById(R.id.iv_defeat_head);
    }

    public void setViewByData(int type, int index) {
        PointBattlePlayer opponentData = OpponentDataPool.getInstance().getOpponentData();
        if(opponentData == null){
            return;
        }
        List<PointBattlePlayer.BattlePlayer> battlePlayerList = opponentData.getBattlePlayerList();
        if (CheckUtils.isEmpty(battlePlayerList)) {
            return;
        }

        // An index past the end is clamped to the last player: with 3 players, index 5 uses the
        // player at index 2.
        if (index >= battlePlayerList.size()) {
            index = battlePlayerList.size() - 1;
        }

        PointBattlePlayer.BattlePlayer battlePlayer = battlePlayerList.get(index);

        // 221: one opponent beaten, 223: all opponents beaten
        switch (type) {
            // For 221 the reward shown is the index after clamping, e.g. 2 for index 5 with 3
            // players. For 223 it is a fixed 10. Any other type leaves both texts as they were but
            // still loads the portrait.
            case 221:
                tv_defeat_content.setText("已击败对手");

                tv_honor_point.setText(String.format("奖券 +%s", index));
                break;
            case 223:
                tv_defeat_content.setText("击败全部对手");

                tv_honor_point.setText("奖券 +10");
                break;
        }

        if (battlePlayer != null) {
            String imgUrl = battlePlayer.getPortrait();
            if(!TextUtils.isEmpty(imgUrl)){
                // The portrait is loaded with MetaCore's context rather than the view's. An empty
                // URL leaves the previous image in place.
                GlideApp.with((Context) MetaCore.getContext())
                        .load(imgUrl)
                        .into(iv_defeat_head);
            }
        }

    }

    public void showDefeatViewAnim(int type, AnimatorCallBack callBack) {
        // Animates the params passed to the constructor, the same object the drag logic moves, so
        // a drag and this animation act on one position.
        AnimatorControl.hideToShowAndHide(type, windowViewManager, this.layoutParams, this, 1000L, callBack);
    }

}
