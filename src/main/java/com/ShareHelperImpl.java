package com;

import android.content.Context;

import com.anzogame.share.ShareManager;

/**
 * The app's share helper, over the share SDK.
 */
public class ShareHelperImpl {
    private final ShareManager mShareManager;

    public ShareHelperImpl(Context context) {
        mShareManager = new ShareManager(context);
    }
}
