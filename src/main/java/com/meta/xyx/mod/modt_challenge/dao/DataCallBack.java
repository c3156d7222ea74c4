/*
 * Receives the results of the challenge data requests; both error methods take a code naming the
 * request, which is 2 for the settlement call.
 */
package com.meta.xyx.mod.modt_challenge.dao;

import com.meta.xyx.bean.CareerApiDataBean;
import com.meta.xyx.dao.bean.HonorAddition;
import com.meta.xyx.mod.modt_challenge.bean.HonorBallance;

public interface DataCallBack {
  void wifiError(int errorCode);

  void fetchError(int errorCode, String error);

  void getHornorBalance(HonorBallance.HonorBallanceBean object, long score);

  void getCareerApiData(CareerApiDataBean<Double> object);

  void dissMissHonor();

  void honorAdditionSuccess(HonorAddition honorAddition);

  void honorAdditionFailed();

  void honorAdditionShow(boolean show);
}
