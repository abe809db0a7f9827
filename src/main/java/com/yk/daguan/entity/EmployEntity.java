/*
 * Parcelable holder for one hiring requirement: trade and required skill or qualification, each
 * with a display text, plus headcount, salary range, pay method, an id and a position id.
 * Parceling depends on strict order: writeToParcel writes ten values and the Parcel constructor
 * reads them back in the same order, so any added or moved field must change both places alike.
 * Headcount and salary bounds stay strings, so no numeric or range check happens here.
 */
package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 添加招工需求需要的实体类
 */
public class EmployEntity implements Parcelable {
    /**
     * This is the only int field; every other field starts as an empty string rather than null.
     */
    private int employId;
    // 招工需求 工种
    private String employType = "";
    // 招工需求 工种的中文，汉字表现形式
    private String employTypeValue = "";
    // 招聘要求 技术等级 或者 资质要求
    private String employment = "";
    // 招聘要求中文，汉字表现形式
    private String employmentValue = "";
    // 招聘人数
    private String num = "";
    // 工资水平第1个输入的数字，从
    private String salaryFrom = "";
    // 工资水平第2个输入的数字，到
    private String salaryTo = "";
    // 薪酬福利
    private String paidWay = "";

    // messageEntity 和 appDictValue 的关联id
    private String positionId = "";

    public EmployEntity() {
    }

    /**
     * Reads must mirror writeToParcel one for one; a field set to null is written as null and read
     * back as null, not as the empty default.
     */
    protected EmployEntity(Parcel in) {
        employId = in.readInt();
        employType = in.readString();
        employTypeValue = in.readString();
        employment = in.readString();
        employmentValue = in.readString();
        num = in.readString();
        salaryFrom = in.readString();
        salaryTo = in.readString();
        paidWay = in.readString();
        positionId = in.readString();
    }

    /**
     * The Parcelable contract needs this creator so that Android can rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<EmployEntity> CREATOR = new Creator<EmployEntity>() {
        @Override
        public EmployEntity createFromParcel(Parcel in) {
            return new EmployEntity(in);
        }

        @Override
        public EmployEntity[] newArray(int size) {
            return new EmployEntity[size];
        }
    };

    public int getEmployId() {
        return employId;
    }

    public void setEmployId(int employId) {
        this.employId = employId;
    }

    public String getEmployType() {
        return employType;
    }

    public void setEmployType(String employType) {
        this.employType = employType;
    }

    public String getEmployTypeValue() {
        return employTypeValue;
    }

    public void setEmployTypeValue(String employTypeValue) {
        this.employTypeValue = employTypeValue;
    }

    public String getEmployment() {
        return employment;
    }

    public void setEmployment(String employment) {
        this.employment = employment;
    }

    public String getEmploymentValue() {
        return employmentValue;
    }

    public void setEmploymentValue(String employmentValue) {
        this.employmentValue = employmentValue;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSalaryFrom() {
        return salaryFrom;
    }

    public void setSalaryFrom(String salaryFrom) {
        this.salaryFrom = salaryFrom;
    }

    public String getSalaryTo() {
        return salaryTo;
    }

    public void setSalaryTo(String salaryTo) {
        this.salaryTo = salaryTo;
    }

    public String getPaidWay() {
        return paidWay;
    }

    public void setPaidWay(String paidWay) {
        this.paidWay = paidWay;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout and must match the constructor's read order
        // exactly.
        dest.writeInt(employId);
        dest.writeString(employType);
        dest.writeString(employTypeValue);
        dest.writeString(employment);
        dest.writeString(employmentValue);
        dest.writeString(num);
        dest.writeString(salaryFrom);
        dest.writeString(salaryTo);
        dest.writeString(paidWay);
        dest.writeString(positionId);
    }
}
