package com.meta.xyx.bean.model;

/**
 * Stand-in for the host's user bean; the run's settings give it ("user").
 */
public class MetaUserInfo {
    private String uuId;
    private String sessionId;
    private String userName;
    private String userIcon;
    private String inviteCode;

    public String getUuId() {
        return uuId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
