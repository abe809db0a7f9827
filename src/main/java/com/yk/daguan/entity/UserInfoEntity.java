/*
 * Holds the logged-in user's record as plain getters and setters. Two members derive values
 * instead of storing them: isUserIdComfirmed turns the verification code into a yes or no, and
 * getUserAccout gives the loosely typed account as text. A fastjson annotation keeps that derived
 * text out of the JSON this object is written to.
 */
package com.yk.daguan.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * The logged-in user as the server sends it at login.
 */
public class UserInfoEntity {

    private String id;
    private String uid;
    private String mobile;
    private String username;
    private String avatar;
    private String address;
    private String promotionCode;
    /**
     * Typed as Object, so the parsed value is kept in whatever JSON type it arrived as, number or
     * string; read it through getUserAccout when text is needed.
     */
    private Object userAccount;
    /** "0" pending review, "1" verified, "2" not submitted */
    private String idComfirmed;
    /** 0 silver, 1 gold, 2 black gold */
    private int isAlliance;
    private Date allianceEndTime;
    private String registerTimeTo;
    private String hyStatus;
    private boolean userVip;

    public boolean isUserIdComfirmed() {
        // True only for the exact string "1". "0", "2", null or any other value give false, and
        // calling equals on the literal keeps a null field from throwing.
        return "1".equals(idComfirmed);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public Object getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(Object userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * The account as text (null when there is none); P2PMessageActivity calls it by this spelling
     * to get the number to call.
     */
    @JSONField(serialize = false)
    public String getUserAccout() {
        // String.valueOf gives the value's own text, so a number 12345 and a string "12345" both
        // come out as "12345". The serialize=false annotation keeps this derived text from being
        // written as an extra key beside userAccount.
        return userAccount == null ? null : String.valueOf(userAccount);
    }

    public String getIdComfirmed() {
        return idComfirmed;
    }

    public void setIdComfirmed(String idComfirmed) {
        this.idComfirmed = idComfirmed;
    }

    public int getIsAlliance() {
        return isAlliance;
    }

    public void setIsAlliance(int isAlliance) {
        this.isAlliance = isAlliance;
    }

    public Date getAllianceEndTime() {
        return allianceEndTime;
    }

    public void setAllianceEndTime(Date allianceEndTime) {
        this.allianceEndTime = allianceEndTime;
    }

    public String getRegisterTimeTo() {
        return registerTimeTo;
    }

    public void setRegisterTimeTo(String registerTimeTo) {
        this.registerTimeTo = registerTimeTo;
    }

    public String getHyStatus() {
        return hyStatus;
    }

    public void setHyStatus(String hyStatus) {
        this.hyStatus = hyStatus;
    }

    public boolean isUserVip() {
        return userVip;
    }

    public void setUserVip(boolean userVip) {
        this.userVip = userVip;
    }
}
