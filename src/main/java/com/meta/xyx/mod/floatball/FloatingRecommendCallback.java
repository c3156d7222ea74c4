/*
 * Receives the outcome of FloatingViewManager.getRecommendItems: either a converted app list or an
 * error message.
 */
package com.meta.xyx.mod.floatball;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.xyx.bean.model.MetaAppInfo;

import java.util.List;

public interface FloatingRecommendCallback {
    void recommendItems(List<MetaAppInfo> list);
    void fetchError(ErrorMessage errorMessage);
}
