/*
 * Holds one withdrawal record as it is listed. The amount and the time stay text, and the status
 * is a bare int code.
 */
package com.yk.daguan.entity;

/**
 * One withdrawal request.
 */
public class WithdrawEntity {

    private String flowNum;
    private String applyTime;
    /**
     * Kept as text, so it must be parsed before it is added or compared.
     */
    private String amount;
    /** 0 under review, 1 paid, 2 refused */
    private int type;
    /** Remark, e.g. why it was refused */
    private String content;

    public String getFlowNum() {
        return flowNum;
    }

    public void setFlowNum(String flowNum) {
        this.flowNum = flowNum;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Returns the raw code unchanged; no check limits it to 0 to 2.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
