/*
 * Tracks one game's accumulated play time and shows a reward notice as each time-based mission is
 * reached. The constructor reads the game id, the sync interval, the mission config JSON and the
 * saved play time from ExpansionDataCache. It then picks the pending mission and, only if one
 * exists, arms a GameTimeTrigger. onResume and onPause start and pause that timer, and onPause
 * also persists the elapsed time. A repeating trigger reports time to the server, while a one-shot
 * trigger fetches server time, which replaces local time and advances the mission.
 */
package com.meta.modt_expansion;

import android.app.Activity;
import android.app.Application;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.google.gson.Gson;
import com.meta.xyx.bean.BeanExpansionGameTime;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.expansion.ExpansionDataCache;
import com.meta.xyx.utils.LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExpansionManager implements ModLifecycleObserver{
    //当前的奖励任务
    private BeanExpansionDetailConfig.DataBean.MissionRankListBean currentMission;
    //服务器同步时间
    private int syncServiceTimeSecond;//服务器时间同步间隔
    //离开游戏页时候的时间
    private long currentTimeSecond;
    //延迟领取奖励时间
    private long delayRefreshRewardMissionSecond = 5;
    //任务列表
    private List<BeanExpansionDetailConfig.DataBean.MissionRankListBean> missionList;
    //控制view
    private ModViewControl mModViewControl;
    //当前的游戏id
    private String classicId;

    /**
     * Created only in init(), so it stays null when no mission is pending; changeNextMission uses
     * it without a check because it is reached only from this timer's own callback.
     */
    private GameTimeTrigger mGameTimeTrigger;

    ExpansionManager(ModViewControl view) {
        logMessage("ExpansionManager=================================================");
        syncServiceTimeSecond = ExpansionDataCache.getSyncServiceTime();
        logMessage("ExpansionManager:syncServiceTimeSecond=" + syncServiceTimeSecond);
        Gson gson = new Gson();
        logMessage("ExpansionManager:1");
        mModViewControl = view;
        logMessage("ExpansionManager:2");
        classicId = ExpansionDataCache.getCurrentClassicId();
        // After this line a later read of the stored id returns an empty id unless another id is
        // saved first.
        ExpansionDataCache.saveCurrentClassicId("");
        logMessage("ExpansionManager:classicId=" + classicId);
        String config = ExpansionDataCache.getDetailConfig(classicId);
        logMessage("ExpansionManager:config=" + config);
        BeanExpansionDetailConfig overallConfig = gson.fromJson(config, BeanExpansionDetailConfig.class);
        // Gson yields null for a null or empty config; missionList then stays null, no mission is
        // chosen and the lifecycle callbacks do nothing.
        if(overallConfig != null) {
            missionList = overallConfig.getData().getMissionRankList();
            logMessage("ExpansionManager:missionList.size()=" + missionList.size());
        }

        // Accumulated play time in seconds, stored per game id; mission thresholds are compared
        // against it.
        currentTimeSecond = ExpansionDataCache.getCurrentTime(classicId);
        logMessage("ExpansionManager:当前的时间=" + currentTimeSecond);
        currentMission = checkMissionLevel();
        if(currentMission != null) {
            logMessage("初始化任务:时间=" + currentMission.getTimeRank());
            init();
        }
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    /**
     * Returns the first mission, in missionRank order, whose timeRank (minutes) converted to
     * seconds exceeds the current time. It returns null when there are no missions or the last one
     * is already reached. Example: timeRanks 5, 10 and 30 with 700 s played give 300 and 600 (both
     * passed) and 1800, so the 30-minute mission is returned.
     */
    private BeanExpansionDetailConfig.DataBean.MissionRankListBean checkMissionLevel() {
        if (missionList != null && missionList.size() > 0) {
            sort(missionList);
            if (missionList.get(missionList.size() - 1).getTimeRank() * 60 > currentTimeSecond) {
                for (int i = 0; i < missionList.size(); i++) {
                    if (missionList.get(i).getTimeRank() * 60 > currentTimeSecond) {
                        return missionList.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sorts the shared list in place, ascending by missionRank, so later calls see the same order.
     */
    private void sort(List<BeanExpansionDetailConfig.DataBean.MissionRankListBean> list){
        Collections.sort(list, new Comparator<BeanExpansionDetailConfig.DataBean.MissionRankListBean>() {
            @Override
            public int compare(BeanExpansionDetailConfig.DataBean.MissionRankListBean o1, BeanExpansionDetailConfig.DataBean.MissionRankListBean o2) {
                return Integer.compare(o1.getMissionRank(), o2.getMissionRank());
            }
        });
    }

    private void init() {
        mGameTimeTrigger = new GameTimeTrigger();
        long syncDiff = 0;
        // Aligns the first server sync to the next multiple of the interval plus 5 s, in
        // milliseconds. Example: interval 60, time 130 gives 130 % 60 = 10 and (60 - 10 + 5) *
        // 1000 = 55000 ms. An exact multiple leaves syncDiff at 0, which makes the loop wait one
        // full interval.
        long s = currentTimeSecond % syncServiceTimeSecond;
        if(s != 0) {
            s = (syncServiceTimeSecond - s + 5) * 1000;
            syncDiff = s;
        }

        mGameTimeTrigger.setLoopTrigger(syncDiff, syncServiceTimeSecond * 1000, new GameTimeTrigger.OnTimeTrigger() {
            @Override
            public void onTrigger() {
                logMessage("setLoopTrigger:--触发");
                sendTimeStampToService();
            }
        });
        logMessage("设置下一个触发器:当前时间=" + currentTimeSecond);
        // The first check waits 5 s past the threshold. Example: 30-minute mission at 700 s gives
        // 1800 - 700 + 5 = 1105 s.
        setNextTrigger(currentMission.getTimeRank() * 60 - currentTimeSecond + delayRefreshRewardMissionSecond);
    }

    private void setNextTrigger(long triggerTime) {
        if(mGameTimeTrigger != null) {
            logMessage("设置下一个触发器:triggerTime=" + triggerTime);
            // Seconds become milliseconds, and any pending one-shot trigger is replaced.
            mGameTimeTrigger.setTrigger(triggerTime * 1000, new GameTimeTrigger.OnTimeTrigger() {
                @Override
                public void onTrigger() {
                    refreshRewardMission();
                }
            });
        }
    }

    @Override
    public void onResume(Activity activity) {
        logMessage("onResume:");
        logMessage("onResume:当前时间：" + currentTimeSecond);
        if (mGameTimeTrigger != null) {
            mGameTimeTrigger.start();
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Saving comes before pausing so the period counted since the last start() is added once;
        // start() resets the period to zero.
        saveCurrentTime();
        logMessage("onPause:当前时间：" + currentTimeSecond);
        if (mGameTimeTrigger != null) {
            mGameTimeTrigger.pause();
        }
    }

    private void saveCurrentTime() {
        if (mGameTimeTrigger != null) {
            // Only whole seconds of the period are added.
            currentTimeSecond += mGameTimeTrigger.getPeriodTimeSecond();
            logMessage("onPause:当前周期的时间：" + mGameTimeTrigger.getPeriodTimeSecond());
            logMessage("onPause:保存当前的时间：" + currentTimeSecond);
            ExpansionDataCache.saveCurrentTime(classicId, currentTimeSecond);
        }
    }

    private void sendTimeStampToService() {
        logMessage("发送时间标识给服务器" + currentTimeSecond);
        // The current play time is not sent in this call, only the game id.
        PublicInterfaceDataManager.refreshExpansionGameTime(classicId);
    }

    /**
     * Server time replaces local time, but only when the server reports a positive value. A
     * failure sets a new trigger, so the reward check is tried again after a short delay.
     */
    private void refreshRewardMission() {
        logMessage("刷新奖励任务");
        PublicInterfaceDataManager.getExpansionGameTime(classicId, new PublicInterfaceDataManager.Callback<BeanExpansionGameTime>() {
            @Override
            public void success(BeanExpansionGameTime beanExpansionGameTime) {
                // A zero or negative value changes nothing and sets no new trigger, so the reward
                // check is not retried.
                if (beanExpansionGameTime.getData() > 0) {
                    currentTimeSecond = beanExpansionGameTime.getData();
                    logMessage("刷新奖励任务接口拿到的数据：" + currentTimeSecond);
                    changeNextMission(currentTimeSecond);
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                logMessage("刷新奖励任务接口-----数据失败");
                if (currentMission != null) {
                    setNextTrigger(delayRefreshRewardMissionSecond);
                }
            }
        });
    }

    private void changeNextMission(long value) {
        currentTimeSecond = value;
        ExpansionDataCache.saveCurrentTime(classicId, currentTimeSecond);
        // Server time already includes the period counted so far; resetting the period keeps
        // onPause from adding it a second time.
        mGameTimeTrigger.resetPeriodTimeSecond();
        logMessage("领奖接口返回服务器时间=" + value);
        if(currentMission != null) {
            logMessage("当前任务需要的时间=" + currentMission.getTimeRank() * 60 );
            // A reached mission shows its notice before currentMission advances, so showView logs
            // the finished mission. The next delay has no 5 s margin.
            if(value >= currentMission.getTimeRank() * 60) {
                showView(currentMission.getTimeRank(), currentMission.getHonorPoint());
                currentMission = checkMissionLevel();
                if(currentMission != null) {
                    logMessage("设置下一个触发器:当前时间=" + currentTimeSecond);
                    setNextTrigger(currentMission.getTimeRank() * 60 - currentTimeSecond);
                } else {
                    logMessage("任务全部完成:当前时间=" + currentTimeSecond);
                }
            } else {
                logMessage("设置下一个触发器:当前时间=" + currentTimeSecond);
                // The server is behind the threshold, so the check waits for the gap. Example:
                // 1800 needed, 1790 reported gives 10 s.
                setNextTrigger(currentMission.getTimeRank() * 60 - value);
            }
        }
    }

    private void showView(int timeId, int rewardValue) {
        // Exceptions from the view are caught so the mission flow continues.
        try {
            if(mModViewControl != null) {
                logMessage("刷新奖励任务接口拿到的数据，显示View---时间：" + currentMission.getTimeRank() + "---奖励：" + currentMission.getHonorPoint());
                mModViewControl.showView(timeId, rewardValue);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logMessage(String msg) {
        // Logging is skipped unless LogUtil reports it enabled.
        if (LogUtil.isLog()) {
            LogUtil.s("HXX-TAG---Expansion:" + msg);
        }
    }
}
