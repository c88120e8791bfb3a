package com.aldatro.bus.base.bean;

/**
 * The songs of a song album.
 */
public class SongAlbumListBean extends MediaListBean<SongAlbumSingle> {
}
