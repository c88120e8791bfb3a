package com.aldatro.bus.base.bean;

/**
 * One song of a song album.
 */
public class SongAlbumSingle {
    private String id;
    private String name;

    public String getName() {
        return name;
    }
}
