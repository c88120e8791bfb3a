package com.aldatro.bus.sns.control;

import com.aldatro.bus.base.bean.MediaAlbumBean;

import java.util.List;

/**
 * What a song or video album control tells its screen; T is the album's item.
 */
public interface IMediaAlbumListener<T> {

    void showLoadingView();

    void showErrorView(String msg);

    void showAlbumDetailView(MediaAlbumBean.MediaAlbumDetail mediaInfo);

    void showMediaListView(List<T> mediaList);

    void changeCollectView(int isCollect);

    void changePlanView(int isPlan);
}
