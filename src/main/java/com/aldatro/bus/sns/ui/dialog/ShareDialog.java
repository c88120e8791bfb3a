/*
 * Share dialog with share targets plus copy, collect, delete and report actions. Each tap is
 * forwarded to an IShareDialogListener along with the request code given at show time, and only
 * the close button acts on its own. Title and visibility flags live in fields so they can be set
 * before the view exists. onViewCreated applies them once, and the setters also update the live
 * views while the dialog is added and showing. A remote config value of "0" for
 * f_verify_thirdShare hides both share rows and replaces the title.
 */
package com.aldatro.bus.sns.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatro.bus.base.UcmManagerProxy;
import com.aldatro.bus.base.dialog.BusBaseDialog;
import com.aldatro.bus.sns.R;
import com.aldatro.bus.sns.ui.listener.IShareDialogListener;

public class ShareDialog extends BusBaseDialog {

    private String mTitle;
    private IShareDialogListener mDialogListener;
    private View.OnClickListener mClickListener;
    private boolean mIsCollected;

    private TextView mTitleTv;
    private TextView mCopyTv;
    private TextView mDeleteTv;
    private TextView mCollectTv;
    private TextView mReportTv;
    private LinearLayout shareLayout1;
    private LinearLayout shareLayout2;
    private LinearLayout mBottomLayout;

    private boolean mIsHiddenBottom;
    private boolean mIsHiddenCopy;
    private boolean mIsHiddenDelete;
    private boolean mIsHiddenReport;
    private boolean mIsHiddenCollect;

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener must exist before onViewCreated attaches it to every button.
        createListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBottomLayout = view.findViewById(R.id.dialog_other_layout);
        mDeleteTv = view.findViewById(R.id.dialog_delete);
        mCollectTv = view.findViewById(R.id.dialog_collection);
        mReportTv = view.findViewById(R.id.dialog_report);
        mTitleTv = view.findViewById(R.id.dialog_message);
        mCopyTv = view.findViewById(R.id.dialog_copy);
        shareLayout1 = view.findViewById(R.id.dialog_third_layout);
        shareLayout2 = view.findViewById(R.id.dialog_third_layout2);
        view.findViewById(R.id.dialog_wechat).setOnClickListener(mClickListener);
        view.findViewById(R.id.dialog_wechat_circle).setOnClickListener(mClickListener);
        view.findViewById(R.id.dialog_sina).setOnClickListener(mClickListener);
        view.findViewById(R.id.dialog_qq).setOnClickListener(mClickListener);
        view.findViewById(R.id.dialog_qzone).setOnClickListener(mClickListener);
        view.findViewById(R.id.dialog_explorer).setOnClickListener(mClickListener);
        view.findViewById(R.id.dialog_report).setOnClickListener(mClickListener);
        view.findViewById(R.id.close_dialog).setOnClickListener(mClickListener);
        mDeleteTv.setOnClickListener(mClickListener);
        mCollectTv.setOnClickListener(mClickListener);
        mReportTv.setOnClickListener(mClickListener);
        mCopyTv.setOnClickListener(mClickListener);

