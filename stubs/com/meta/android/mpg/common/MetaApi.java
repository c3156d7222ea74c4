package com.meta.android.mpg.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.HashMap;
import java.util.TreeMap;

import host.HostExample;

/**
 * Stands in for the game-side payment SDK: it prints what the host's mods send the game (login
 * answers, pay results) and answers a pay notice with the order's params, as the game's server
 * would after signing them.
 */
public class MetaApi {

    public static void init(Context context) {
        String pkg = context.getPackageName();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{pkg + "_META_LOGIN_RESP", pkg + "_META_PAY_NOTIFY", pkg + ".META_LOGIN_BACK",
                pkg + ".META_PAY_BACK", "core.meta.metaapp.GAME_PAY", "core.meta.metaapp.GAME_PAY.FAIL"}) {
            filter.addAction(action);
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                TreeMap<String, Object> values = new TreeMap<>();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        values.put(key, extras.get(key));
                    }
                }
                HostExample.log("game", intent.getAction() + " " + values);
                if (intent.getAction().endsWith("_META_PAY_NOTIFY")) {
                    HashMap<String, String> order = new HashMap<>();
                    order.put("pName", intent.getStringExtra("extra_name"));
                    order.put("pCode", intent.getStringExtra("extra_code"));
                    order.put("pCount", intent.getStringExtra("extra_count"));
                    order.put("amount", intent.getStringExtra("extra_price"));
                    order.put("type", intent.getStringExtra("extra_type"));
                    if (intent.getStringExtra("extra_voucher") != null) {
                        order.put("voucher", intent.getStringExtra("extra_voucher"));
                    }
                    context.sendBroadcast(new Intent(pkg + "_META_PAY_FILL").putExtra("extra_map", order));
                }
            }
        }, filter);
    }

    /** The host's pay result (IntermodalAgent.payBack). */
    static void modCall(boolean success, boolean autoResolve, String errMsg) {
        HostExample.log("game", "pay result success=" + success + " autoResolve=" + autoResolve + " error=" + errMsg);
    }
}
