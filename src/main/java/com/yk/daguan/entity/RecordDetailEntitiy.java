/*
 * Holds the fields of one work record, with its people kept as FormMemberEntity objects. Unlike
 * the other entities here, it is a plain bean that does not implement Parcelable. Every amount,
 * count and time is kept as a String, and no setter validates or converts anything, so callers
 * must parse values before doing arithmetic or comparing them.
 */
package com.yk.daguan.entity;

import java.util.List;

public class RecordDetailEntitiy {

    private String recordId;

    private String recordTime;

    private String wageScale;

    private String jobStandard; //作业标准

    /**
     * overTime2 is declared before overTime1. The two are independent strings, and nothing here
     * relates them to workTime or totalWage.
     */
    private String overTime2;

    private String overTime1;

    private String workTime;    //工作时长

    /**
     * Stored as given, and nothing here checks that it agrees with workTime, wageScale or the
     * overtime values.
     */
    private String totalWage;   //总工资

    private String address;     //地点

    private String leaderUser;

    private String endTime;

    /**
     * unit1 and unit are separate fields, and this class makes no link between them.
     */
    private String unit1;

    private String unit;

    /**
     * totalNum and totalPrice are text too, so a value such as "12.5" stays a string until a
     * caller parses it.
     */
    private String totalNum;

    private String totalPrice;

    private List<String> imgUrlList;

    private String remark;          //备注

    /**
     * The name suggests ids, but the list holds FormMemberEntity objects rather than strings.
     */
    private List<FormMemberEntity> syncIdList;//记工人员

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getWageScale() {
        return wageScale;
    }

    public void setWageScale(String wageScale) {
        this.wageScale = wageScale;
    }

    public String getJobStandard() {
        return jobStandard;
    }

    public void setJobStandard(String jobStandard) {
        this.jobStandard = jobStandard;
    }

    public String getOverTime2() {
        return overTime2;
    }

    public void setOverTime2(String overTime2) {
        this.overTime2 = overTime2;
    }

    public String getOverTime1() {
        return overTime1;
    }

    public void setOverTime1(String overTime1) {
        this.overTime1 = overTime1;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getTotalWage() {
        return totalWage;
    }

    public void setTotalWage(String totalWage) {
        this.totalWage = totalWage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLeaderUser() {
        return leaderUser;
    }

    public void setLeaderUser(String leaderUser) {
        this.leaderUser = leaderUser;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<FormMemberEntity> getSyncIdList() {
        return syncIdList;
    }

    /**
     * Keeps the caller's list reference, so changes made to that list afterwards are visible
     * through getSyncIdList.
     */
    public void setSyncIdList(List<FormMemberEntity> syncIdList) {
        this.syncIdList = syncIdList;
    }
}
