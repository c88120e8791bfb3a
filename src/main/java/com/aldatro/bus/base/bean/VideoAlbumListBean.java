/*
 * Binds MediaListBean's item type to VideoAlbumSingle, so parsing album/list yields typed video
 * items.
 */
package com.aldatro.bus.base.bean;

/**
 * The videos of a video album.
 */
public class VideoAlbumListBean extends MediaListBean<VideoAlbumListBean.VideoAlbumSingle> {

    public static class VideoAlbumSingle {
        private String id;
        private String name;

        public String getName() {
            return name;
        }
    }
}
