/*
 * Fills an album header from detail data given before the view is made. The cover URL goes through
 * the shared image loader into the cover view, and the name and recommend reason go into their two
 * text views.
 */
package com.aldatro.bus.sns.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anzogame.glide.wrapper.core.ImageLoader;
import com.aldatro.bus.base.bean.MediaAlbumBean;
import com.aldatro.bus.sns.R;

/**
 * Album header: cover, name and recommend reason.
 */
public class MediaAlbumFragment extends Fragment {
    private MediaAlbumBean.MediaAlbumDetail mAlbumData;

    public void setAlbumData(MediaAlbumBean.MediaAlbumDetail albumData) {
        mAlbumData = albumData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_album, container, false);
        ImageView coverIv = view.findViewById(R.id.media_album_cover);
        // mAlbumData is read directly with no null check, so setAlbumData must run before
        // onCreateView. Nothing here redraws the header if the data is set after the view is
        // created.
        ImageLoader.getInstance().displayImage(getContext(), mAlbumData.getCover(), coverIv);
        ((TextView) view.findViewById(R.id.media_album_name)).setText(mAlbumData.getName());
        ((TextView) view.findViewById(R.id.media_album_reason)).setText(mAlbumData.getRecommendReason());
        return view;
    }
}
