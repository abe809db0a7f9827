package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * One work record (记工) of a project member, with its wage totals. Passed between screens as a
 * Serializable extra.
 */
public class RecordWorkEntity implements Serializable {

    /** recordType codes, as WorkRecordCreateActivity sends them */
    public static final String TYPE_DIANGONG = "01";
    /**
     * These values must match the codes the create screen sends, or recordTypeStr falls back to
     * the raw code.
     */
    public static final String TYPE_BAOGONG = "02";
    public static final String TYPE_CHENGBAO = "03";

    private String recordId;
    private String username;
    private String avatar;
    /** "01" 点工, "02" 包工, "03" 承包 */
    private String recordType;
    private String recordTime;
    /**
     * The wage totals stay text as sent. settlePrice and restPrice are not checked against
     * totalWage here, so parse all three before any arithmetic.
     */
    private String totalWage;
    /** Amount already settled */
    private String settlePrice;
    /** Amount still to settle */
    private String restPrice;
    /** A deletion asked for: "01" waiting, "03" refused; empty when none */
    private String deleteStatus;
    /** The user who approves the deletion */
    private String deleteApprove;

    /**
     * The record type as a label: 点工, 包工 or 承包; an unknown code is returned as it is, and a
     * missing one as "".
     */
    public String recordTypeStr() {
        // equals is called on the constant, so a null recordType falls through to the last return
        // instead of throwing.
        if (TYPE_DIANGONG.equals(recordType)) {
            return "点工";
        } else if (TYPE_BAOGONG.equals(recordType)) {
            return "包工";
        } else if (TYPE_CHENGBAO.equals(recordType)) {
            return "承包";
        }
        // An unknown code is shown as its raw text: "04" shows as "04". A null code shows as "" so
        // a list row never shows "null".
        return recordType == null ? "" : recordType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getTotalWage() {
        return totalWage;
    }

    public void setTotalWage(String totalWage) {
        this.totalWage = totalWage;
    }

    public String getSettlePrice() {
        return settlePrice;
    }

    public void setSettlePrice(String settlePrice) {
        this.settlePrice = settlePrice;
    }

    public String getRestPrice() {
        return restPrice;
    }

    public void setRestPrice(String restPrice) {
        this.restPrice = restPrice;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getDeleteApprove() {
        return deleteApprove;
    }

    public void setDeleteApprove(String deleteApprove) {
        this.deleteApprove = deleteApprove;
    }
}
