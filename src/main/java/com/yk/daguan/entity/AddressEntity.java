package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * A delivery address of the user. It is passed to the edit screen as a Serializable extra and
 * sent back to the server as JSON.
 */
public class AddressEntity implements Serializable {

    /** Null for an address that has not been saved yet */
    private String id;
    /** Contact name */
    private String username;
    /**
     * Contact phone number.
     */
    private String mobile;
    /** Province, city and district */
    private String area;
    /** Street and house number */
    private String address;
    /** 1 for the default address, 0 otherwise */
    private int isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
