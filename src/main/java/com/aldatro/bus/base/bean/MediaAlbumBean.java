/*
 * Holds the album/detail answer for song and video albums, parsed by Gson into the detail type
 * below.
 */
package com.aldatro.bus.base.bean;

import com.anzogame.bean.BaseBean;

/**
 * A song or video album's detail, with the calling user's favourite and daily-plan state.
 */
public class MediaAlbumBean extends BaseBean {
    private MediaAlbumDetail data;

    public MediaAlbumDetail getData() {
        return data;
    }

    /**
     * Inherits id, type, isFav, isInDayList and their setters, so the toggle code can treat every
     * album kind alike and add only the display and share fields.
     */
    public static class MediaAlbumDetail extends BooksAlbumBean.BooksAlbumDetail {
        private String name;
        private String cover;
        private String recommendReason;
        private String shareUrl;

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getRecommendReason() {
            return recommendReason;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
