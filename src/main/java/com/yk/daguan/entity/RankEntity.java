package com.yk.daguan.entity;

/**
 * One row of a leaderboard.
 */
public class RankEntity {

    private String username;
    /** File id of the avatar */
    private String avatar;
    /** The counted number (registrations, positions or orders) */
    private int pubNum;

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

    public int getPubNum() {
        return pubNum;
    }

    public void setPubNum(int pubNum) {
        this.pubNum = pubNum;
    }
}
