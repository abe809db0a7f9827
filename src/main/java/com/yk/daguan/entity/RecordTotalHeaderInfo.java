/*
 * Holds five summary values as Strings behind plain getters and setters, with no checks or
 * arithmetic between them.
 */
package com.yk.daguan.entity;

public class RecordTotalHeaderInfo {
    private String totalWageSum;    //总记工费用
    private String settleWageSum;   //总工已结工资
    private String restWageSum;     //总工未结工资
    /**
     * A count kept as text like the sums above, so callers parse it before doing any arithmetic.
     */
    private String paidNum;         //总已支付人数


    public String getTotalWageSum() {
        return totalWageSum;
    }

    public void setTotalWageSum(String totalWageSum) {
        this.totalWageSum = totalWageSum;
    }

    public String getSettleWageSum() {
        return settleWageSum;
    }

    public void setSettleWageSum(String settleWageSum) {
        this.settleWageSum = settleWageSum;
    }

    public String getRestWageSum() {
        return restWageSum;
    }

    public void setRestWageSum(String restWageSum) {
        this.restWageSum = restWageSum;
    }

    public String getPaidNum() {
        return paidNum;
    }

    public void setPaidNum(String paidNum) {
        this.paidNum = paidNum;
    }

    public String getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(String recordNum) {
        this.recordNum = recordNum;
    }
    /**
     * Declared after its accessors, which Java allows anywhere in the class body, so this position
     * has no effect.
     */
    private String recordNum;       //已结工号数


}
