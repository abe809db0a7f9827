/*
 * Holds one payment entry of a work record as plain strings, and turns its two-character status
 * and payment-method codes into display labels through statusStr and paytypeStr. Serializable lets
 * the whole object be passed wherever Java serialization is used.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

public class WorkRecordDetailMoneyEntity implements Serializable {

    private String pdId;
    private String payTIme;
    private String payType;
    private String settlePrice;
    private String jsPrice;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getPayTIme() {
        return payTIme;
    }

    public void setPayTIme(String payTIme) {
        this.payTIme = payTIme;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(String settlePrice) {
        this.settlePrice = settlePrice;
    }

    public String getJsPrice() {
        return jsPrice;
    }

    public void setJsPrice(String jsPrice) {
        this.jsPrice = jsPrice;
    }

    /**
     * Maps status "01", "02" and "03" to their own labels. Null or any other code falls through to
     * the same label as "01".
     */
    public String statusStr() {
        if("01".equals(status)){
            return "待确认";
        }else if("02".equals(status)){
            return "已确认";
        }else if("03".equals(status)){
            return "已拒绝";
        }
        return "待确认";
    }


    /**
     * Only "01" and "02" get their own labels. "03", null and every other code return the fallback
     * label.
     */
    public String paytypeStr() {
        if("01".equals(payType)){
            return "微信";
        }else if("02".equals(payType)){
            return "支付宝";
        }else if("03".equals(payType)){

        }
        return "其他";
    }




}
