/*
 * Issues the floating ball's HTTP GET requests for achievements, end-of-game scores, rankings,
 * in-game achievement positions, red packet timing and info, and a home feed, each through the
 * shared HttpClient instance at a URL under Constants.BASE_NEW_URL. Every method is static: it
 * fills a string parameter map, names the class to parse the reply into, and relays the
 * HttpDefaultCallback outcome to the caller's Callback, so results arrive asynchronously through
 * success or failed, not as return values. Some methods unwrap a data field or turn empty replies
 * into failures first. Login state is read before a score upload and cleared on a 401 timing
 * reply.
 */
package com.meta.xyx.mod.floatball.dao;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.example.eagleweb.shttplib.http.HttpClient;
import com.example.eagleweb.shttplib.http.HttpDefaultCallback;
import com.google.gson.Gson;
import com.meta.xyx.bean.CampaignInfo;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.mod.floatball.bean.AchievementBean;
import com.meta.xyx.mod.floatball.bean.AchievementPosition;
import com.meta.xyx.mod.floatball.bean.GetRankingBean;
import com.meta.xyx.mod.floatball.bean.NextRedPacket;
import com.meta.xyx.mod.floatball.bean.RedPackCashInfo;
import com.meta.xyx.mod.floatball.bean.SendGameBean;
import com.meta.xyx.newhome.bean.NewHomeFourPackBean;
import com.meta.xyx.utils.Constants;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:游戏度娘接口
 */
public class FloatBallInterfaceDataManager extends PublicInterfaceDataManager {
    /**
     * 获取游戏的成就及完成状态
     */
    public static void getAchievement(String packName, final Callback<AchievementBean> callback) {
        // Only the package name is sent; no common parameters are added here, unlike the score
        // upload.
        Map<String, String> map = new HashMap<>();
        map.put("packName", packName);
        HttpClient.getInstance().get(Constants.BASE_NEW_URL + "achievement/selectAchievementAndStatusByUUidAndPack", map, AchievementBean.class, new HttpDefaultCallback<AchievementBean>() {

            @Override
            protected void success(final AchievementBean bean) {
                // A null parsed body is dropped, so neither success nor failed reaches the caller
                // in that case.
                if (bean != null) {
                    callback.success(bean);
                }
            }

            @Override
            protected void failed(ErrorMessage errorMessage) {
                callback.failed(errorMessage);
            }

        });
    }

    /**
     * When MetaUserUtil.isLogin() is false nothing is sent and the callback never fires either
     * way.
     */
    public static void sendGameOverScore(String gamePack, long historyScore, final Callback<SendGameBean> callback) {
        //带上用户信息去请求
        if (MetaUserUtil.isLogin()) {
            Map<String, String> map = new HashMap<>();
            // The long score goes out as its decimal string, for example 1200 becomes "1200".
            String score = String.valueOf(historyScore);
            map.put("score", score);
            map.put("gamePack", gamePack);
            // addCommonParams, inherited from PublicInterfaceDataManager, gets the same URL as the
            // request below, so both strings must change together.
            addCommonParams(map, Constants.BASE_NEW_URL+"achievement/updateAchievementAllAndHasCompleted");

            HttpClient.getInstance().get(Constants.BASE_NEW_URL + "achievement/updateAchievementAllAndHasCompleted", map, SendGameBean.class, new HttpDefaultCallback<SendGameBean>() {
                @Override
                protected void success(SendGameBean bean) {
                    // The bean is turned back into JSON only for the debug log; it reaches the
                    // callback unchanged and without a null check.
                    if (LogUtil.isLog()) {
                        Gson gson = new Gson();
                        LogUtil.d("tester:targetdata:" + gson.toJson(bean));
                    }
                    callback.success(bean);
                }

                @Override
                protected void failed(ErrorMessage errorMessage) {
                    // The caller hears of the failure before the debug line is written.
                    callback.failed(errorMessage);
                    if (LogUtil.isLog()) {
                        LogUtil.d("tester target", errorMessage.getMsg());
                    }

                }
            });
        }

    }


    /**
     * isWeek is forwarded as the caller's string, with no checking of its value.
     */
    public static void getRankingData(String packageName, String isWeek, final Callback<GetRankingBean> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("packName", packageName);
        map.put("isWeek", isWeek);

        HttpClient.getInstance().get(Constants.BASE_NEW_URL + "achievement/getRankingHundred", map, GetRankingBean.class, new HttpDefaultCallback<GetRankingBean>() {

            @Override
            protected void success(GetRankingBean bean) {
                callBack.success(bean);
            }

            @Override
            protected void failed(ErrorMessage errorMessage) {
                if (LogUtil.isLog()) {
                    LogUtil.d("tester:排行榜数据异常");
                }

                callBack.failed(errorMessage);
            }

        });
    }


