/*
 * Returns a SplitAPI service built by the shared HttpInitialize.createService factory.
 */
package com.meta.xyx.mod.split.http;

import com.meta.net.http.HttpInitialize;

public class SplitHttpAPI {
    public static SplitAPI SplitAPI() {
        return HttpInitialize.createService(SplitAPI.class);
    }
}
