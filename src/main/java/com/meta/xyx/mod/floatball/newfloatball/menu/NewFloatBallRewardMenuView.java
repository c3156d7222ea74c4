/*
 * Shows a full-screen reward overlay on top of the game's window and handles its three buttons.
 * setRewardData stores the activity, callback and game package, inflates a new layout and adds it
 * through DialogWindowManager.showView. It then fills in this reward from the award data and the
 * total saved under "totalReward". "Obtain now" shows a toast, refreshes the award, removes the
 * overlay and calls back to resume the game. "Exit" removes the overlay, refreshes the award and
 * exits the game without the callback. "Share" opens the split screen.
 */
package com.meta.xyx.mod.floatball.newfloatball.menu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bridge.call.MetaCore;

import com.meta.xyx.ModViewInflate;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.mod.floatball.newfloatball.NumberAnimTextView;
import com.meta.xyx.newfloatball.data.NewFloatBallAward;
import com.meta.xyx.newfloatball.data.NewFloatBallNetData;
import com.meta.xyx.provider.router.HomeRouter;
import com.meta.xyx.utils.FloatBallUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.NewFloatBallOptionUtil;

public class NewFloatBallRewardMenuView {

    /**
     * One eager instance, so each setRewardData call overwrites the state left by the previous
     * one.
     */
    private static NewFloatBallRewardMenuView instance = new NewFloatBallRewardMenuView();
    private Activity mActivity;
    private String gamePack;
    private RelativeLayout rl_bg_alpha;
    private RelativeLayout rl_menu_content;
    private LinearLayout ll_share;
    /**
     * Static so the static removeRewardView can reach the view and its WindowManager. Each
     * setRewardData replaces both, so removal acts on the most recently shown overlay.
     */
    static View inflate;
    private static WindowManager mWindowManager;
    private RewardCallBack mRewardCallBack;
    private String data;

    private NewFloatBallRewardMenuView() {

    }

    public static NewFloatBallRewardMenuView getInstance() {
        return instance;
    }

    public void setRewardData(Activity activity, NewFloatBallAward mAward, boolean isVerticalGame, RewardCallBack rewardCallBack) {
        this.mActivity = activity;
        //去刷新后台似乎
        NewFloatBallNetData.obtainAward();
        // Read before inflating. The empty default leaves the total text as it is in the layout.
        String totalReward = SharedPrefUtil.getString(MetaCore.getContext(), "totalReward", "");
        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_FLOATBALL", "rewardData=>" + totalReward + "\t isVertical:" + isVerticalGame);
        }
        this.mRewardCallBack = rewardCallBack;
        // Kept for exitGameFromNewFloatBall when the player leaves from this overlay.
        this.gamePack = mActivity.getPackageName();
        mWindowManager = mActivity.getWindowManager();
        // A new view is inflated on every call, and the portrait layout is used whatever
        // isVerticalGame is.
        inflate = ModViewInflate.inflate(R.layout.new_floatball_menu_reward_layout_portraint);

        rl_bg_alpha = inflate.findViewById(R.id.rl_bg_alpha);
        rl_menu_content = inflate.findViewById(R.id.rl_menu_content);
        ll_share = inflate.findViewById(R.id.ll_share);
        NumberAnimTextView tvReward = inflate.findViewById(R.id.tv_reward);  //本次领取的还是金钱数
        TextView tv_total_reward = inflate.findViewById(R.id.tv_total_reward);

        WindowManager.LayoutParams params = FloatBallUtil.getLayoutParams();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        // The view goes into the window before its listeners and texts are set; if it is already
        // attached, showView updates it instead.
        DialogWindowManager.showView(mWindowManager, inflate, params);

        LinearLayout ll_exit_game = (LinearLayout) inflate.findViewById(R.id.ll_exit_game);
        TextView obtainNow = (TextView) inflate.findViewById(R.id.tv_floatball_obtain_now);
        FloatBallLayoutParamsConfig.configRewardLayoutParams(obtainNow);
        // Each button gets its own listener instance, and onClick dispatches by view id.
        ll_exit_game.setOnClickListener(new OnClickListener());
        obtainNow.setOnClickListener(new OnClickListener());
        ll_share.setOnClickListener(new OnClickListener());


        /***
         * 首先获取数据奖励的数值
         */
        data = mAward.getData();

        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_FLOATBALL", "奖励翻倍后的额度：" + data);
        }
        //首先放本次奖励
        if (!TextUtils.isEmpty(data)) {
            tvReward.setNumberString(data);
            tvReward.setEnableAnim(true);
            if (LogUtil.isLog()) {
                LogUtil.d("NANXUAN_FLOATBALL", "data:" + totalReward);
            }
            if (!TextUtils.isEmpty(totalReward)) {
                tv_total_reward.setText(totalReward);
            }
        }
    }

    /**
     * reward页面点击立即领取
     */
    private void receiveReward() {
        if (!TextUtils.isEmpty(data)) {
            // With data "20" the toast reads 恭喜领取成功20金币; with empty data no toast is shown.
            Toast.makeText(MetaCore.getContext(), "恭喜领取成功" + data + "金币", Toast.LENGTH_LONG).show();
        }
        //去刷新后台
        NewFloatBallNetData.obtainAward();
        //奖励框关闭
        closeReward();
    }

    /**
     * 关闭reward页面
     */
    private void closeReward() {
        // The overlay is removed before the game is told to resume.
        removeRewardView();
        //恢复游戏
        if (mRewardCallBack != null) {
            mRewardCallBack.callBackToGame();
        }
    }

    /**
     * An inner class, so it can call this instance's private methods.
     */
    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ll_exit_game) {
                exitGameAndRemoveView();  //点击后 退出游戏
            } else if (id == R.id.tv_floatball_obtain_now) {
                receiveReward();  //点击领取后 恢复游戏
            } else if (id == R.id.ll_share) {
                if (mActivity != null) {
                    mActivity.startActivity(HomeRouter.getSplitIntent(mActivity));
                }
            }
        }
    }

    private void exitGameAndRemoveView() {
        // Unlike closeReward, this path never calls mRewardCallBack.
        removeRewardView();
        //去刷新后台似乎
        NewFloatBallNetData.obtainAward();
        NewFloatBallOptionUtil.exitGameFromNewFloatBall(gamePack);
    }


    public static void removeRewardView() {
        // The game status is set to 330 on every call, even when inflate is null or not attached
        // and nothing gets removed.
        ModGameStatus.gameStatus = 330;
        DialogWindowManager.removeView(mWindowManager, inflate);
    }
}
