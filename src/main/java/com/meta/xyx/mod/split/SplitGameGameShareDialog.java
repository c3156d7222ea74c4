/*
 * Centered dialog that shows a game name and a countdown, with share and close buttons, using a
 * portrait or landscape layout depending on orientation. Any button click hides it first. The
 * share button then reports code 1 to the split-game callback, and close reports code 3 to the
 * hide listener.
 */
package com.meta.xyx.mod.split;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class SplitGameGameShareDialog extends SplitGameBaseView implements View.OnClickListener {

    private TextView tvSplitShareGameName;
    private TextView tvSplitShareReward;
    private TextView tvSplitShareCountDown;

    private SplitGameConstant.OnSplitGameCallback mOnSplitGameCallback;

    public SplitGameGameShareDialog(Context context, WindowManager windowManager) {
        super(context, windowManager);
    }

    @Override
    public int getViewLayout() {
        // isPortrait is checked on every call, so the orientation at the moment the layout is
        // requested decides which one is inflated.
        if(isPortrait()) {
            return R.layout.dialog_split_game_gift_share;
        }else{
            return R.layout.dialog_split_game_gift_share_ls;
        }
    }

    @Override
    protected void reSetLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void initialize() {
        tvSplitShareGameName = (TextView) findViewById(R.id.tv_split_game_share_game_name);
        tvSplitShareReward = (TextView) findViewById(R.id.tv_split_game_share_money);
        tvSplitShareCountDown = (TextView) findViewById(R.id.tv_split_game_share_time);
        setOnClickListener(R.id.iv_split_share_close, this);
        setOnClickListener(R.id.tv_split_game_share, this);
    }

    public void setTime(String time) {
        tvSplitShareCountDown.setText(time);
    }

    public void setOnSplitGameCallback(SplitGameConstant.OnSplitGameCallback onSplitGameCallback) {
        this.mOnSplitGameCallback = onSplitGameCallback;
    }

    public void setGameName(String gameName) {
        tvSplitShareGameName.setText(gameName);
    }

    @Override
    public void onClick(View v) {
        // Runs for both buttons, so the dialog closes whichever one is tapped.
        hideView();
        int id = v.getId();
        if(id== R.id.tv_split_game_share){
            if (mOnSplitGameCallback != null) {
                mOnSplitGameCallback.onSplitGameCall(1);
            }
        } else {
            if (mViewHideListener != null) {
                mViewHideListener.onSplitHideView(3);
            }
        }
    }

    @Override
    protected boolean canCallViewHideListener() {
        return false;
    }

    @Override
    public int viewTag() {
        return 1;
    }
}
