/*
 * Holds the album/detail answer for picture-book albums. MediaAlbumBean's detail extends
 * BooksAlbumDetail, so every album kind shares this id, type and the two state flags.
 */
package com.aldatro.bus.base.bean;

import com.anzogame.bean.BaseBean;

/**
 * A picture-book album's detail, with the calling user's favourite and daily-plan state.
 */
public class BooksAlbumBean extends BaseBean {
    private BooksAlbumDetail data;

    public BooksAlbumDetail getData() {
        return data;
    }

    public static class BooksAlbumDetail {
        private String id;
        private int type;
        /**
         * The toggle code reads 1 as set and any other value as unset, and stores 0 or 1 after a
         * successful request.
         */
        private int isFav;
        private int isInDayList;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getIsFav() {
            return isFav;
        }

        /**
         * Written after a successful toggle, so the cached detail follows the backend without a
         * reload.
         */
        public void setIsFav(int isFav) {
            this.isFav = isFav;
        }

        public int getIsInDayList() {
            return isInDayList;
        }

        public void setIsInDayList(int isInDayList) {
            this.isInDayList = isInDayList;
        }
    }
}
