package com.example.eagleweb.shttplib.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import host.HostExample;

/**
 * Stand-in for the host HTTP library: a GET with the params as query, the JSON answer parsed
 * with gson, the result delivered on the main looper.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public <T> void get(String url, Map<String, String> params, Class<T> type, HttpDefaultCallback<T> callback) {
        get(url, params, type, true, callback);
    }

    /** The flag of the host's four-argument form has no effect here. */
    public <T> void get(final String url, final Map<String, String> params, final Class<T> type, boolean flag,
                        final HttpDefaultCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HostExample.background(() -> {
            try {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.append(query.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
                int code = connection.getResponseCode();
                if (code != 200) {
                    main.post(() -> callback.failed(ErrorMessage.create("HTTP " + code)));
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(bytes);
                }
                final T bean = new Gson().fromJson(bytes.toString(StandardCharsets.UTF_8), type);
                main.post(() -> callback.success(bean));
            } catch (Exception e) {
                main.post(() -> callback.failed(ErrorMessage.create(e.getClass().getSimpleName() + ": " + e.getMessage())));
            }
        });
    }
}
