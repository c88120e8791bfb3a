package com.aldatro.bus.sns.tools;

import android.support.v4.app.FragmentActivity;

import com.anzogame.share.ShareManager;
import com.anzogame.share.interfaces.ShareEnum;
import com.aldatro.bus.sns.ui.dialog.ShareDialog;
import com.aldatro.bus.sns.ui.listener.IShareDialogListener;

/**
 * Shares an album: opens the share sheet titled with the album's name and hands the album's
 * content to the share SDK for the platform tapped.
 */
public class BookAlbumShareHelper implements IShareDialogListener {
    private final FragmentActivity mActivity;
    private String mName;
    private String mReason;
    private String mCover;
    private String mShareUrl;
    private int mType;
    private ShareDialog mShareDialog;

    public BookAlbumShareHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    /** type is the album's share type: 2 video, 3 song. */
    public void setShareAlbumInfo(String name, String reason, String cover, String shareUrl, int type) {
        mName = name;
        mReason = reason;
        mCover = cover;
        mShareUrl = shareUrl;
        mType = type;
    }

    public void startBus() {
        mShareDialog = new ShareDialog();
        mShareDialog.setShareDialogTitle(mName);
        mShareDialog.setDialogListener(this);
        // Only the platforms are served: copy, collect, delete and report stay out of the sheet.
        mShareDialog.hiddenBottom(true);
        mShareDialog.showStyleDialog(mActivity, mType);
    }

    @Override
    public void onShareDialogAction(int requestCode, ShareDialogAction action) {
        ShareEnum.PlatformType platform;
        switch (action) {
            case CLICK_WX_FRIEND:
                platform = ShareEnum.PlatformType.WX_FRIEND;
                break;
            case CLICK_WX_MOMENTS:
                platform = ShareEnum.PlatformType.WX_MOMENTS;
                break;
            case CLICK_SINA:
                platform = ShareEnum.PlatformType.SINA;
                break;
            case CLICK_QQ:
                platform = ShareEnum.PlatformType.QQ;
                break;
            case CLICK_Q_ZONE:
                platform = ShareEnum.PlatformType.Q_ZONE;
                break;
            default:
                return;
        }
        new ShareManager(mActivity).share(platform, mName, mReason, mCover, mShareUrl, mType);
        mShareDialog.dismiss();
    }
}
