/*
 * Holds the figures shown on the personal page and the nested full user record. Every figure is
 * kept as the string it arrived as, so it must be parsed before any arithmetic.
 */
package com.yk.daguan.entity;

/**
 * The "me" page summary of a user, with the full user record.
 */
public class UserMeInfo {

    private String username;
    private String avatar;
    private String score;
    /** Number of good evaluations */
    private String scoreNum;
    private String cooperationNum;
    /** Wages still owed to the user */
    private String toPay;
    /**
     * Stays null until something sets it, so readers need a null check before reaching into the
     * user record.
     */
    private UserInfoEntity user;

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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(String scoreNum) {
        this.scoreNum = scoreNum;
    }

    public String getCooperationNum() {
        return cooperationNum;
    }

    public void setCooperationNum(String cooperationNum) {
        this.cooperationNum = cooperationNum;
    }

    public String getToPay() {
        return toPay;
    }

    public void setToPay(String toPay) {
        this.toPay = toPay;
    }

    public UserInfoEntity getUser() {
        return user;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }
}
