package com.aldatro.bus.base.bean;

import com.anzogame.bean.BaseBean;

import java.util.List;

/**
 * The items of a song or video album.
 */
public class MediaListBean<T> extends BaseBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
