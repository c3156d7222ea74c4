package com.meta.xyx.mod.mpg.pay.bean;

/**
 * A voucher of the game. Amounts in cents: value or cut is the discount, total the least price it
 * applies to, price what it costs to get (priceType 0 free, 1 coins, 2 cents). obtainStatus: 1
 * received, 2 available, 3 locked.
 */
public class Voucher {
    private String id;
    private String propId;
    private String name;
    private String validity;
    /**
     * value and cut are the same kind of amount, and either may carry the discount. For example,
     * cut 500 with total 2000 takes 5 yuan off orders of at least 20 yuan.
     */
    private int value;
    private int cut;
    private int total;
    private int price;
    private int priceType;
    /**
     * Besides id, only obtainStatus has a setter, so it is the one field expected to change after
     * parsing.
     */
    private int obtainStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPropId() {
        return propId;
    }

    public String getName() {
        return name;
    }

    public String getValidity() {
        return validity;
    }

    public int getValue() {
        return value;
    }

    public int getCut() {
        return cut;
    }

    public int getTotal() {
        return total;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getObtainStatus() {
        return obtainStatus;
    }

    public void setObtainStatus(int obtainStatus) {
        this.obtainStatus = obtainStatus;
    }
}
