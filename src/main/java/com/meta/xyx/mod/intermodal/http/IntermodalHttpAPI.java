/*
 * Returns the IntermodalAPI service from HttpInitialize.createService, asking for it again on each
 * call.
 */
package com.meta.xyx.mod.intermodal.http;

import com.meta.net.http.HttpInitialize;

public class IntermodalHttpAPI {
    public static IntermodalAPI IntermodalAPI() {
        return HttpInitialize.createService(IntermodalAPI.class);
    }
}
