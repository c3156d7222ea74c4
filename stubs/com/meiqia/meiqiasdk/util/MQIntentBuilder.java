package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import host.HostPageActivity;

/**
 * Stand-in for the customer-service chat SDK's intent builder: it opens the host's page for the
 * chat with the client's info as extras.
 */
public class MQIntentBuilder {
    private final Context context;
    private HashMap<String, String> clientInfo = new HashMap<>();

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, HostPageActivity.class).putExtra("page", "customer_service");
        for (java.util.Map.Entry<String, String> info : clientInfo.entrySet()) {
            intent.putExtra(info.getKey(), info.getValue());
        }
        return intent;
    }
}
