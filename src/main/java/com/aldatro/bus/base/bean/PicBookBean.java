/*
 * Parsed by Gson as one element of PicBookListBean's data list. It extends no BaseBean, so it
 * carries no backend message of its own.
 */
package com.aldatro.bus.base.bean;

import java.util.List;

/**
 * One picture book of an album; posInAlbum is its 1-based place in the album's list.
 */
public class PicBookBean {
    private String id;
    private String name;
    private String cover;
    private String reason;
    private int isReadable;
    /**
     * The element type matches what DownloadPicBookHelper stores as its read list, so a book's
     * list can be handed over as is.
     */
    private List<PicBookListBean.PicBookReadBean> readableList;
    private int posInAlbum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getReason() {
        return reason;
    }

    public int getIsReadable() {
        return isReadable;
    }

    public List<PicBookListBean.PicBookReadBean> getReadableList() {
        return readableList;
    }

    public int getPosInAlbum() {
        return posInAlbum;
    }

    /**
     * Unlike the parsed fields, this one has a setter. Under the 1-based rule, the element at list
     * index 0 takes 1.
     */
    public void setPosInAlbum(int posInAlbum) {
        this.posInAlbum = posInAlbum;
    }
}
