package com.meta.xyx.component.ad;

/**
 * Stand-in for the host ad SDK's video callback.
 */
public interface AdVideoShowCallback {
    void onVideoClose(String showId, String channel, String unitId);

    void onVideoShowFail(String showId, String channel, String unitId, String error);

    void onVideoClick(String showId, String channel, String unitId);
}
