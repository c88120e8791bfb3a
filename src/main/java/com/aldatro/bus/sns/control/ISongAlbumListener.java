package com.aldatro.bus.sns.control;

import com.aldatro.bus.base.bean.SongAlbumSingle;

/**
 * What SongAlbumControl tells the song album screen.
 */
public interface ISongAlbumListener extends IMediaAlbumListener<SongAlbumSingle> {
}