        // Only an exact "0" hides the share rows. Any other value, null included, shows the first
        // row, while the second row is hidden in both branches.
        if ("0".equals(UcmManagerProxy.getInstance().getConfig("f_verify_thirdShare"))) {
            shareLayout1.setVisibility(View.GONE);
            shareLayout2.setVisibility(View.GONE);
            mTitleTv.setText("收藏举报");
        } else {
            // An empty or null title keeps whatever text the layout already has.
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleTv.setText(mTitle);
            }
            shareLayout1.setVisibility(View.VISIBLE);
            shareLayout2.setVisibility(View.GONE);
        }

        // The delete and report flags are applied only when the bottom row is shown; copy and
        // collect below are applied either way.
        if (mIsHiddenBottom) {
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            if (mIsHiddenDelete) {
                // INVISIBLE rather than GONE, so the delete slot keeps its width in the row.
                mDeleteTv.setVisibility(View.INVISIBLE);
            } else {
                mDeleteTv.setVisibility(View.VISIBLE);
            }
            if (mIsHiddenReport) {
                // Report is removed with GONE, and an invisible spacer takes its place. The spacer
                // has weight 1, WRAP_CONTENT width and MATCH_PARENT height, and is appended to the
                // same parent so the row's spacing is kept.
                mReportTv.setVisibility(View.GONE);
                View spacerView = new View(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                spacerView.setVisibility(View.INVISIBLE);
                layoutParams.weight = 1;
                spacerView.setLayoutParams(layoutParams);
                ((LinearLayout)mReportTv.getParent()).addView(spacerView);
            } else {
                mReportTv.setVisibility(View.VISIBLE);
            }

        }

        if (mIsHiddenCopy) {
            mCopyTv.setVisibility(View.INVISIBLE);
        } else {
            mCopyTv.setVisibility(View.VISIBLE);
        }

        mCollectTv.setVisibility(mIsHiddenCollect ? View.INVISIBLE : View.VISIBLE);
        // Reapplies the collected state now that mCollectTv exists; a call to setIsCollected
        // before this point only stores the flag.
        setIsCollected(mIsCollected);
    }

    public void showStyleDialog(FragmentActivity fragmentActivity, int requestCode) {
        showStyleDialog(fragmentActivity);
        // The code is kept in the inherited mRequestCode and passed with every action the listener
        // receives.
        mRequestCode = requestCode;
    }

    public void setShareDialogTitle(String title) {
        mTitle = title;
        // Before the dialog is added and showing, only the field is stored, and onViewCreated
        // applies it later.
        if (isAdded() && isShowing()) {
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleTv.setText(mTitle);
            }
        }
    }

    public void setDialogListener(IShareDialogListener listener) {
        mDialogListener = listener;
    }

    public void hiddenCopy(boolean isHidden) {
        mIsHiddenCopy = isHidden;
        if (isAdded() && isShowing()) {
            // Only the hiding case touches the view; passing false while showing updates the flag
            // but leaves the copy view as it is.
            if (mIsHiddenCopy) {
                mCopyTv.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void hiddenBottom(boolean isHidden) {
        mIsHiddenBottom = isHidden;
        if (isAdded() && isShowing()) {
            if (isHidden) {
                mBottomLayout.setVisibility(View.GONE);
            } else {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hiddenDelete(boolean isHidden) {
        mIsHiddenDelete = isHidden;
        if (isAdded() && isShowing()) {
            if (isHidden) {
                mDeleteTv.setVisibility(View.INVISIBLE);
            } else {
                mDeleteTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hiddenReport(boolean isHidden) {
        mIsHiddenReport = isHidden;
        if (isAdded() && isShowing()) {
            // A live change toggles INVISIBLE and VISIBLE and adds no spacer, unlike the
            // GONE-plus-spacer handling in onViewCreated.
            if (isHidden) {
                mReportTv.setVisibility(View.INVISIBLE);
            } else {
                mReportTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hiddenCollection(boolean isHidden) {
        mIsHiddenCollect = isHidden;
        if (isAdded() && isShowing()) {
            // Collect also uses INVISIBLE, so hiding it keeps its slot in the row.
            mCollectTv.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setIsCollected(boolean isCollected) {
        mIsCollected = isCollected;
        // mCollectTv is null until onViewCreated, so an earlier call only records the flag.
        if (mCollectTv != null) {
            // The icon goes in the top drawable slot. A collected item shows xq_collection_p with
            // "已收藏", and an uncollected one shows the grey icon with "收藏".
            mCollectTv.setCompoundDrawablesWithIntrinsicBounds(0, isCollected ? R.drawable.xq_collection_p : R.drawable.xq_collection_huise_d, 0, 0);
            mCollectTv.setText(isCollected ? "已收藏" : "收藏");
        }
    }

    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                // Each id maps to exactly one ShareDialogAction, and no listener means the tap
                // does nothing. None of these actions dismiss the dialog; only close_dialog does
                // that.
                if (viewId == R.id.dialog_wechat) {
                    if (mDialogListener != null) {
                        mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_WX_FRIEND);
                    }

                } else if (viewId == R.id.dialog_wechat_circle) {
                    if (mDialogListener != null) {
                        mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_WX_MOMENTS);
                    }

                } else if (viewId == R.id.dialog_sina) {
                    if (mDialogListener != null) {
                        mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_SINA);
                    }

                } else if (viewId == R.id.dialog_qq) {
                    if (mDialogListener != null) {
                        mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_QQ);
                    }

                } else if (viewId == R.id.dialog_qzone) {
                    if (mDialogListener != null) {
                        mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_Q_ZONE);
                    }
                } else if (viewId == R.id.dialog_copy) {
                        if (mDialogListener != null) {
                            mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_COPY);
                        }

                } else if (viewId == R.id.dialog_collection) {
                        if (mDialogListener != null) {
                            mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_COLLECTION);
                        }

                } else if (viewId == R.id.dialog_delete) {
                        if (mDialogListener != null) {
                            mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_DELETE);
                        }

                } else if (viewId == R.id.dialog_explorer) {
                        if (mDialogListener != null) {
                            mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_BROWSER);
                        }

                } else if (viewId == R.id.dialog_report) {
                        if (mDialogListener != null) {
                            mDialogListener.onShareDialogAction(mRequestCode, IShareDialogListener.ShareDialogAction.CLICK_REPORT);
                        }

                } else if (viewId == R.id.close_dialog) {
                    dismiss();
                }
            }
        };
    }
}
