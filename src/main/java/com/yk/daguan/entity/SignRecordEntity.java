/*
 * A serializable record of one clock entry, with the address, type, status and an id as strings
 * and the time as a long. It has getters and setters only.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

public class SignRecordEntity implements Serializable {
    private String addr;
    private String clockType;
    private String cmId;
    private String status;
    /**
     * clockTime is a primitive long, so an unset value reads as 0 rather than null, and this class
     * does not fix its unit.
     */
    private long clockTime;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getClockType() {
        return clockType;
    }

    public void setClockType(String clockType) {
        this.clockType = clockType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getClockTime() {
        return clockTime;
    }

    public void setClockTime(long clockTime) {
        this.clockTime = clockTime;
    }

    public String getCmId() {
        return cmId;
    }

    public void setCmId(String cmId) {
        this.cmId = cmId;
    }
}
