/*
 * Base of the media list screens: a vertical list of plain text rows, one per string in mNames,
 * which subclasses fill. The anonymous adapter reads mNames on every count and bind. Names added
 * before the view is created therefore show at first layout.
 */
package com.aldatro.bus.sns.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An album's items, one row per item showing its name.
 */
public class MediaListFragment extends Fragment {
    /**
     * Subclasses append to this list. Nothing here notifies the adapter, so names added after the
     * list has laid out do not show until it rebinds.
     */
    protected final List<String> mNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(48, 32, 48, 32);
                row.setTextSize(16);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
                // wrap the row.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mNames.get(position));
            }

            @Override
            public int getItemCount() {
                return mNames.size();
            }
        });
        return list;
    }
}
