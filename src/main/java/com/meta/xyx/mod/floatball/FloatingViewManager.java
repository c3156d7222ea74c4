/*
 * Wraps the float ball's network calls through FloatBallInterfaceDataManager: recommendations,
 * campaign info, red-packet claims and the next red-packet time. It also plays a reward sound.
 * Claim replies are turned into user-facing messages according to their return type and code.
 * judgeTime stores the next red-packet countdown as text in the file at Constants.TOTAL_TIME.
 * getInstance lazily builds a shared instance with no callback, while the callback constructor
 * creates separate instances for recommendation results.
 */
package com.meta.xyx.mod.floatball;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.xyx.bean.CampaignInfo;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.mod.floatball.bean.NextRedPacket;
import com.meta.xyx.mod.floatball.bean.RedPackCashInfo;
import com.meta.xyx.mod.floatball.dao.FloatBallInterfaceDataManager;
import com.meta.xyx.newhome.bean.NewHomeFourPackBean;
import com.meta.xyx.utils.Constants;
import com.meta.xyx.utils.ConvertUtils;
import com.meta.xyx.utils.FileUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.NetworkUtil;
import com.meta.xyx.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

public class FloatingViewManager {
    /**
     * Set only by getInstance, which uses the no-argument constructor, so this instance has no
     * recommendation callback.
     */
    public static FloatingViewManager instance;
    /**
     * Receives getRecommendItems results; when null, both success and failure are dropped.
     */
    private FloatingRecommendCallback mCallback;
    /**
     * Shown when a claim returns "Error_EventNull".
     */
    public String campaignEndMsg = "活动已经结束啦，明天也要再来玩哦~";
    /**
     * Shown when a claim returns "Error_IdentityError".
     */
    public String loginInvalidHint = "您的登录信息失效，请及时登录";

    public FloatingViewManager() {

    }

    public FloatingViewManager(FloatingRecommendCallback callback) {
        this.mCallback = callback;
    }

    public static FloatingViewManager getInstance() {
        if (instance == null) {
            instance = new FloatingViewManager();
        }
        return instance;
    }

