/*
 * Static helpers for the float ball. One sends an analytics key tagged with the caller's package
 * name. The other adds a reward amount to a running total kept in shared preferences and sets a
 * flag saying a reward is waiting.
 */
package com.meta.xyx.mod.floatball;

import android.content.Context;

import bridge.call.MetaCore;

import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.SharedPrefUtil;

public class FloatBallHelper {
    public static void recordEvent(Context context,String key){
        AnalyticsHelper.recordEvent(context.getPackageName(),key);
    }

    public static void saveCash(String type ,int cash){
        if (LogUtil.isLog())
            LogUtil.e("FloatBallHelper" , "游戏内红包-有的:" + type + " " + cash);
        // The flag is saved before the try, so it stays set even if the total fails to update.
        SharedPrefUtil.saveBoolean(MetaCore.getContext(), "is_need_reveive_money", true);
        try {
            // Any type other than "CASH" is counted as gold. A null type throws here and is only
            // logged and reported. For example, a stored cash total of 5 plus an amount of 3 saves
            // 8.
            if (type.equals("CASH")){
                int pastCash = SharedPrefUtil.getInt(MetaCore.getContext(), "need_reveive_cash", 0);
                cash = pastCash + cash;
                if (LogUtil.isLog())
                    LogUtil.e("FloatBallHelper" , "游戏内红包-有的:" + type + " 共："+cash+"元");
                SharedPrefUtil.saveInt(MetaCore.getContext(), "need_reveive_cash",cash);
            }else {
                int pastGold = SharedPrefUtil.getInt(MetaCore.getContext(), "need_reveive_gold", 0);
                cash = pastGold + cash;
                if (LogUtil.isLog())
                    LogUtil.e("FloatBallHelper" , "游戏内红包-有的:" + type + " 共："+cash+" coin");
                SharedPrefUtil.saveInt(MetaCore.getContext(), "need_reveive_gold",cash);
            }
        }catch (Exception e) {
            LogUtil.e(e);
            PublicInterfaceDataManager.sendException(e,FloatBallHelper.class.getSimpleName());
        }
    }
}
