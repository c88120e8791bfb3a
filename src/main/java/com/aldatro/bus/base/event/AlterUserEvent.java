package com.aldatro.bus.base.event;

/**
 * Posted when the user's data changed; ugcEdit marks a change of the child data.
 */
public class AlterUserEvent {
    private boolean ugcEdit;

    public boolean isUgcEdit() {
        return ugcEdit;
    }

    public void setUgcEdit(boolean ugcEdit) {
        this.ugcEdit = ugcEdit;
    }
}
