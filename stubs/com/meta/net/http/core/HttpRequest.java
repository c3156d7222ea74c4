package com.meta.net.http.core;

import android.os.Handler;
import android.os.Looper;

import com.meta.net.cache.CacheStrategy;
import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.exception.HttpBaseException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import host.HostExample;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Stand-in for the host network library's request: runs a retrofit call off the main thread and
 * delivers the result on the main looper.
 */
public class HttpRequest<T> {
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    private final Call<T> call;
    private CacheStrategy cacheStrategy = CacheStrategy.CACHE_THEN_REQUEST;

    private HttpRequest(Call<T> call) {
        this.call = call;
    }

    public static <T> HttpRequest<T> create(Call<T> call) {
        return new HttpRequest<>(call);
    }

    public HttpRequest<T> cacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void call(final OnRequestCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HostExample.background(() -> {
            String key = null;
            try {
                key = key();
                final T cached = (T) CACHE.get(key);
                if (cached != null && cacheStrategy.usesCache()) {
                    main.post(() -> callback.onCache(cached));
                }
                Response<T> response = call.execute();
                final T body = response.body();
                if (response.isSuccessful() && body != null) {
                    CACHE.put(key, body);
                    main.post(() -> callback.onSuccess(body));
                } else {
                    final HttpBaseException error = new HttpBaseException("HTTP " + response.code() + " " + response.message());
                    main.post(() -> callback.onFailed(error));
                }
            } catch (Exception e) {
                final HttpBaseException error = new HttpBaseException(e.getClass().getSimpleName() + ": " + e.getMessage());
                main.post(() -> callback.onFailed(error));
            }
        });
    }

    private String key() throws java.io.IOException {
        Buffer body = new Buffer();
        if (call.request().body() != null) {
            call.request().body().writeTo(body);
        }
        return call.request().method() + " " + call.request().url() + " " + body.readUtf8();
    }
}
