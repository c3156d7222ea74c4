/*
 * Receives progress reports from a game and forwards the reached level to the CPS record endpoint.
 * For the two listed packages a report first passes cheatLevel, which drops levels at or above a
 * stored maximum and, during the first reports, levels at or above a stored lower limit; both
 * thresholds come from preferences filled by GameInfoFromNet. After the server accepts a level, it
 * is saved locally and ShowAdUtil decides whether to show an ad.
 */
package com.meta.xyx.mod.gameinfo;

import android.app.Application;
import android.text.TextUtils;

import bridge.call.MetaCore;

import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.Constants;
import com.meta.xyx.bean.BaseBean;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.http.HttpApi;
import com.meta.xyx.mod.cpl.CplGameBeanUtil;
import com.meta.xyx.mod.gameinfo.plugin.GameInfoCallback;
import com.meta.xyx.toggle.ToggleControl;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GameInfoManager implements GameInfoCallback {

    public final static String PLAY_COUNT = "play_count";
    public final static String CPS_GAME_TIME = "cps_game_time";
    public final static String GAME_MHHY = "com.ledou.mhhy";
    public final static String GAME_official = "com.mfp.jelly.official";

    /**
     * Read once at construction from the toggle, defaulting to false; when true, only the
     * com.ledou.mhhy package gets the ad check after a successful send.
     */
    private final Boolean isCloseAd;

    public GameInfoManager(Application application) {
        mApplication = application;
        packageName = application.getPackageName();
        isCloseAd = (Boolean) ToggleControl.getValue("control_game_show_ad", false);
    }

    private Application mApplication;
    private String packageName;

    @Override
    public void sendGamingInfo(int type, String recordInfo) {
        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_CPS_LEVEL", "type===>" + type + "\t value==>" + recordInfo);
        }
        // Only type 0 is handled; any other type is ignored.
        switch (type) {
            case 0:
                if (packageName.equalsIgnoreCase(GAME_MHHY) || packageName.equalsIgnoreCase(GAME_official)) {
                    cheatLevel(recordInfo);
                } else {
                    sendDataToServer(recordInfo);
                }
                break;

        }
    }

    private void cheatLevel(String recordInfo) {
        String level = recordInfo;
        if (!TextUtils.isEmpty(level)) {
            // Default "2500" applies when GameInfoFromNet has not stored a maximum. A level at or
            // above it returns early, so it is neither sent nor counted; a non-numeric level only
            // prints the exception and continues.
            String maxLevel = SharedPrefUtil.getString(MetaCore.getContext(), GameInfoFromNet.MAX_LEVEL, "2500");
            try {
                long pendingCount = Long.parseLong(level);
                long maxLevelCount = Long.parseLong(maxLevel);
                if (pendingCount >= maxLevelCount) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The counter starts at -1, so the lower limit applies while it is -1 through 10, that
            // is for the first 12 counted reports; e.g. levels "50" then "60" are sent and the
            // counter goes -1, 0, 1. A level at or above the limit (default "300") returns without
            // counting, while a parse failure sends nothing but still counts.
            int playCount = SharedPrefUtil.getInt(MetaCore.getContext(), PLAY_COUNT, -1);
            //先判断这个游戏玩了多少次
            if (playCount <= 10) {
                //再判断这个关数是否达到限制关数
                String limiteLevel = SharedPrefUtil.getString(MetaCore.getContext(), GameInfoFromNet.LIMITE_LEVEL, "300");
                try {
                    long pendingCount = Long.parseLong(recordInfo);
                    long maxLevelCount = Long.parseLong(limiteLevel);
                    if (pendingCount >= maxLevelCount) {
                        return;
                    } else {
                        sendDataToServer(recordInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sendDataToServer(recordInfo);
            }
            playCount++;
            SharedPrefUtil.saveInt(MetaCore.getContext(), PLAY_COUNT, playCount);
        }
    }

    private void sendDataToServer(String recordInfo) {
        // The package name is sent with type "stage" and the level as the record field.
        final String packageName = mApplication.getPackageName();
        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("type", "stage");
        params.put("record", recordInfo);
        final String finalLevel = recordInfo;
        HttpRequest.create(HttpApi.API().sendDataToServer(Constants.BASE_NEW_URL + CPS_RECORD, params)).call(new OnRequestCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean.getReturn_code() == 200) {
                    if (LogUtil.isLog()) {
                        ToastUtil.toastOnUIThread("关数发送成功");
                    }
                    //保存当前关数到本地
                    try {
                        // Saving the level is skipped, with only a stack trace, if the record is
                        // not a number; the ad check below still runs with the raw string.
                        CplGameBeanUtil.saveLevelGame(packageName, Long.parseLong(finalLevel));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isCloseAd) {
                        if (packageName.equalsIgnoreCase("com.ledou.mhhy")) {
                            ShowAdUtil.isShowAd(finalLevel, packageName);
                        }
                    } else {
                        if (packageName.equalsIgnoreCase("com.ledou.mhhy") || packageName.equalsIgnoreCase("com.mfp.jelly.official")) {
                            ShowAdUtil.isShowAd(finalLevel, packageName);
                        }
                    }
                } else {
                    if (LogUtil.isLog()) {
                        ToastUtil.toastOnUIThread("关数发送失败");
                    }
                }
            }

            @Override
            public void onFailed(HttpBaseException exception) {
                if (LogUtil.isLog()) {
                    ToastUtil.toastOnUIThread("关数发送失败");
                }
            }
        });
    }

    public static final String CPS_RECORD = "cps/record";

}
