/*
 * Fetches two level thresholds from the settings service and stores each string in shared
 * preferences, where GameInfoManager reads them under LIMITE_LEVEL and MAX_LEVEL. Both requests
 * run asynchronously through HttpRequest and share one success rule: the value is saved only when
 * return_code is 200, data is present and its v field is non-empty. A failed request or a rejected
 * reply leaves the previously stored value, or the reader's default, in place.
 */
package com.meta.xyx.mod.gameinfo;

import android.text.TextUtils;

import bridge.call.MetaCore;

import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.Constants;
import com.meta.xyx.bean.SettingBean;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.http.HttpApi;

public class GameInfoFromNet {

    public static GameInfoFromNet instance;

    /**
     * Lazily creates the shared instance with double-checked locking on the class object.
     */
    public static GameInfoFromNet getInstance() {
        if (instance == null) {
            synchronized (GameInfoFromNet.class) {
                if (instance == null) {
                    instance = new GameInfoFromNet();
                }
            }
        }
        return instance;
    }

    public static final String LIMITE_LEVEL = "limite_level";
    public static final String MAX_LEVEL = "max_level";

    public void getLimitTenLevelFromNet() {
        HttpRequest.create(HttpApi.API().getLimitTenLevelFromNet(Constants.BASE_NEW_URL + "setting/limiteLevel")).call(new OnRequestCallback<SettingBean>() {
            @Override
            public void onSuccess(SettingBean settingBean) {
                // Only a 200 code with a non-empty value overwrites the stored limit; other
                // replies change nothing.
                if (settingBean.getReturn_code() == 200) {
                    if (settingBean.getData() != null) {
                        String v = settingBean.getData().getV();
                        if (!TextUtils.isEmpty(v)) {
                            SharedPrefUtil.saveString(MetaCore.getContext(), LIMITE_LEVEL, v);
                        }
                    }
                }
            }

            // Failures are ignored, so the last saved limit stays in effect.
            @Override
            public void onFailed(HttpBaseException exception) {

            }
        });
    }

    public void getMaxLevelFromNet() {
        HttpRequest.create(HttpApi.API().getMaxLevelFromNet(Constants.BASE_NEW_URL + "setting/maxLevel")).call(new OnRequestCallback<SettingBean>() {
            @Override
            public void onSuccess(SettingBean settingBean) {
                if (settingBean.getReturn_code() == 200) {
                    if (settingBean.getData() != null) {
                        String v = settingBean.getData().getV();
                        if (!TextUtils.isEmpty(v)) {
                            SharedPrefUtil.saveString(MetaCore.getContext(), MAX_LEVEL, v);
                        }
                    }
                }
            }

            @Override
            public void onFailed(HttpBaseException exception) {

            }
        });
    }
}
