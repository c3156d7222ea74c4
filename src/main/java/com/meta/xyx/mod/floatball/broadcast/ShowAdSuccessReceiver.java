/*
 * Reacts to the ad-shown broadcast by requesting a reward through NewFloatBallNetData and passing
 * the outcome to the FloatBallDataImpl listener set with setFloatBallRecevierListener. onReceive
 * acts only when the package saved under new_floatball_menu_game_pack matches the receiving
 * context's package and show_ad_type is empty or "showAd"; obtainAdReward then sends the request.
 * A non-empty award goes to setRewardData, while an empty award or a failed request calls
 * onTouchUp instead.
 */
package com.meta.xyx.mod.floatball.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.newfloatball.data.NewFloatBallAward;
import com.meta.xyx.newfloatball.data.NewFloatBallNetData;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.ToastUtil;

public class ShowAdSuccessReceiver extends BroadcastReceiver {
    NewFloatBallNetData mNewFloatBallNetData;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // Preferences are read through MetaCore's context but compared with the package of the
        // context the broadcast arrived on, so a process whose package differs ignores the
        // broadcast.
        String gamePack = SharedPrefUtil.getString(MetaCore.getContext(), "new_floatball_menu_game_pack", "");
        if (TextUtils.equals(gamePack, context.getPackageName())) {
            if (LogUtil.isLog()) {
                LogUtil.d("NANXUAN_FLOATBALL", "广告回来了");
            }
            String showAdType = SharedPrefUtil.getString(MetaCore.getContext(), "show_ad_type", "");
            // An empty type counts the same as "showAd", so an unset preference still triggers the
            // reward request.
            if (TextUtils.isEmpty(showAdType) || showAdType.equals("showAd")) {
                obtainAdReward();
            }
        }
    }

    public void obtainAdReward() {
        // Created on first use and reused for every later broadcast this receiver handles.
        if (mNewFloatBallNetData == null) {
            mNewFloatBallNetData = new NewFloatBallNetData();
        }
        mNewFloatBallNetData.obtainMuiltyAward(new PublicInterfaceDataManager.Callback<NewFloatBallAward>() {
            @Override
            public void success(NewFloatBallAward newFloatBallAward) {
                // With no listener set, the result is dropped without any callback.
                if (floatBallDataIml != null) {
                    // Only the award's data string decides success here; an empty one is handled
                    // like a failure and releases the touch state.
                    if (!TextUtils.isEmpty(newFloatBallAward.getData())) {
                        floatBallDataIml.setRewardData(newFloatBallAward);
                    } else {
                        floatBallDataIml.onTouchUp();
                        if (LogUtil.isLog()) {
                            ToastUtil.toastOnUIThread("翻倍奖励的接口出问题了");
                        }
                    }
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                if (floatBallDataIml != null) {
                    floatBallDataIml.onTouchUp();
                }
                // The debug toast shows only when logging is on; the listener is notified either
                // way.
                if (LogUtil.isLog()) {
                    ToastUtil.toastOnUIThread("翻倍奖励的接口出问题了");
                }
            }
        });
    }

    private FloatBallDataImpl floatBallDataIml;

    public void setFloatBallRecevierListener(FloatBallDataImpl floatBallDataIml) {
        this.floatBallDataIml = floatBallDataIml;
    }

    /**
     * Callback pair used by the receiver: setRewardData gets a usable award, onTouchUp is called
     * whenever no award can be shown.
     */
    public interface FloatBallDataImpl {
        void setRewardData(NewFloatBallAward floatData);

        void onTouchUp();
    }
}
