package com.meta.analytics.core;

import java.util.LinkedHashMap;
import java.util.Map;

import host.HostExample;

/**
 * Stand-in for the host's analytics client: each event is printed with its params.
 */
public class Analytics {
    private final String kind;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private Analytics(String kind) {
        this.kind = kind;
    }

    public static Analytics kind(String kind) {
        return new Analytics(kind);
    }

    public Analytics put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        HostExample.event(kind, params.isEmpty() ? "" : params.toString());
    }
}
