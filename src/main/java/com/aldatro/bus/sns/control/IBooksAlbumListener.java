/*
 * Mirrors IMediaAlbumListener for picture-book albums, with its own names for the error and detail
 * callbacks and picture-book types.
 */
package com.aldatro.bus.sns.control;

import com.aldatro.bus.base.bean.BooksAlbumBean;
import com.aldatro.bus.base.bean.PicBookBean;

import java.util.List;

/**
 * What BooksAlbumControl tells its host.
 */
public interface IBooksAlbumListener {

    void showLoadingView();

    void showDataError(String msg);

    void showDataView(BooksAlbumBean.BooksAlbumDetail detail);

    void showListData(List<PicBookBean> picBookList);

    void changeCollectView(int isCollect);

    void changePlanView(int isPlan);
}
