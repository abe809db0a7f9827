/*
 * Holds one selectable job option for an email subscription list: its id, the broad type code and
 * label, the specific work type and its code, and whether it is checked. Being Serializable, it
 * can be put into an Intent or Bundle.
 */
package com.yk.daguan.entity.push;

import java.io.Serializable;

/**
 * 邮箱订阅check实体
 */
public class CheckPushEntity implements Serializable {
    private int employId;//职位ID
    /**
     * String fields start non-null, so callers can compare them without null checks until a setter
     * passes null.
     */
    private String employType = "";//职业类型(大项编码)
    private String employTypeValue = "";//职业类型(大项类别)
    private String employment = "";//工作性质(具体类别)
    private String employmentValue = "";//工作性质(具体编码)
    private boolean isCheck;//是否check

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

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Named setCheck and isCheck after the isCheck field, following the JavaBean boolean pattern.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
