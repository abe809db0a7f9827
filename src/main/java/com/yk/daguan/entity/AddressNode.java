package com.yk.daguan.entity;

/**
 * One entry of the address tree (AddressBean and its nested levels): its name, and the pinyin and
 * first letter the pickers fill in for sorting and for the letter headers.
 */
public class AddressNode {

    private String name;
    /**
     * Spelled as it stands; the pickers sort by this text.
     */
    private String namePingyin;
    /** Upper-case first letter of namePingyin */
    private String firstLetter;
    /** True on the first entry of a letter group, where the letter header is shown */
    private boolean showFirstLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePingyin() {
        return namePingyin;
    }

    public void setNamePingyin(String namePingyin) {
        this.namePingyin = namePingyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isShowFirstLetter() {
        return showFirstLetter;
    }

    public void setShowFirstLetter(boolean showFirstLetter) {
        this.showFirstLetter = showFirstLetter;
    }
}
