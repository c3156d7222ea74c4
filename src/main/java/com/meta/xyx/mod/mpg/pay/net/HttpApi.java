/*
 * Lazily builds the API service on its first call and then returns the cached instance on every
 * later call.
 */
package com.meta.xyx.mod.mpg.pay.net;

import com.meta.net.http.HttpInitialize;

public class HttpApi {

    private static API api;

    public static API API() {
        if (api == null) {
            api = (API) HttpInitialize.createService(API.class);
        }
        return api;
    }
}
