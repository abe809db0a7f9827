package com.yk.daguan.event;

/**
 * Asks the order list to call the contact of the order at index.
 */
public class CallPhoneEvent {
    private int index;

    /**
     * Position of the order's row in the list when the event was posted.
     */
    public CallPhoneEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
