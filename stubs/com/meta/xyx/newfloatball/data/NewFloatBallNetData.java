package com.meta.xyx.newfloatball.data;

import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.example.eagleweb.shttplib.http.ErrorMessage;

import java.util.Collections;

/**
 * Stand-in for the host's float-ball data: the ring's fill time and the stars held
 * (host/getFloatBallConfig: {"time": seconds, "stars": n}), a full ring reported to the server
 * (host/updateFloatBallStatus: {"status": 0 a star earned, 1 restart}), and the award calls.
 */
public class NewFloatBallNetData {

    public interface NewFloatBallDataCallBack {
        void getIncomeTime(long seconds);

        void getErrorTime(String errorMsg);

        void changeStarStatus(int status);

        void starsnNum(int starNum);
    }

    static class Config {
        long time;
        int stars;
    }

    static class Status {
        int status;
    }

    private NewFloatBallDataCallBack callBack;

    public NewFloatBallNetData() {
    }

    /** With true the config is asked for at once. */
    public NewFloatBallNetData(boolean loadConfig) {
        if (loadConfig) {
            getFloatBallConfig();
        }
    }

    public void setNewFloatBallDataCallBack(NewFloatBallDataCallBack callBack) {
        this.callBack = callBack;
    }

    public void getFloatBallConfig() {
        PublicInterfaceDataManager.hostCall("getFloatBallConfig", Collections.emptyMap(), Config.class,
                new PublicInterfaceDataManager.Callback<Config>() {
                    @Override
                    public void success(Config config) {
                        if (callBack != null && config != null) {
                            callBack.getIncomeTime(config.time);
                            callBack.starsnNum(config.stars);
                        }
                    }

                    @Override
                    public void failed(ErrorMessage error) {
                        if (callBack != null) {
                            callBack.getErrorTime(error.getMsg());
                        }
                    }
                });
    }

    public void updateStatus() {
        PublicInterfaceDataManager.hostCall("updateFloatBallStatus", Collections.emptyMap(), Status.class,
                new PublicInterfaceDataManager.Callback<Status>() {
                    @Override
                    public void success(Status status) {
                        if (callBack != null && status != null) {
                            callBack.changeStarStatus(status.status);
                        }
                    }

                    @Override
                    public void failed(ErrorMessage error) {
                        if (callBack != null) {
                            callBack.getErrorTime(error.getMsg());
                        }
                    }
                });
    }

    /** Reports the reward shown to the server. */
    public static void obtainAward() {
        PublicInterfaceDataManager.hostCall("obtainAward", Collections.emptyMap(), Object.class, null);
    }

    public void getIncomeInfo(PublicInterfaceDataManager.Callback<NewFloatBallRewawrd> callback) {
        PublicInterfaceDataManager.hostCall("getIncomeInfo", Collections.emptyMap(), NewFloatBallRewawrd.class, callback);
    }

    public void obtainMuiltyAward(PublicInterfaceDataManager.Callback<NewFloatBallAward> callback) {
        PublicInterfaceDataManager.hostCall("obtainMuiltyAward", Collections.emptyMap(), NewFloatBallAward.class, callback);
    }
}
