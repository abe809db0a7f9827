package com.yk.daguan.event;

/**
 * Posted (sticky) after the account balance changed, e.g. after a recharge, so the screens
 * showing it reload it.
 */
public class UpdateAccountEvent {
    private boolean update;

    /**
     * Posted sticky, so a screen that registers after the post still receives it.
     */
    public UpdateAccountEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
