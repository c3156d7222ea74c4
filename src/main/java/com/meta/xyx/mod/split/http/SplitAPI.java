/*
 * Retrofit service interface with one GET call that fetches apprentice info from a full URL
 * supplied by the caller.
 */
package com.meta.xyx.mod.split.http;

import com.meta.xyx.mod.split.bean.SplitApprenticeInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface SplitAPI {
    @GET
    Call<SplitApprenticeInfo> getSplitApprenticeInfo(@Url String url);
}
