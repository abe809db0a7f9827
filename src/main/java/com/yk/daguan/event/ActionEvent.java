package com.yk.daguan.event;

/**
 * Posted by a form's action row; eventName is the row's request key (e.g.
 * "work_total_wage_action"), which tells the subscribing screen what to do.
 */
public class ActionEvent {
    /**
     * The subscriber compares this as text, so it must match the row's key exactly.
     */
    private String eventName;

    public ActionEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
