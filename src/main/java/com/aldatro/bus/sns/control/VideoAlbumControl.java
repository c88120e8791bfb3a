package com.aldatro.bus.sns.control;

import android.content.Context;

import com.aldatro.bus.base.bean.MediaAlbumBean;
import com.aldatro.bus.base.bean.VideoAlbumListBean;
import com.aldatro.bus.base.dao.RxRequest;

/**
 * Loads a video album and its videos, and toggles its favourite and daily-plan state.
 */
public class VideoAlbumControl extends MediaAlbumControl<VideoAlbumListBean.VideoAlbumSingle> {

    public VideoAlbumControl(Context context) {
        super(context, RxRequest.TYPE_VIDEO, VideoAlbumListBean.class);
    }

    public void setMediaAlbumListener(IVideoAlbumListener listener) {
        mMediaAlbumListener = listener;
    }

    /** Null until the album has loaded. */
    public MediaAlbumBean.MediaAlbumDetail getVideoAlbumDetail() {
        return mAlbumDetail;
    }
}
