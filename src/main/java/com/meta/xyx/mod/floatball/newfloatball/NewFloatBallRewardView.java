/*
 * Shows the in-game reward overlay as a full-screen window and routes its buttons to claim, close,
 * share or exit actions. A caller passes an activity, an award and a callback to setRewardData,
 * which clears any earlier overlay, inflates a portrait or landscape layout, adds it through the
 * activity's WindowManager and wires one click dispatcher to every button. The close icon runs a
 * three-second countdown and only becomes clickable when the countdown finishes. Every exit path
 * goes through removeRewardView, and closing also hands control back to the game through the
 * stored RewardCallBack.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bridge.call.MetaCore;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.mod.floatball.newfloatball.menu.RewardCallBack;
import com.meta.xyx.newfloatball.data.NewFloatBallAward;
import com.meta.xyx.newfloatball.data.NewFloatBallNetData;
import com.meta.xyx.toggle.ToggleControl;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.FloatBallUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.NewFloatBallOptionUtil;

public class NewFloatBallRewardView {
    public static final String TAG = "NANXUAN_NEWFLOATBALL";
    /**
     * Created eagerly; all callers share this one instance, so its fields describe the single
     * overlay currently shown.
     */
    private static NewFloatBallRewardView instance = new NewFloatBallRewardView();
    /**
     * Static and replaced on each setRewardData call with the current activity's manager;
     * removeRewardView needs it to detach the overlay.
     */
    private static WindowManager mWindowManager;
    /**
     * Root of the last overlay added; it is not cleared on removal, so a later removeRewardView
     * tries the removal again and only prints any exception.
     */
    private View inflate;
    private RewardCallBack mRewardCallBack;
    /**
     * Award amount string from the last setRewardData call; receiveReward shows it in the toast.
     */
    private String data;
    /**
     * Package name of the activity that opened the overlay; exitGameAndRemoveView passes it to the
     * exit helper.
     */
    private String gamePack;
    private ImageView ivBack;
    private ScrollView mViewShare;
    private View mViewAward;

    private NewFloatBallRewardView() {
    }

    public static NewFloatBallRewardView getInstance() {
        return instance;
    }

    public void setRewardData(Activity activity, NewFloatBallAward newFloatBallAward, boolean isVertical, RewardCallBack rewardCallBack) {
        // A missing or finishing activity cannot host a window, so the call does nothing and no
        // earlier overlay is removed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Removing first keeps a second call from stacking a new overlay on top of the old one.
        removeRewardView();
        mRewardCallBack = rewardCallBack;
        gamePack = activity.getPackageName();
        // Falls back to an empty string when no total has been stored, which then shows as blank
        // text.
        String rewardData = SharedPrefUtil.getString(MetaCore.getContext(), "totalReward", "");
        if (LogUtil.isLog()) {
            LogUtil.d(TAG, "rewardData=>" + rewardData + "\t isVertical:" + isVertical);
        }
        mWindowManager = activity.getWindowManager();
        // 判断当前是否是横竖屏
        boolean vertical = DisplayUtil.getScreenWidth(activity) < DisplayUtil.getScreenHeight(activity);
        if (vertical) {
            inflate = ModViewInflate.inflate(R.layout.new_floatball_menu_obtain);
        } else {
            inflate = ModViewInflate.inflate(R.layout.new_floatball_menu_obtain_land);
        }
        NumberAnimTextView tvReward = inflate.findViewById(R.id.tv_reward);
        TextView tvTotalReward = inflate.findViewById(R.id.tv_total_reward);
        // The shared float-ball params are overridden to fill the whole screen, centred, so the
        // overlay covers the game.
        WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        mWindowManager.addView(inflate, layoutParams);
        TextView tvExitGame = inflate.findViewById(R.id.tv_exit_game);
        TextView tvShareGame = inflate.findViewById(R.id.tv_share_game);
        TextView tvObtainNow = inflate.findViewById(R.id.tv_floatball_obtain_now);
        NumberAnimTextView ivClose = inflate.findViewById(R.id.floatball_icon_close);
        mViewShare = inflate.findViewById(R.id.view_share);
        mViewAward = inflate.findViewById(R.id.rl_view_award);
        // The back icon lives inside the share container, so it only matters while the share panel
        // is visible.
        ivBack = mViewShare.findViewById(R.id.iv_floatball_share_back);

        // A toggle value of 1 picks the house icon; any other value, including the default 0,
        // keeps the standard back-home icon.
        tvExitGame.setCompoundDrawablesWithIntrinsicBounds(null,
                (Integer) ToggleControl.getValue("control_floatball_back_icon_style", 0) == 1
                        ? ModContextManager.getContext().getResources().getDrawable(R.drawable.mod_floatball_icon_back_home_house)
                        : ModContextManager.getContext().getResources().getDrawable(R.drawable.floatball_icon_back_home), null, null);
        tvExitGame.setOnClickListener(new OnClickListener());
        tvShareGame.setOnClickListener(new OnClickListener());
        tvObtainNow.setOnClickListener(new OnClickListener());
        ivBack.setOnClickListener(new OnClickListener());

        // The close icon counts down from 3 over 3000 ms and has no click listener until the
        // countdown completes.
        ivClose.setDuration(3000);
        ivClose.setCountDownNum("3");
        // On completion the icon becomes an X, the claim button text changes, the award is
        // requested and the icon is made clickable.
        ivClose.setOnCompleteListener(() -> {
            ivClose.setText("X");
            tvObtainNow.setText("知道了");
            NewFloatBallNetData.obtainAward();
            ivClose.setOnClickListener(new OnClickListener());
        });

        data = newFloatBallAward.getData();
        if (LogUtil.isLog()) {
            LogUtil.d(TAG, "奖励翻倍后的额度：" + data);
        }
        // With an empty award string both reward text views keep the text they were inflated with.
        if (!TextUtils.isEmpty(data)) {
            tvReward.setNumberString(data);
            tvReward.setEnableAnim(true);
            tvTotalReward.setText(rewardData);
        }

        //分享VIEW
        new NewFloatBallShareView(mViewShare, activity, activity.getPackageName());
    }

    /**
     * The overlay is removed before the award request and the game exit, so it does not stay on
     * screen over the exit.
     */
    private void exitGameAndRemoveView() {
        removeRewardView();
        NewFloatBallNetData.obtainAward();
        NewFloatBallOptionUtil.exitGameFromNewFloatBall(gamePack);
    }

    /**
     * Unlike exitGameAndRemoveView, this returns control to the game through the callback when one
     * was given.
     */
    public void closeReward() {
        removeRewardView();
        if (mRewardCallBack != null) {
            mRewardCallBack.callBackToGame();
        }
    }

    /**
     * The toast is wrapped in try/catch so a failure to show it still lets the award request and
     * close run.
     */
    private void receiveReward() {
        if (!TextUtils.isEmpty(data)) {
            try {
                Toast.makeText(MetaCore.getContext(), "恭喜领取成功" + data + "金币", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NewFloatBallNetData.obtainAward();
        closeReward();
    }


    public void removeRewardView() {
        if (mWindowManager != null && inflate != null) {

            // The game status is set before the removal attempt, so it changes even when the
            // removal throws.
            ModGameStatus.gameStatus = 330;
            try {
                DialogWindowManager.removeView(mWindowManager, inflate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One dispatcher keyed on view ids serves every button; the share and back ids swap which
     * panel is visible.
     */
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_exit_game) {
                exitGameAndRemoveView();
            } else if (id == R.id.tv_share_game) {
                if (mViewShare != null && mViewAward != null) {
                    mViewShare.setVisibility(View.VISIBLE);
                    mViewAward.setVisibility(View.GONE);
                }
            } else if (id == R.id.floatball_icon_close) {
                closeReward();
            } else if (id == R.id.tv_floatball_obtain_now) {
                receiveReward();
            } else if (id == R.id.iv_floatball_share_back) {
                if (mViewShare != null && mViewAward != null) {
                    mViewAward.setVisibility(View.VISIBLE);
                    mViewShare.setVisibility(View.GONE);
                }
            }
        }
    }
}
