package com.aldatro.bus.sns.control;

import com.aldatro.bus.base.bean.VideoAlbumListBean;

/**
 * What VideoAlbumControl tells the video album screen.
 */
public interface IVideoAlbumListener extends IMediaAlbumListener<VideoAlbumListBean.VideoAlbumSingle> {
}
