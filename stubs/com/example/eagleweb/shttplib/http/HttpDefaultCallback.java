package com.example.eagleweb.shttplib.http;

/**
 * Stand-in for the host HTTP library's callback; HttpClient calls it on the main looper.
 */
public abstract class HttpDefaultCallback<T> {
    protected abstract void success(T bean);

    protected abstract void failed(ErrorMessage errorMessage);
}
