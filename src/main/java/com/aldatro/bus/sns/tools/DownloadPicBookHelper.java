/*
 * A process-wide singleton holding one book and one read list. Each setter replaces the earlier
 * value, so the last caller wins and a value stays until it is overwritten.
 */
package com.aldatro.bus.sns.tools;

import com.aldatro.bus.base.bean.PicBookBean;
import com.aldatro.bus.base.bean.PicBookListBean;

import java.util.List;

/**
 * Holds the picture book being opened and the entries of it to read.
 */
public class DownloadPicBookHelper {
    private static final DownloadPicBookHelper INSTANCE = new DownloadPicBookHelper();
    private PicBookBean mPicBookDetail;
    /**
     * Same element type as PicBookBean.getReadableList, so a book's list can be stored directly.
     */
    private List<PicBookListBean.PicBookReadBean> mReadBookList;

    public static DownloadPicBookHelper getInstance() {
        return INSTANCE;
    }

    public void setPicBookDetail(PicBookBean picBookDetail) {
        mPicBookDetail = picBookDetail;
    }

    public void setReadBookList(List<PicBookListBean.PicBookReadBean> readBookList) {
        mReadBookList = readBookList;
    }
}
