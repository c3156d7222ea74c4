package com.meta.xyx.bean.model;

/**
 * Stand-in for the host's user bean; the run's settings give it ("user"), and the host's user
 * info answer has the same fields. Amounts are text: balance in 1/100 yuan, gold in coins.
 */
public class MetaUserInfo {
    private String uuId;
    private String sessionId;
    private String userName;
    private String userIcon;
    private String inviteCode;
    /** "true" for a man, "false" for a woman. */
    private String userGender;
    private String phoneNumber;
    private String userBalance;
    private String userGold;
    private String signature;
    private String cashMaxRecord;
    private String withdrawCashTimes;
    /** The identity card number of a certified user; empty when not certified. */
    private String frontCardNo = "";
    private int age;
    private boolean isGuest;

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

    public String getUserGender() {
        return userGender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public String getUserGold() {
        return userGold;
    }

    public String getSignature() {
        return signature;
    }

    public String getCashMaxRecord() {
        return cashMaxRecord;
    }

    public String getWithdrawCashTimes() {
        return withdrawCashTimes;
    }

    public String getFrontCardNo() {
        return frontCardNo;
    }

    public int getAge() {
        return age;
    }

    public boolean isGuest() {
        return isGuest;
    }
}
