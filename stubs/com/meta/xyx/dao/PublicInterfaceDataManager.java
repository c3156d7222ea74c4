package com.meta.xyx.dao;

import android.os.Handler;
import android.os.Looper;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.google.gson.Gson;
import com.meta.xyx.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import host.HostExample;

/**
 * Stand-in for the host's data calls. Each call asks the stand-in server (Constants.BASE_NEW_URL)
 * at "host/" + the call's name with its arguments as query, and hands the JSON answer, parsed as
 * the callback's type, to the callback on the main looper.
 */
public class PublicInterfaceDataManager {

    public interface Callback<T> {
        void success(T data);

        void failed(ErrorMessage error);
    }

    /** A GET of "host/NAME" with the params; a null callback only sends it. */
    static <T> void hostCall(final String name, final Map<String, String> params, final Type type, final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HostExample.background(() -> {
            try {
                StringBuilder url = new StringBuilder(Constants.BASE_NEW_URL).append("host/").append(name);
                char separator = '?';
                for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
                    url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    separator = '&';
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                final int code = connection.getResponseCode();
                if (code != 200) {
                    if (callback != null) {
                        main.post(() -> callback.failed(ErrorMessage.create("HTTP " + code)));
                    }
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(bytes);
                }
                final T data = new Gson().fromJson(bytes.toString(StandardCharsets.UTF_8), type);
                if (callback != null) {
                    main.post(() -> callback.success(data));
                }
            } catch (Exception e) {
                if (callback != null) {
                    main.post(() -> callback.failed(ErrorMessage.create(e.getClass().getSimpleName() + ": " + e.getMessage())));
                }
            }
        });
    }
}
