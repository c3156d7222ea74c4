package com.meta.net.http;

import com.meta.net.http.exception.HttpBaseException;

/**
 * Stand-in for the host network library's request callback. HttpRequest delivers a cached answer
 * to onCache first (when its cache strategy keeps one), then onSuccess or onFailed, on the main
 * looper.
 */
public abstract class OnRequestCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailed(HttpBaseException error);

    public void onCache(T data) {
    }
}
