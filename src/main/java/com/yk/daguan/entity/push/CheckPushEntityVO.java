/*
 * Groups CheckPushEntity options under one broad job type, with a select-all flag for the group.
 */
package com.yk.daguan.entity.push;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邮箱订阅check实体VO
 */
public class CheckPushEntityVO implements Serializable {
    /**
     * Starts empty rather than null; setList replaces the list object instead of copying its
     * items.
     */
    private ArrayList<CheckPushEntity> list = new ArrayList<CheckPushEntity>();//check列表
    private String employType = "";//职业类型(大项编码)
    private String employTypeValue = "";//职业类型(大项类别)
    /**
     * Stored on its own: setAll does not touch the items' isCheck flags, so callers must update
     * both when toggling the group.
     */
    private boolean isAll;//是否全选

    public ArrayList<CheckPushEntity> getList() {
        return list;
    }

    public void setList(ArrayList<CheckPushEntity> list) {
        this.list = list;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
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
}
