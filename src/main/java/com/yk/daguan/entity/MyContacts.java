package com.yk.daguan.entity;

/**
 * A contact from the phone book; index is the upper-case first letter of the name's pinyin.
 */
public class MyContacts {

    private String name;
    private String phone;
    private String index;

    public MyContacts() {
    }

    /**
     * Takes the index ready-made; nothing here derives it from the name, so callers must keep the
     * two consistent.
     */
    public MyContacts(String name, String phone, String index) {
        this.name = name;
        this.phone = phone;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
