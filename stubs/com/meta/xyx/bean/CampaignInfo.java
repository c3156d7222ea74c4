package com.meta.xyx.bean;

/**
 * Stand-in for the host's red-packet campaign bean.
 */
public class CampaignInfo {
    private String campaignId;

    public String getCampaignId() {
        return campaignId;
    }
}
