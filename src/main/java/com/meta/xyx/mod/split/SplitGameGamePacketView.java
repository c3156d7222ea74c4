/*
 * Floating overlay that shows a gift-packet countdown, pinned to the right edge two-thirds of the
 * way down the screen. Its close button logs an analytics event and hides it. A tap anywhere else
 * on the root hides it and reports code 0 to the split-game callback, if one is set.
 */
package com.meta.xyx.mod.split;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.meta.xyx.helper.AnalyticsHelper;

public class SplitGameGamePacketView extends SplitGameBaseView {
    private TextView iv_split_game_gift_packet_time;
    private SplitGameConstant.OnSplitGameCallback mOnSplitGameCallback;

    public SplitGameGamePacketView(Context context, WindowManager windowManager) {
        super(context, windowManager);
    }

    @Override
    protected void reSetLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // The offset is measured from the top because gravity includes TOP. On a 1920-pixel-tall
        // screen this gives 1920 * 2 / 3 = 1280 px, and integer math truncates, so a height of
        // 1000 gives 666.
        params.y = getResources().getDisplayMetrics().heightPixels * 2 / 3;
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_split_game_gift_packet;
    }

    @Override
    public void initialize() {
        iv_split_game_gift_packet_time = (TextView) findViewById(R.id.iv_split_game_gift_packet_time);
        initListener();
    }

    /**
     * Needs initialize to have run first, because the text view is looked up only there.
     */
    public void setTime(String time) {
        iv_split_game_gift_packet_time.setText(time);
    }

    private void initListener() {
        setOnClickListener(R.id.iv_split_game_gift_packet_close, v -> {
            AnalyticsHelper.recordEvent(mContext.getPackageName(), "event_split_game_click_close_red_packet");
            hideView();
        });

        setRootOnClickListener(v -> {
            hideView();
            if (mOnSplitGameCallback != null) {
                mOnSplitGameCallback.onSplitGameCall(0);
            }
        });
    }

    @Override
    public int viewTag() {
        // Tag 0 marks this view; the share dialog uses 1 and the share action view uses 2.
        return 0;
    }

    public void setOnSplitGameCallback(SplitGameConstant.OnSplitGameCallback onSplitGameCallback) {
        this.mOnSplitGameCallback = onSplitGameCallback;
    }
}
