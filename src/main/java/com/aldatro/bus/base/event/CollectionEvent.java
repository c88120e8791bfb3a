package com.aldatro.bus.base.event;

/**
 * Posted when an album's favourite state changed elsewhere in the app.
 */
public class CollectionEvent {
    private final String albumId;
    private final int type;
    private final boolean collected;

    public CollectionEvent(String albumId, int type, boolean collected) {
        this.albumId = albumId;
        this.type = type;
        this.collected = collected;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getType() {
        return type;
    }

    public boolean isCollected() {
        return collected;
    }
}
