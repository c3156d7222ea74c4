package com.meta.xyx.ads;

import com.meta.xyx.component.ad.AdVideoShowCallback;

/**
 * Stand-in for the host's ad callback base: every event is ignored unless overridden.
 */
public class BaseAdCallback implements AdVideoShowCallback {
    @Override
    public void onVideoClose(String showId, String channel, String unitId) {
    }

    @Override
    public void onVideoShowFail(String showId, String channel, String unitId, String error) {
    }

    @Override
    public void onVideoClick(String showId, String channel, String unitId) {
    }
}
