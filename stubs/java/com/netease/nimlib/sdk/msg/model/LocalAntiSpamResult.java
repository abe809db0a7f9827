/*
 * Stand-in for the NIM SDK (the IM server can't be had here; basesdk 3.2.0 lacks it): the
 * verdict of MsgService.checkLocalAntiSpam.
 */
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {

    private final int operator;
    private final String content;

    /**
     * @param operator 0 pass, 1 the content had words replaced, 2 do not send, 3 send for review
     *                 on the server
     * @param content  the content after replacement (the original content otherwise)
     */
    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
