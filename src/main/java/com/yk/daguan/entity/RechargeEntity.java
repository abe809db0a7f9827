/*
 * Plain bean for one recharge order, read and written through its getters and setters. Price and
 * createTime are kept as text, and ispay is an int flag.
 */
package com.yk.daguan.entity;

/**
 * One recharge order of the user.
 */
public class RechargeEntity {

    /** Trade number sent to the pay channel */
    private String out_trade_no;
    private String payType;
    /**
     * The price is kept as text, so nothing here does arithmetic on it.
     */
    private String price;
    /** 1 when the payment went through */
    private int ispay;
    private String createTime;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
