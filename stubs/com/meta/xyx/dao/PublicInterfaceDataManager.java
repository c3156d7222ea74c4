package com.meta.xyx.dao;

import android.os.Handler;
import android.os.Looper;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meta.xyx.Constants;
import com.meta.xyx.bean.BeanExpansionGameTime;
import com.meta.xyx.bean.CareerApiDataBean;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.dao.bean.HonorAddition;
import com.meta.xyx.dao.bean.HonorAdditionShow;
import com.meta.xyx.bean.model.MetaAppInfo;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.mod.cpl.PostRecord;
import com.meta.xyx.mod.cpl.RewardRecord;
import com.meta.xyx.utils.MetaUserUtil;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.HostExample;

/**
 * Stand-in for the host's data calls. Each call asks the stand-in server (Constants.BASE_NEW_URL)
 * at "host/" + the call's name with its arguments as query, and hands the JSON answer, parsed as
 * the callback's type, to the callback on the main looper.
 */
public class PublicInterfaceDataManager {

    public interface Callback<T> {
        void success(T data);

        void failed(ErrorMessage error);
    }

    /** Reports an exception of the mods to the host's server. */
    public static void sendException(Throwable throwable, String tag) {
        HostExample.log("error", tag + ": " + throwable);
        Map<String, String> params = new HashMap<>();
        params.put("tag", tag);
        params.put("message", String.valueOf(throwable));
        hostCall("sendException", params, Object.class, null);
    }

    public static void sendException(Throwable throwable) {
        sendException(throwable, "mod");
    }

    /** Adds the logged-in user's ids, which the host's server expects on every call. */
    public static void addCommonParams(Map<String, String> params, String path) {
        MetaUserInfo user = MetaUserUtil.getCurrentUser();
        if (user != null) {
            params.put("uuid", user.getUuId());
            params.put("sessionId", user.getSessionId());
        }
    }

    public static void getMetaAppInfo(String packageName, Callback<MetaAppInfo> callback) {
        hostCall("getMetaAppInfo", Collections.singletonMap("packageName", packageName), MetaAppInfo.class, callback);
    }

    public static void getCpsTaskList(String packageName, Callback<List<RewardRecord.RewardRecordBean>> callback) {
        hostCall("getCpsTaskList", Collections.singletonMap("packageName", packageName),
                new TypeToken<List<RewardRecord.RewardRecordBean>>() {
                }.getType(), callback);
    }

    /** Reports the game's level for the CPS tasks; the answer tells how many players it beats. */
    public static void sendDataToServer(long level, String packageName, Callback<PostRecord.DataBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("level", String.valueOf(level));
        params.put("packageName", packageName);
        hostCall("sendDataToServer", params, PostRecord.DataBean.class, callback);
    }

    public static void getObtainReward(String rewardType, String needPoint, Callback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("rewardType", rewardType);
        params.put("needPoint", needPoint);
        hostCall("getObtainReward", params, String.class, callback);
    }

    public static void refreshExpansionGameTime(String classicId) {
        hostCall("refreshExpansionGameTime", Collections.singletonMap("classicId", classicId), Object.class, null);
    }

    public static void getExpansionGameTime(String classicId, Callback<BeanExpansionGameTime> callback) {
        hostCall("getExpansionGameTime", Collections.singletonMap("classicId", classicId), BeanExpansionGameTime.class, callback);
    }

    /** The honor bonus of a kind (e.g. "SHARE") as a ratio. */
    public static void getCareerAddHonorScale(String kind, Callback<CareerApiDataBean<Double>> callback) {
        hostCall("getCareerAddHonorScale", Collections.singletonMap("type", kind),
                TypeToken.getParameterized(CareerApiDataBean.class, Double.class).getType(), callback);
    }

    /** Whether the player has had the honor bonus of a kind in the game. */
    public static void getIsAddHonorScale(String kind, String packageName, Callback<CareerApiDataBean<Boolean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", kind);
        params.put("packageName", packageName);
        hostCall("getIsAddHonorScale", params, TypeToken.getParameterized(CareerApiDataBean.class, Boolean.class).getType(), callback);
    }

    /** Grants the video honor bonus of the game. */
    public static void honorAddition(String packageName, Callback<HonorAddition> callback) {
        hostCall("honorAddition", Collections.singletonMap("packageName", packageName), HonorAddition.class, callback);
    }

    public static void honorAdditionShow(Callback<HonorAdditionShow> callback) {
        hostCall("honorAdditionShow", Collections.emptyMap(), HonorAdditionShow.class, callback);
    }

    public static void getGameMatchPlayerList(String packageName, Callback<PointBattlePlayer> callback) {
        hostCall("getGameMatchPlayerList", Collections.singletonMap("packageName", packageName), PointBattlePlayer.class, callback);
    }

    /** Reports a share of the game's result. */
    public static void shareHonorScale(String packageName) {
        hostCall("shareHonorScale", Collections.singletonMap("packageName", packageName), Object.class, null);
    }

    /** A GET of "host/NAME" with the params; a null callback only sends it. */
    public static <T> void hostCall(final String name, final Map<String, String> params, final Type type, final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HostExample.background(() -> {
            try {
                final T data = new Gson().fromJson(HostExample.httpGet(Constants.BASE_NEW_URL + "host/" + name, params), type);
                if (callback != null) {
                    main.post(() -> callback.success(data));
                }
            } catch (Exception e) {
                if (callback != null) {
                    main.post(() -> callback.failed(ErrorMessage.create(HostExample.describe(e))));
                }
            }
        });
    }
}
