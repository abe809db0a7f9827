/*
 * Plain record of one 观点 movement: flow number, reason, amount and time, all kept as strings.
 */
package com.yk.daguan.entity;

/**
 * One movement of 观点 (award or consumption).
 */
public class RechargeLog {

    private String flowNum;
    /** What the movement was for */
    private String msg;
    /**
     * Kept as text; nothing here parses it or checks its sign or format.
     */
    private String amount;
    private String createTime;

    public String getFlowNum() {
        return flowNum;
    }

    public void setFlowNum(String flowNum) {
        this.flowNum = flowNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
