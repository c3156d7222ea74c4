package com.meta.net.http;

import com.meta.xyx.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the host network library's setup: retrofit with gson, relative paths against
 * Constants.BASE_NEW_URL_INDEX (from the run's settings).
 */
public class HttpInitialize {
    public static <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(Constants.BASE_NEW_URL_INDEX)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
