/*
 * Retrofit interface with one GET call that fetches the honor balance from a caller-supplied full
 * URL and query map.
 */
package com.meta.xyx.mod.modt_challenge.http;

import com.meta.xyx.mod.modt_challenge.bean.HonorBallance;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ChallengeAPI {

    @GET
    Call<HonorBallance> getHornorBalance(@Url String url, @QueryMap Map<String,String> maps);
}
