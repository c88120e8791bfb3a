/*
 * Binds a list of picture-book entries into RecyclerView rows that show a cover, a name, an
 * optional reason and a read button. One click listener is built in the constructor and shared by
 * every row and its read button. It tells the two apart by view id and finds the entry through the
 * position stored as the view tag during binding. A row tap opens the detail screen with the
 * entry's id. A read tap hands the chosen readable item to the DownloadPicBookHelper singleton and
 * starts the reader, or opens a catalog dialog when the book has several readable items.
 */
package com.aldatro.bus.sns.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anzogame.UMengAgent;
import com.anzogame.base.utils.BtnStyleUtils;
import com.anzogame.glide.wrapper.core.ImageLoader;
import com.anzogame.utils.ActivityUtils;
import com.anzogame.utils.ToastUtil;
import com.aldatro.bus.base.bean.PicBookBean;
import com.aldatro.bus.base.bean.PicBookListBean;
import com.aldatro.bus.sns.R;
import com.aldatro.bus.sns.tools.DownloadPicBookHelper;
import com.aldatro.bus.sns.ui.activity.evaluation.PicBookDetailActivity;
import com.aldatro.bus.sns.ui.activity.evaluation.PicBookReaderActivity;
import com.aldatro.bus.sns.ui.dialog.CatalogListDialog;

import java.util.ArrayList;
import java.util.List;

public class PicBooksListAdapter extends RecyclerView.Adapter<PicBooksListAdapter.PicBooksHolder> {

    private FragmentActivity mContext;
    private List<PicBookBean> mPicBookList;
    private CatalogDialogAdapter mCatalogDialogAdapter;
    private CatalogListDialog mCatalogDialog;
    private View.OnClickListener mClickListener;

    public PicBooksListAdapter(FragmentActivity context) {
        mContext = context;
        // Must run before any holder is created, because PicBooksHolder attaches mClickListener in
        // its constructor; a null listener there would leave rows unclickable.
        createListener();
    }

    public void setData(List<PicBookBean> listData) {
        // The list is kept by reference and nothing is notified here, so callers refresh the
        // adapter themselves after setting data.
        mPicBookList = listData;
    }

