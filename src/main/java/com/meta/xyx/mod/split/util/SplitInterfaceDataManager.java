/*
 * Requests apprentice info over HTTP and passes the outcome to an optional Callback. The Retrofit
 * call from SplitHttpAPI is wrapped in HttpRequest. A success forwards the parsed bean unchanged.
 * A failure becomes an ErrorMessage that carries only the exception's message text.
 */
package com.meta.xyx.mod.split.util;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.xyx.Constants;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.mod.split.bean.SplitApprenticeInfo;
import com.meta.xyx.mod.split.http.SplitHttpAPI;

public class SplitInterfaceDataManager extends PublicInterfaceDataManager{

    /**
     * 请求师徒信息接口，结果通过回调返回
     */
    public static void getSplitApprenticeInfo(final Callback<SplitApprenticeInfo> callback) {
        // The path is appended to Constants.BASE_NEW_URL. Because the interface marks the
        // parameter with @Url, Retrofit uses this whole string as the request target.
        String url = Constants.BASE_NEW_URL + "split/login/u/getApprenticeInfo"; // 师徒登录接口
        HttpRequest.create(SplitHttpAPI.SplitAPI().getSplitApprenticeInfo(url))
                .call(new OnRequestCallback<SplitApprenticeInfo>() {
                    @Override
                    public void onSuccess(SplitApprenticeInfo data) {
                        // A null callback is allowed; the result is then simply dropped.
                        if (callback != null) {
                            callback.success(data);
                        }
                    }

                    public void onFailed(HttpBaseException e) {
                        if (callback != null) {
                            // Only the error text is copied across. Any exception from building
                            // the message or from the callback itself is printed and swallowed, so
                            // the caller gets no further signal.
                            try {
                                ErrorMessage message = new ErrorMessage();
                                message.setMsg(e.getErrorMsg());
                                callback.failed(message);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }
                });
    }

}
