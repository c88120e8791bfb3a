/*
 * Song list screen. It copies each song's name into the inherited name list and keeps a song album
 * control for later use.
 */
package com.aldatro.bus.sns.ui.fragment;

import com.aldatro.bus.base.bean.SongAlbumSingle;
import com.aldatro.bus.sns.control.SongAlbumControl;

import java.util.List;

/**
 * A song album's songs.
 */
public class MediaSongFragment extends MediaListFragment {
    private SongAlbumControl mSongAlbumControl;

    public void setSongListData(List<SongAlbumSingle> songList) {
        // Names are appended without clearing, so a second call with the same songs lists them
        // twice. A null list throws.
        for (SongAlbumSingle song : songList) {
            mNames.add(song.getName());
        }
    }

    public void setSongAlbumControl(SongAlbumControl control) {
        mSongAlbumControl = control;
    }
}