    @Override
    public PicBooksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_picbooks_list, parent, false);
        return new PicBooksHolder(view);
    }

    @Override
    public void onBindViewHolder(PicBooksHolder holder, int position) {
        PicBookBean picBook = mPicBookList.get(position);
        if (picBook != null) {
            ImageLoader.getInstance().displayImage(mContext, picBook.getCover(), holder.mCoverIv);
            String reason = picBook.getReason();
            // With no reason the name may use two lines and the reason view is removed; with a
            // reason the name is cut to one line so both fit the row.
            if (TextUtils.isEmpty(reason)) {
                holder.mNameTv.setMaxLines(2);
                holder.mReasonTv.setVisibility(View.GONE);
            } else {
                holder.mNameTv.setMaxLines(1);
                holder.mReasonTv.setVisibility(View.VISIBLE);
            }
            holder.mNameTv.setText(picBook.getName());
            holder.mReasonTv.setText(reason);
            
            int readStatus = picBook.getIsReadable();
            // Only an isReadable value of 1 shows the read button; 0 or any other value hides it.
            if (readStatus == 1) {
                holder.mReadTv.setVisibility(View.VISIBLE);
            } else {
                holder.mReadTv.setVisibility(View.GONE);
            }

            // Both tags hold the bound position, which the shared listener casts back to int to
            // index mPicBookList; a null entry skips all of this.
            holder.itemView.setTag(position);
            holder.mReadTv.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 rows until setData supplies a non-null list.
        return mPicBookList == null ? 0 : mPicBookList.size();
    }

    private void addCatalogDialog(final List<PicBookListBean.PicBookReadBean> readList) {
        // A catalog still on screen is dismissed first, and a new dialog and adapter are built on
        // each call, so only one catalog is open at a time.
        if (mCatalogDialog != null && mCatalogDialog.isShowing()) {
            mCatalogDialog.dismiss();
        }
        mCatalogDialog = new CatalogListDialog();
        View.OnClickListener itemClickListener = view -> {
                // The clicked catalog row's tag is used as an index into readList.
                int index = (int) view.getTag();
                PicBookListBean.PicBookReadBean readDetail = readList.get(index);
                List<PicBookListBean.PicBookReadBean> downloadList = new ArrayList<>(1);
                downloadList.add(readDetail);
                // Only the chosen item reaches the helper, as a one-element list, before the
                // reader starts with that item's display value under "content_type".
                DownloadPicBookHelper.getInstance().setReadBookList(downloadList);
                Bundle readerBundle = new Bundle();
                readerBundle.putInt("content_type", readDetail.getDisplay());
                ActivityUtils.next(mContext, PicBookReaderActivity.class, readerBundle);
                // Dismisses through the field, which refers to the dialog created in this call
                // unless another catalog was opened since.
                this.mCatalogDialog.dismiss();
        };
        mCatalogDialogAdapter = new CatalogDialogAdapter();
        mCatalogDialogAdapter.setItemClickListener(itemClickListener);
        mCatalogDialog.setCatalogAdapter(mCatalogDialogAdapter);
        mCatalogDialogAdapter.setCatalogDataList(readList);
        mCatalogDialogAdapter.notifyDataSetChanged();
        mCatalogDialog.showStyleDialog(mContext);
    }

    private void createListener() {
        mClickListener = view -> {
            // Only the read button is matched by id; every other click is treated as a tap on the
            // row itself.
            if (view.getId() == R.id.pic_book_read) {
                UMengAgent.onEvent(mContext, mContext.getResources().getString(R.string.f_yybtj_explore_booklist_read));
                int pos = (int) view.getTag();
                PicBookBean picBookDetail = mPicBookList.get(pos);
                // The book is stored on the helper before its readable list is checked, even when
                // reading turns out to be unsupported.
                DownloadPicBookHelper.getInstance().setPicBookDetail(picBookDetail);
                List<PicBookListBean.PicBookReadBean> readList = picBookDetail.getReadableList();
                // A null or empty list shows the unsupported toast. More than one item, for
                // example 3, opens the catalog so the user can choose. Exactly one item goes
                // straight to the reader, or shows the same toast if that item is null.
                if (readList == null || readList.size() == 0) {
                    ToastUtil.showToast(mContext, "暂时还不支持阅读哦");
                } else if (readList.size() > 1) {
                    addCatalogDialog(readList);
                } else {
                    PicBookListBean.PicBookReadBean readDetail = readList.get(0);
                    if (readDetail != null) {
                        List<PicBookListBean.PicBookReadBean> downloadList = new ArrayList<>(1);
                        downloadList.add(readDetail);
                        DownloadPicBookHelper.getInstance().setReadBookList(downloadList);
                        Bundle readerBundle = new Bundle();
                        readerBundle.putInt("content_type", readDetail.getDisplay());
                        ActivityUtils.next(mContext, PicBookReaderActivity.class, readerBundle);
                    } else {
                        ToastUtil.showToast(mContext, "暂时还不支持阅读哦");
                    }
                }
            } else {
                UMengAgent.onEvent(mContext, mContext.getResources().getString(R.string.f_yybtj_explore_booklist_enterbook));
                int pos = (int) view.getTag();
                // The entry is stored on the helper even when it is null; the detail screen opens
                // only for a non-null entry, with its id under "content_id".
                DownloadPicBookHelper.getInstance().setPicBookDetail(mPicBookList.get(pos));
                PicBookBean picBookDetail = mPicBookList.get(pos);
                if (picBookDetail != null) {
                    Bundle bookBundle = new Bundle();
                    bookBundle.putString("content_id", picBookDetail.getId());
                    ActivityUtils.next(mContext, PicBookDetailActivity.class, bookBundle);
                }
            }
        };
    }

    public class PicBooksHolder extends RecyclerView.ViewHolder {

        private TextView mNameTv;
        private TextView mReasonTv;
        private TextView mReadTv;
        private ImageView mCoverIv;

        public PicBooksHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.pic_book_name);
            mReasonTv = itemView.findViewById(R.id.pic_book_reason);
            mReadTv = itemView.findViewById(R.id.pic_book_read);
            mCoverIv = itemView.findViewById(R.id.pic_book_cover);
            // The cover background and both listeners are set once per holder, not on every bind.
            BtnStyleUtils.setNormalBackground(mContext, mCoverIv, R.color.b_1, 5);
            mReadTv.setOnClickListener(mClickListener);
            itemView.setOnClickListener(mClickListener);
        }
    }
}
