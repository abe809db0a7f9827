package com.yk.daguan.entity;

import java.io.Serializable;

/**
 * An evaluation someone left on a user.
 */
public class CommentEntity implements Serializable {

    /** Name of the user who wrote it */
    private String evaluateUser;
    /** File id of that user's avatar */
    private String avatar;
    private String content;
    /** Score from 1 to 5, as text */
    private String grade;

    public String getEvaluateUser() {
        return evaluateUser;
    }

    public void setEvaluateUser(String evaluateUser) {
        this.evaluateUser = evaluateUser;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
