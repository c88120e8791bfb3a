package com.aldatro.bus.base.event;

/**
 * Posted when an album was added to (added true) or removed from the daily plan.
 */
public class AddPlanEvent {
    private String id;
    private int type;
    private boolean added;

    public void changeDayPlay(String id, int type, boolean added) {
        this.id = id;
        this.type = type;
        this.added = added;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isAdded() {
        return added;
    }
}
