package com.yk.daguan;

/**
 * Where a phone-number friend request between the current user and a chat partner stands.
 */
public class CommunicatInfo {

    /** The current user has asked the partner, found by phone number, and waits for an answer */
    private boolean sendingRequestByPhoneNum;
    /** The partner found the current user by phone number and waits for an answer */
    private boolean requestedByPhoneNum;

    /**
     * Both flags start false, meaning neither side has asked the other by phone number.
     */
    public CommunicatInfo() {
    }

    /**
     * The two flags are independent, so both are true when each side asked the other by phone
     * number.
     */
    public CommunicatInfo(boolean sendingRequestByPhoneNum, boolean requestedByPhoneNum) {
        this.sendingRequestByPhoneNum = sendingRequestByPhoneNum;
        this.requestedByPhoneNum = requestedByPhoneNum;
    }

    public boolean isSendingRequestByPhoneNum() {
        return sendingRequestByPhoneNum;
    }

    public void setSendingRequestByPhoneNum(boolean sendingRequestByPhoneNum) {
        this.sendingRequestByPhoneNum = sendingRequestByPhoneNum;
    }

    public boolean isRequestedByPhoneNum() {
        return requestedByPhoneNum;
    }

    public void setRequestedByPhoneNum(boolean requestedByPhoneNum) {
        this.requestedByPhoneNum = requestedByPhoneNum;
    }
}
