package com.meta.xyx.mod.floatball.bean;

/**
 * The server's answer to a red packet claim: "SUCCESS" or an error name (returnMsg), what was
 * won ("CASH" in 1/100 yuan, else gold) and the seconds to play for the next packet.
 */
public class RedPackCashInfo {
    /**
     * Seconds of play until the next packet.
     */
    private int next_redpack_time;
    private String returnType;
    private String returnMsg;
    private String type;
    /**
     * The unit depends on type: with "CASH", 250 is 2.5 yuan; otherwise it is a count of gold.
     */
    private int amount;

    public int getNext_redpack_time() {
        return next_redpack_time;
    }

    public String getReturnType() {
        return returnType;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
