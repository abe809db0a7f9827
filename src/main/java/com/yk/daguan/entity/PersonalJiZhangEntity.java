/*
 * Serializable record of one tally entry, with its name, budget, expense and remaining amounts,
 * times, type, reasons, remark and ids, all kept as strings. Nothing here computes or checks
 * amounts, so residue is stored as given rather than derived from budget minus expense, and the
 * times are never parsed.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * Each of the eleven private fields is exposed through a plain getter and setter with no
 * validation, so null and empty strings pass through unchanged.
 */
public class PersonalJiZhangEntity implements Serializable{
    private String tallyName;
    private String budget;
    private String expense;
    private String residue;
    private String tallyTime;
    private String type;
    /**
     * teId and tallyId are separate identifiers, and the class never links or compares them.
     */
    private String teId;
    private String expenseTime;
    private String reasons;
    private String remark;
    private String tallyId;

    public String getTallyName() {
        return tallyName;
    }

    public void setTallyName(String tallyName) {
        this.tallyName = tallyName;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getExpense() {
        return expense;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    public String getTallyTime() {
        return tallyTime;
    }

    public void setTallyTime(String tallyTime) {
        this.tallyTime = tallyTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTeId() {
        return teId;
    }

    public void setTeId(String teId) {
        this.teId = teId;
    }

    public String getExpenseTime() {
        return expenseTime;
    }

    public void setExpenseTime(String expenseTime) {
        this.expenseTime = expenseTime;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTallyId() {
        return tallyId;
    }

    public void setTallyId(String tallyId) {
        this.tallyId = tallyId;
    }

}
