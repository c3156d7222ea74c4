/*
 * Sends challenge settlement and honor-bonus requests over HTTP and passes each outcome to the
 * single DataCallBack set through setDataCallBack. Each response handler does nothing when no
 * callback is set. getHornorBalance posts the game's points and score, saves the user's returned
 * points in the local point store, rebuilds the nearby ranking from that store and hands on the
 * enriched result. isAddHonorScale calls addHonorScale only when the user has not shared yet, so
 * the bonus ratio is fetched only then. The honor-addition methods pass on a server result or a
 * show/hide flag.
 */
package com.meta.xyx.mod.modt_challenge.dao;

import android.text.TextUtils;

import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.google.gson.Gson;
import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.Constants;
import com.meta.xyx.bean.CareerApiDataBean;
import com.meta.xyx.dao.PointRankDaoUtil;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.dao.bean.HonorAddition;
import com.meta.xyx.dao.bean.HonorAdditionShow;
import com.meta.xyx.dao.bean.RegionPointRankInfo;
import com.meta.xyx.dao.bean.TotalPointRankInfo;
import com.meta.xyx.dao.bean.UserPointInfo;
import com.meta.xyx.mod.modt_challenge.bean.HonorBallance;
import com.meta.xyx.mod.modt_challenge.bean.HonorOpponentListBean;
import com.meta.xyx.mod.modt_challenge.bean.RankingBean;
import com.meta.xyx.mod.modt_challenge.http.ChallengeHttpAPI;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.NetworkUtil;
import com.meta.xyx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeInterfaceDataManager extends PublicInterfaceDataManager {

  /**
   * Receives every result. It is null until setDataCallBack is called and is checked before each
   * use, so responses that arrive without a receiver are dropped.
   */
  private DataCallBack mDataCallBack;

  /**
   * 获取结算接口数据
   *
   * @param score 闯关成绩
   */
  public void getHornorBalance(String pkgName, int points, long score) {
    // An offline device sends no request; the callback gets wifiError with code 2, the same code
    // fetchError uses for this settlement call.
    if (!NetworkUtil.isNetworkAvailable(MetaCore.getContext())) {
      if (mDataCallBack != null) {
        mDataCallBack.wifiError(2);
      }
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("packName", pkgName);// 包名，表示记录那个游戏的积分
    params.put("points", points + "");// 这一次闯关排名后，获取的荣誉点数
    params.put("score", score + "");// 游戏内分数

    // Common parameters are added using the same path that the request URL below is built from.
    addCommonParams(params, "achievement/login/u/settlementHonorPoint");

    HttpRequest.create(ChallengeHttpAPI
        .ChallengeAPI()
        .getHornorBalance(Constants.BASE_NEW_URL + "achievement/login/u/settlementHonorPoint", params))
        .call(new OnRequestCallback<HonorBallance>() {
          @Override
          public void onSuccess(HonorBallance honorBallance) {
            if (LogUtil.isLog()) {
              LogUtil.d("NANXUAN_YOUJI", "结算接口：" + new Gson().toJson(honorBallance));
            }
            if (mDataCallBack != null) {
              // A response without data ends here silently: neither getHornorBalance nor
              // fetchError is called.
              if (honorBallance.getData() == null) {
                return;
              }
              HonorOpponentListBean opponentListBean = honorBallance.getData().getRank();
              // Without a ranking there is no board to build, so the result is shown as it came.
              if (opponentListBean == null) {
                mDataCallBack.getHornorBalance(honorBallance.getData(), score);
                return;
              }
              // The stored record for this user and game is reused when present; otherwise a new
              // one keyed by uuid and package name is made, so refreshUserPointInfo always gets a
              // record.
              UserPointInfo userPointInfo = PointRankDaoUtil.getInstance()
                  .queryUserPointInfo(MetaUserUtil.getCurrentUser().getUuId(), pkgName);

              if (userPointInfo == null) {
                userPointInfo = new UserPointInfo();
                userPointInfo.setUuid(MetaUserUtil.getCurrentUser().getUuId());
                userPointInfo.setGame(pkgName);
              }
              // 更新本地数据库的用户积分信息。
              userPointInfo.setPortrait(opponentListBean.getMyRankingInfo().getPortrait());
              userPointInfo.setNickname(opponentListBean.getMyRankingInfo().getNickName());
              userPointInfo.setPoints(opponentListBean.getMyRankingInfo().getPoints());
              PointRankDaoUtil.getInstance().refreshUserPointInfo(userPointInfo);

              // 获取排名信息
              List<RankingBean> myRankingList = new ArrayList<>();
              // getMyRoundRank returns a mixed list, and the loop below handles each item by type
              // while ignoring other types. For example, [title String, TotalPointRankInfo a,
              // Integer 5, TotalPointRankInfo b] sets the title and gives three RankingBeans in
              // that order, with the user's own row at rank 5.
              List<Object> myRank = PointRankDaoUtil.getInstance()
                  .getMyRoundRank(pkgName, opponentListBean.getMyRankingInfo().getNickName(),
                      opponentListBean.getMyRankingInfo().getPoints());
              // Integer 为当前用户排名，String 为榜单标题，其余为榜单上的其他用户
              for (Object item : myRank) {
                RankingBean rankingBean = new RankingBean();
                // The user's own row takes its fields from the server's ranking info, not from the
                // local store; only the rank comes from the integer.
                if (item instanceof Integer) {
                  rankingBean.setNickName(opponentListBean.getMyRankingInfo().getNickName());
                  rankingBean.setPortrait(opponentListBean.getMyRankingInfo().getPortrait());
                  rankingBean.setPoints(opponentListBean.getMyRankingInfo().getPoints());
                  rankingBean.setRank((int) item);
                  rankingBean.setSex(opponentListBean.getMyRankingInfo().getSex());
                  rankingBean.setCity(opponentListBean.getMyRankingInfo().getCity());
                  rankingBean.setRegion(opponentListBean.getMyRankingInfo().getRegion());
                  rankingBean.setCountry(opponentListBean.getMyRankingInfo().getCountry());
                  myRankingList.add(rankingBean);
                  // 同步当前用户的排名
                  opponentListBean.getMyRankingInfo().setRank((int) item);
                } else if (item instanceof String) {
                  // If several strings appear, the last one becomes the title.
                  opponentListBean.setRankingTitle(String.valueOf(item));
                } else if (item instanceof TotalPointRankInfo) {
                  TotalPointRankInfo totalPointRankInfo = (TotalPointRankInfo) item;
                  rankingBean.setNickName(totalPointRankInfo.getNickName());
                  rankingBean.setPortrait(totalPointRankInfo.getPortrait());
                  rankingBean.setPoints(totalPointRankInfo.getPoints());
                  rankingBean.setRank(totalPointRankInfo.getRank());
                  // Sex is turned into text with String.valueOf to fit RankingBean.
                  rankingBean.setSex(String.valueOf(totalPointRankInfo.getSex()));
                  rankingBean.setCity(totalPointRankInfo.getCity());
                  rankingBean.setRegion(totalPointRankInfo.getRegion());
                  rankingBean.setCountry(totalPointRankInfo.getCountry());
                  myRankingList.add(rankingBean);
                } else if (item instanceof RegionPointRankInfo) {
                  RegionPointRankInfo regionPointRankInfo = (RegionPointRankInfo) item;
                  rankingBean.setNickName(regionPointRankInfo.getNickName());
                  rankingBean.setPortrait(regionPointRankInfo.getPortrait());
                  rankingBean.setPoints(regionPointRankInfo.getPoints());
                  rankingBean.setRank(regionPointRankInfo.getRank());
                  rankingBean.setSex(String.valueOf(regionPointRankInfo.getSex()));
                  rankingBean.setCity(regionPointRankInfo.getCity());
                  rankingBean.setRegion(regionPointRankInfo.getRegion());
                  rankingBean.setCountry(regionPointRankInfo.getCountry());
                  myRankingList.add(rankingBean);
                }
              }
              // This local list replaces any ranking list the server sent, and it is set even when
              // empty.
              opponentListBean.setRankingList(myRankingList);

              // The callback gets the same data object, which now carries the local list, the
              // title and the user's synced rank.
              mDataCallBack.getHornorBalance(honorBallance.getData(), score);
            }
          }

          @Override
          public void onFailed(HttpBaseException e) {
            // A failed settlement is reported to the callback with the settlement's code 2; the
            // detailed toast is shown only when logging is enabled.
            if (mDataCallBack != null) {
              if (LogUtil.isLog()) {
                ToastUtil.showInterfaceError("结算接口：" + "\n" + e.getErrorMsg(), true);
              }
              mDataCallBack.fetchError(2, e.getErrorMsg());
            }
          }
        });
  }

  public void addHonorScale() {
    // Asks for the SHARE bonus ratio; a transport failure hides the bonus view.
    getCareerAddHonorScale("SHARE", new Callback<CareerApiDataBean<Double>>() {
      @Override
      public void success(CareerApiDataBean<Double> object) {
        if (LogUtil.isLog()) {
          LogUtil.d("NANXUAN_YOUJI", "获取加成比例：" + String.valueOf(object.getData()));
        }
        // A return code other than 200 calls nothing on the callback, not even dissMissHonor.
        if (mDataCallBack != null && object.getReturn_code() == 200) { //接口请求正常
          // The comparison unboxes the Double, so a ratio of 0.0 counts as zero and hides the
          // bonus just like null does; for example, 1.5 goes to getCareerApiData.
          if (object.getData() != null && object.getData() != 0) {
            mDataCallBack.getCareerApiData(object);
          } else {  //加成为0不用显示加成view
            mDataCallBack.dissMissHonor();
          }
        }
      }

      @Override
      public void failed(ErrorMessage error) {
        if (mDataCallBack != null) {
          mDataCallBack.dissMissHonor();
        }
      }
    });

  }

  public void isAddHonorScale(String pkgName) {
    getIsAddHonorScale("SHARE", pkgName, new Callback<CareerApiDataBean<Boolean>>() {
      @Override
      public void success(CareerApiDataBean<Boolean> object) {
        // As in addHonorScale, a code other than 200 calls nothing, while a transport failure
        // hides the bonus.
        if (mDataCallBack != null && object.getReturn_code() == 200) { //接口请求正常
          if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_YOUJI", "是否分享过=》" + String.valueOf(object.getData()));
          }
          // Code 200 with no data is treated as not yet shared.
          if (Boolean.TRUE.equals(object.getData())) { //已经分享过了
            mDataCallBack.dissMissHonor();
          } else {
            // This second request decides the outcome: getCareerApiData or dissMissHonor.
            addHonorScale();
          }
        }
      }

      @Override
      public void failed(ErrorMessage error) {
        if (mDataCallBack != null) {
          mDataCallBack.dissMissHonor();
        }
      }
    });
  }


  public void honorAddition(String pkgName) {
    // A null or empty package name returns with no request and no callback.
    if (TextUtils.isEmpty(pkgName)) {
      return;
    }
    honorAddition(pkgName, new Callback<HonorAddition>() {
      @Override
      public void success(HonorAddition honorAddition) {
        if (mDataCallBack != null) {
          mDataCallBack.honorAdditionSuccess(honorAddition);
        }
      }

      @Override
      public void failed(ErrorMessage errorMessage) {
        if (mDataCallBack != null) {
          mDataCallBack.honorAdditionFailed();
        }
      }
    });
  }

  public void honorAdditionShow() {
    honorAdditionShow(new Callback<HonorAdditionShow>() {
      @Override
      public void success(HonorAdditionShow honorAdditionShow) {
        if (mDataCallBack != null) {
          // The flag is the text v, and only a value that parses to 1 shows the addition: "1"
          // gives true, "2" gives false, an unparsable string lands in the catch and gives false,
          // and empty gives false.
          String v = honorAdditionShow.getData().getV();
          if (!TextUtils.isEmpty(v)) {
            try {
              int i = Integer.valueOf(v);
              mDataCallBack.honorAdditionShow(i == 1);
            } catch (Exception e) {
              mDataCallBack.honorAdditionShow(false);
            }
          } else {
            mDataCallBack.honorAdditionShow(false);
          }
        }
      }

      @Override
      public void failed(ErrorMessage errorMessage) {
        // A failed request hides the addition, the same as a non-1 value.
        if (mDataCallBack != null) {
          mDataCallBack.honorAdditionShow(false);
        }
      }
    });
  }

  /**
   * Replaces the single receiver. Handlers read the field when they run, so setting null also
   * silences responses to requests already sent.
   */
  public void setDataCallBack(DataCallBack dataCallBack) {
    mDataCallBack = dataCallBack;
  }
}
