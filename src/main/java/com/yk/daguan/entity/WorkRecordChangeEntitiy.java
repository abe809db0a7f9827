/*
 * A serializable pair of strings, an id and an approval time, with getters and setters only.
 * approveTime is kept as text and not parsed here.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

public class WorkRecordChangeEntitiy implements Serializable {
    private String rcId;
    private String approveTime;

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public String getRcId() {
        return rcId;
    }

    public void setRcId(String rcId) {
        this.rcId = rcId;
    }
}
