package com.yk.daguan.event;

/**
 * Posted (sticky) after a grabbed order changed, so the grab statistics and lists reload.
 */
public class UpdateStatisticEvent {
    private boolean update;

    /**
     * Posted sticky, so a list that registers after the change still reloads.
     */
    public UpdateStatisticEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
