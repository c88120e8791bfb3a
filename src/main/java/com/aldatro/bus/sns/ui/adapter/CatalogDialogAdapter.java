/*
 * Builds the rows of a catalog list. Each row is a plain TextView showing an entry's name, and its
 * tag is its adapter position, so one shared click listener can tell which entry was tapped. The
 * data list and the listener both come from outside, and the listener must be set before rows are
 * created.
 */
package com.aldatro.bus.sns.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldatro.bus.base.bean.PicBookListBean;

import java.util.List;

/**
 * One row per readable entry of a book; a row's tag is its index, and a tap goes to the item
 * click listener.
 */
public class CatalogDialogAdapter extends RecyclerView.Adapter<CatalogDialogAdapter.CatalogHolder> {
    /**
     * Kept by reference as given. Until it is set it is null, and getItemCount then reports no
     * rows.
     */
    private List<PicBookListBean.PicBookReadBean> mCatalogDataList;
    private View.OnClickListener mItemClickListener;

    public void setItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
    }

    public void setCatalogDataList(List<PicBookListBean.PicBookReadBean> catalogDataList) {
        mCatalogDataList = catalogDataList;
    }

    @Override
    public CatalogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(48, 32, 48, 32);
        row.setTextSize(16);
        // The listener is attached only when a row is created, not when it is bound. A listener
        // set after rows exist never reaches those rows, and recycled rows keep the one they were
        // created with.
        row.setOnClickListener(mItemClickListener);
        return new CatalogHolder(row);
    }

    @Override
    public void onBindViewHolder(CatalogHolder holder, int position) {
        // The tag is set again on every bind because a recycled row can move to another position.
        // The listener reads this Integer, so a tap on the row at position 1 means entry 1.
        holder.itemView.setTag(position);
        ((TextView) holder.itemView).setText(mCatalogDataList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mCatalogDataList == null ? 0 : mCatalogDataList.size();
    }

    static class CatalogHolder extends RecyclerView.ViewHolder {

        CatalogHolder(TextView row) {
            super(row);
        }
    }
}
