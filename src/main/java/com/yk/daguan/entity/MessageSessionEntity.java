/*
 * Plain holder for one message session row: icon URL, title, text and time, all strings with
 * direct getters and setters. Unlike the Parcelable entities beside it, it implements no
 * serialization interface, and sessionTime is kept as text rather than as a date.
 */
package com.yk.daguan.entity;

/**
 * 消息中会话实体
 */
public class MessageSessionEntity {

    private String sessionIconUrl;
    private String sessionTitle;
    private String sessionText;
    private String sessionTime;

    public String getSessionIconUrl() {
        return sessionIconUrl;
    }

    public void setSessionIconUrl(String sessionIconUrl) {
        this.sessionIconUrl = sessionIconUrl;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public String getSessionText() {
        return sessionText;
    }

    public void setSessionText(String sessionText) {
        this.sessionText = sessionText;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

}
