package com.aldatro.bus.sns.control;

import android.content.Context;

import com.aldatro.bus.base.bean.MediaAlbumBean;
import com.aldatro.bus.base.bean.SongAlbumListBean;
import com.aldatro.bus.base.bean.SongAlbumSingle;
import com.aldatro.bus.base.dao.RxRequest;

/**
 * Loads a song album and its songs, and toggles its favourite and daily-plan state.
 */
public class SongAlbumControl extends MediaAlbumControl<SongAlbumSingle> {

    public SongAlbumControl(Context context) {
        super(context, RxRequest.TYPE_SONG, SongAlbumListBean.class);
    }

    public void setMediaAlbumListener(ISongAlbumListener listener) {
        mMediaAlbumListener = listener;
    }

    /** Null until the album has loaded. */
    public MediaAlbumBean.MediaAlbumDetail getSongAlbumInfo() {
        return mAlbumDetail;
    }
}
