package com.aldatro.bus.base.bean;

import com.anzogame.bean.BaseBean;

import java.util.List;

/**
 * The picture books of an album.
 */
public class PicBookListBean extends BaseBean {
    private List<PicBookBean> data;

    public List<PicBookBean> getData() {
        return data;
    }

    /**
     * One readable entry of a book; display tells the reader how to show it.
     */
    public static class PicBookReadBean {
        private String id;
        private String name;
        private int display;

        public String getName() {
            return name;
        }

        public int getDisplay() {
            return display;
        }
    }
}