    public static void getDirectionInGame(String packageName, final Callback<List<AchievementPosition.AchievementPositionBean>> callback) {

        Map<String, String> map = new HashMap<>();
        map.put("packName", packageName);
        // Only the inner data list is handed on, so callers never see the AchievementPosition
        // wrapper.
        HttpClient.getInstance().get(Constants.BASE_NEW_URL + "achievement/achievementPosition", map, AchievementPosition.class, new HttpDefaultCallback<AchievementPosition>() {
            @Override
            protected void success(AchievementPosition bean) {
                // A null body, null list or empty list all become a failure with a fixed message;
                // for example a reply whose data list has zero entries reaches failed, so success
                // always gets at least one position.
                if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                    callback.success(bean.getData());
                } else {
                    ErrorMessage errorMessage = new ErrorMessage();
                    errorMessage.setMsg("服务器返回空数据");
                    callback.failed(errorMessage);
                }
            }

            @Override
            protected void failed(ErrorMessage errorMessage) {
                callback.failed(errorMessage);
            }
        });
    }

    public static void getRequestRedPack(String uuid, String sessionId, final Callback<RedPackCashInfo> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        // Unlike the other methods, this one calls the get overload that takes an extra boolean,
        // passed as false.
        HttpClient.getInstance().get(Constants.BASE_NEW_URL + "event/V2/requestRedPack", paramsMap, RedPackCashInfo.class, false, new HttpDefaultCallback<RedPackCashInfo>() {
            @Override
            protected void success(RedPackCashInfo bean) {
                // Only this method tolerates a null callback, skipping both outcomes silently.
                if (callback != null) {
                    callback.success(bean);
                }
            }

            @Override
            protected void failed(ErrorMessage errorMessage) {
                if (callback != null) {
                    callback.failed(errorMessage);
                }
            }
        });
    }

    /**
     *获得下一次红包的时间
     */
    public static void getNextRedpacket(final Callback<NextRedPacket.NextRedPacketBean> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        HttpClient.getInstance().get(Constants.BASE_NEW_URL + "event/V2/login/requestRedPackTimeInfo", paramsMap, NextRedPacket.class, new HttpDefaultCallback<NextRedPacket>() {

            @Override
            protected void success(final NextRedPacket bean) {
                // A missing body or missing data object becomes a failure with the fixed
                // empty-data message, so success always receives a non-null bean.
                if (bean != null && bean.getData() != null) {
                    callback.success(bean.getData());
                } else {
                    ErrorMessage msg = new ErrorMessage();
                    msg.setMsg("服务器返回空数据");
                    callback.failed(msg);
                }
            }

            @Override
            protected void failed(ErrorMessage errorMessage) {
                // Logout and the toast happen only when the message contains "401"; a null
                // message is skipped.
                if (errorMessage.getMsg() != null && errorMessage.getMsg().contains("401")) {
                    // Logout and toast run before callback.failed, so the caller already sees a
                    // logged-out user; the check is a substring match on the message text.
                    MetaUserUtil.outLogin();
                    ToastUtil.showToast("您的登录信息失效，请及时登录~");
                }
                callback.failed(errorMessage);
            }
        });
    }

    /**
     * The host's home feed of four games.
     */
    public static void getNewHomeFourPackFeed(final Callback<NewHomeFourPackBean> callback) {
        // No parameters are sent; a fresh empty map is passed on each call.
        HttpClient.getInstance().get(Constants.BASE_NEW_URL + "feed/newHomeFourPack", new HashMap<String, String>(), NewHomeFourPackBean.class, new HttpDefaultCallback<NewHomeFourPackBean>() {
            @Override
            protected void success(NewHomeFourPackBean bean) {
                callback.success(bean);
            }

            @Override
            protected void failed(ErrorMessage errorMessage) {
                callback.failed(errorMessage);
            }
        });
    }

    /**
     * The user's red packet campaign.
     */
    public static void getRedPackInfo(MetaUserInfo user, final Callback<CampaignInfo> callback) {
        Map<String, String> map = new HashMap<>();
        // A null user sends an empty uuid value instead of omitting the key; a user whose
        // getUuId() returns null puts a null value in the map.
        map.put("uuid", user != null ? user.getUuId() : "");
        HttpClient.getInstance().get(Constants.BASE_NEW_URL + "event/V2/login/redPackInfo", map, CampaignInfo.class, new HttpDefaultCallback<CampaignInfo>() {
            @Override
            protected void success(CampaignInfo bean) {
                callback.success(bean);
            }

            @Override
            protected void failed(ErrorMessage errorMessage) {
                callback.failed(errorMessage);
            }
        });
    }

}
