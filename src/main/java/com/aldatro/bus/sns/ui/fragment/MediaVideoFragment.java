/*
 * Video list screen. Each video's name goes into the inherited name list, and a video album
 * control reference is kept alongside.
 */
package com.aldatro.bus.sns.ui.fragment;

import com.aldatro.bus.base.bean.VideoAlbumListBean;
import com.aldatro.bus.sns.control.VideoAlbumControl;

import java.util.List;

/**
 * A video album's videos.
 */
public class MediaVideoFragment extends MediaListFragment {
    private VideoAlbumControl mVideoAlbumControl;

    public void setVideoListData(List<VideoAlbumListBean.VideoAlbumSingle> videoList) {
        // Names are appended to whatever is already in the list. Nothing is cleared between calls,
        // and a null list throws.
        for (VideoAlbumListBean.VideoAlbumSingle video : videoList) {
            mNames.add(video.getName());
        }
    }

    public void setVideoAlbumControl(VideoAlbumControl control) {
        mVideoAlbumControl = control;
    }
}
