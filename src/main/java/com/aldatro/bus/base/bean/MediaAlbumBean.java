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

    public static class MediaAlbumDetail {
        private String id;
        private int type;
        private String name;
        private String cover;
        private String recommendReason;
        private String shareUrl;
        private int isFav;
        private int isInDayList;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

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

        public int getIsFav() {
            return isFav;
        }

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
