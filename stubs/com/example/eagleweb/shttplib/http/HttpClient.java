package com.example.eagleweb.shttplib.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import host.HostExample;

/**
 * Stand-in for the host HTTP library: a GET with the params as query, the JSON answer parsed
 * with gson, the result delivered on the main looper. An answer with a "return_code" other than
 * 200 is a failure that the server returned (ErrorMessage.isErrorReturnResult).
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
                JsonElement answer = JsonParser.parseString(HostExample.httpGet(url, params));
                if (answer.isJsonObject() && answer.getAsJsonObject().has("return_code")
                        && answer.getAsJsonObject().get("return_code").getAsInt() != 200) {
                    JsonObject result = answer.getAsJsonObject();
                    String message = result.has("return_msg") ? result.get("return_msg").getAsString()
                            : "return_code " + result.get("return_code").getAsInt();
                    main.post(() -> callback.failed(ErrorMessage.returnResult(message)));
                    return;
                }
                final T bean = new Gson().fromJson(answer, type);
                main.post(() -> callback.success(bean));
            } catch (Exception e) {
                main.post(() -> callback.failed(ErrorMessage.create(HostExample.describe(e))));
            }
        });
    }
}