    public void getRecommendItems() {
        FloatBallInterfaceDataManager.getNewHomeFourPackFeed(new PublicInterfaceDataManager.Callback<NewHomeFourPackBean>() {
            @Override
            public void success(NewHomeFourPackBean newHomeFourPackBean) {
                if (mCallback != null) {
                    // The games in the feed are converted to MetaAppInfo entries before delivery.
                    mCallback.recommendItems(ConvertUtils.convertGameListToMetaAppList(newHomeFourPackBean.getGames()));
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                if (mCallback != null) {
                    mCallback.fetchError(errorMessage);
                }
            }
        });
    }

    public void getCampaignInfo(final PublicInterfaceDataManager.Callback<CampaignInfo> callback) {
        // The request is made for whichever user MetaUserUtil reports as current at call time.
        FloatBallInterfaceDataManager.getRedPackInfo(MetaUserUtil.getCurrentUser(),callback);
    }

    public void getRedpacket(String uuid, String campaignId,final PublicInterfaceDataManager.Callback<RedPackCashInfo> callback) {
        // With no network, no request is sent; the caller gets a toast and a failed() call with
        // the same text.
        if (NetworkUtil.isNetworkAvailable()) {
            FloatBallInterfaceDataManager.getRequestRedPack(uuid, campaignId, new PublicInterfaceDataManager.Callback<RedPackCashInfo>() {
                @Override
                public void success(RedPackCashInfo info) {
                    if (info!=null) {
                        // The emptiness test runs first so that equals is never called on a null
                        // return type.
                        boolean returnType = TextUtils.isEmpty(info.getReturnType());
                        // Only an exact "SUCCESS" forwards the info. An exception thrown by the
                        // caller's success handler is logged and reported here instead of
                        // propagating.
                        if (!returnType && info.getReturnType().equals("SUCCESS")) {
                            try {
                                callback.success(info);
                            }catch (Exception e){
                                LogUtil.e(e);
                                FloatBallInterfaceDataManager.sendException(e,getClass().getSimpleName());
                                e.printStackTrace();
                            }
                        }else {
                                // If info is null or returnMsg is empty, neither callback method
                                // is called.
                                String returnMsg = info.getReturnMsg();
                                if (!TextUtils.isEmpty(returnMsg)){
                                    // Known codes map to fixed messages, and any other code falls
                                    // to the default text, so the caller always gets some message
                                    // once returnMsg is non-empty.
                                    switch (returnMsg){
                                        case "Error_EventNull":
                                            callback.failed(ErrorMessage.create(campaignEndMsg));
                                            break;
                                        case "Error_StillInCD":
                                            callback.failed(ErrorMessage.create("你偷偷做了神马(⊙o⊙)…此红包还没到领取时间"));
                                            break;
                                        case "Error_IdentityError":
                                            callback.failed(ErrorMessage.create(loginInvalidHint));
                                            break;
                                        default:
                                            callback.failed(ErrorMessage.create("你继续点我啊~"));
                                    }
                                }
                            }
                        }
                }

                @Override
                public void failed(ErrorMessage errorMessage) {
                    callback.failed(errorMessage);
                }
            });
        } else {
            ToastUtil.showToast("网络不给力，领取红包失败");
            ErrorMessage errorMessage = new ErrorMessage();
            errorMessage.setMsg("网络不给力，领取红包失败");
            callback.failed(errorMessage);
        }
    }

    public void getCurrentRedpacketInTime(final PublicInterfaceDataManager.Callback<NextRedPacket.NextRedPacketBean> callback) {
        // Unlike getRedpacket, being offline only shows a toast and returns without calling the
        // callback.
        if (!NetworkUtil.isConnected()) {
            ToastUtil.showToast("网络不可用");
            return;
        }
        FloatBallInterfaceDataManager.getNextRedpacket(new PublicInterfaceDataManager.Callback<NextRedPacket.NextRedPacketBean>() {
            @Override
            public void success(NextRedPacket.NextRedPacketBean nextRedPacketBean) {
                // A null body is turned into failed() with a data-error message, so callers never
                // receive a null bean.
                if (nextRedPacketBean != null) {
                    callback.success(nextRedPacketBean);
                } else {
                    ErrorMessage errorMessage = new ErrorMessage();
                    errorMessage.setMsg("服务器返回数据异常");
                    callback.failed(errorMessage);
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                callback.failed(errorMessage);
            }
        });
    }

    /**
     * The lock covers only issuing the request; the file write happens later in the response
     * callback.
     */
    public synchronized void judgeTime() {
        if (!NetworkUtil.isConnected()) {
            ToastUtil.showToast("网络不可用");
            return;
        }
        FloatBallInterfaceDataManager.getNextRedpacket(new PublicInterfaceDataManager.Callback<NextRedPacket.NextRedPacketBean>() {
            @Override
            public void success(NextRedPacket.NextRedPacketBean nextRedPacketBean) {
                if (nextRedPacketBean != null) {
                    int time = nextRedPacketBean.getNext_redpack_time();
                    // Overwrites the file, not appending. For example, a next_redpack_time of 300
                    // leaves the file containing exactly "300"; a null body leaves the file
                    // unchanged.
                    FileUtil.writeText("" + time, new File(Constants.TOTAL_TIME), false);
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                // On failure the stored countdown is reset to "0".
                FileUtil.writeText("0", new File(Constants.TOTAL_TIME), false);
            }
        });
    }


    public void playMusic() {
        // A new player is created on each call, and the completion listener releases it.
        MediaPlayer mp = new MediaPlayer();
        AssetManager am = MetaCore.getContext().getAssets();
        try {
            // The asset is read from the MetaCore context's assets. The descriptor is closed after
            // prepare, but an IOException skips that close and still reaches start() below.
            AssetFileDescriptor fd = am.openFd("receivegold.mp3");
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mp.prepare();
            fd.close();
        } catch (IOException e) {
            LogUtil.e(e);
            FloatBallInterfaceDataManager.sendException(e,getClass().getSimpleName());
            e.printStackTrace();
        }
        mp.setLooping(false);
        mp.start();
        mp.setVolume(1f,1f);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    mp.release();
                }
            }
        });
    }
}
