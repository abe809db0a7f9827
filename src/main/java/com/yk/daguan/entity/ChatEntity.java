package com.yk.daguan.entity;

/**
 * One bubble in the project chat; left means it was sent by the other side.
 */
public class ChatEntity {

    private String message;
    /**
     * False means the bubble is the current user's own and is drawn on the right.
     */
    private boolean left;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }
}
