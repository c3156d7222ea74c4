/*
 * Issues the two point-rank requests of the challenge mode and stores their results.
 * requestRanking refreshes the weekly total and region rankings in the local DAO, but only for a
 * logged-in user on a matching game whose stored rank time is older than three days.
 * requestOpponent fetches battle opponents and records the outcome in the shared NetStatus. A
 * non-empty opponent list is placed in OpponentDataPool, and a cached response can serve as a
 * fallback if the request fails.
 */
package com.meta.xyx.mod.modt_challenge.newchallenge;

import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.Constants;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.bean.rank.PointWeeklyRank;
import com.meta.xyx.dao.PointRankDaoUtil;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.dao.bean.PointRankTimeInfo;
import com.meta.xyx.http.HttpApi;
import com.meta.xyx.utils.CheckUtils;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.YoujiUtil;

import java.util.HashMap;
import java.util.Map;

public class ChallengeDataNet {

    public static void requestRanking(final String pkg) {
        if (YoujiUtil.isYouji(pkg) && MetaUserUtil.isLogin()) {
            final PointRankTimeInfo timeInfo = PointRankDaoUtil.getInstance().queryPointRankTimeInfo(MetaUserUtil.getCurrentUser().getUuId(), pkg);
            // No stored time info means nothing is refreshed. Otherwise the request goes out only
            // once more than 259,200,000 ms (3 × 24 × 60 × 60 × 1000, three days) have passed
            // since the last refresh.
            if (timeInfo == null || System.currentTimeMillis() - timeInfo.getRankRefreshTime() <= 3 * 24 * 60 * 60 * 1000) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("gamePkg", pkg);
            // The week index comes from the stored time info, so the server answers for the week
            // last recorded.
            params.put("weekIndex", String.valueOf(timeInfo.getWeekIndex()));
            HttpRequest httpRequest = HttpRequest.create(HttpApi.API().requestRanking(Constants.BASE_NEW_URL_INDEX + "rankservice/v2/points/weeklyRankInfo",
                    params));
            httpRequest.call(new OnRequestCallback<PointWeeklyRank>() {
                @Override
                public void onSuccess(PointWeeklyRank rank) {
                    if (rank.getAllRank() != null) {
                        PointRankDaoUtil.getInstance().refreshTotalRankInfo(pkg, rank.getAllRank());
                    }
                    if (rank.getRegionRank() != null) {
                        PointRankDaoUtil.getInstance().refreshRegionRankInfo(pkg, rank.getRegionRank());
                    }
                    // Time info is updated even if both rank lists were null, which restarts the
                    // three-day wait.
                    timeInfo.setWeekIndex(rank.getWeekIndex());
                    timeInfo.setRankRefreshTime(rank.getTimestamp()); // 注意用服务器端时间
                    PointRankDaoUtil.getInstance().refreshPointRankTimeInfo(timeInfo);
                }

                @Override
                public void onFailed(HttpBaseException e) {

                }
            });
        }
    }

    public static void requestOpponent(final String pkg) {
        Map<String, String> params = new HashMap<>();
        params.put("gamePkg", pkg);
        // Common parameters are added for this path before the request is built.
        PublicInterfaceDataManager.addCommonParams(params, "rankservice/v2/points/getBattlePlayer");
        HttpRequest httpRequest = HttpRequest.create(HttpApi.API().requestOpponent(Constants.BASE_NEW_URL_INDEX + "rankservice/v2/points/getBattlePlayer", params));
        httpRequest.call(new OnRequestCallback<PointBattlePlayer>() {
            // Holds the value last passed to onCache so that onFailed can fall back on it.
            PointBattlePlayer mCacheBean;

            @Override
            public void onSuccess(PointBattlePlayer pointBattlePlayer) {
                // An empty or missing player list counts as an error, and the pool is left
                // unchanged.
                if (!CheckUtils.isEmpty(pointBattlePlayer.getBattlePlayerList())) {
                    NetStatus.getInstance().setStatus(NetStatus.REQUEST_SUCCESS);
                    OpponentDataPool.getInstance().setOpponentData(pointBattlePlayer);
                } else {
                    NetStatus.getInstance().setStatus(NetStatus.REQUEST_ERROR);
                }
            }

            @Override
            public void onCache(PointBattlePlayer pointBattlePlayer) {
                super.onCache(pointBattlePlayer);
                mCacheBean = pointBattlePlayer;
            }

            @Override
            public void onFailed(HttpBaseException e) {
                // The error status is set first and is only replaced by success when the cached
                // bean has a non-empty player list, which is then published as if it came from the
                // server.
                NetStatus.getInstance().setStatus(NetStatus.REQUEST_ERROR);
                if (mCacheBean != null && !CheckUtils.isEmpty(mCacheBean.getBattlePlayerList())) {
                    NetStatus.getInstance().setStatus(NetStatus.REQUEST_SUCCESS);
                    OpponentDataPool.getInstance().setOpponentData(mCacheBean);
                }
            }
        });
    }

}
