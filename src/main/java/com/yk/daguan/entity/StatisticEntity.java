/*
 * Holds an int id and four int counts and exposes a display type through ITypeBean. It has getters
 * and setters only, plus that one interface method.
 */
package com.yk.daguan.entity;

import java.io.Serializable;

public class StatisticEntity implements ITypeBean, Serializable {
    /**
     * displayType is package-private, non-final and has no setter. It stays 2 unless code in the
     * same package assigns it, and getDisplayType returns whatever it currently holds.
     */
    int displayType = 2;
    private int id;
    private int positionNum;
    private int positionContact;
    private int personnelNum;
    private int personnelContact;

    @Override
    public int getDisplayType() {
        return displayType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPositionNum() {
        return positionNum;
    }

    public void setPositionNum(int positionNum) {
        this.positionNum = positionNum;
    }

    public int getPositionContact() {
        return positionContact;
    }

    public void setPositionContact(int positionContact) {
        this.positionContact = positionContact;
    }

    public int getPersonnelNum() {
        return personnelNum;
    }

    public void setPersonnelNum(int personnelNum) {
        this.personnelNum = personnelNum;
    }

    public int getPersonnelContact() {
        return personnelContact;
    }

    public void setPersonnelContact(int personnelContact) {
        this.personnelContact = personnelContact;
    }
}
