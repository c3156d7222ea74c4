package com.meta.xyx.http;

import com.meta.net.http.HttpInitialize;

/**
 * Stand-in for the host's service holder.
 */
public class HttpApi {
    public static API API() {
        return HttpInitialize.createService(API.class);
    }
}
