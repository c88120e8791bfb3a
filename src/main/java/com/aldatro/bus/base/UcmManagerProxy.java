package com.aldatro.bus.base;

import android.content.Context;

import com.anzogame.base.AppEngine;

/**
 * Remote config: the values the app holds in its stored settings ("ucm_config" preferences).
 */
public class UcmManagerProxy {
    private static final UcmManagerProxy INSTANCE = new UcmManagerProxy();

    public static UcmManagerProxy getInstance() {
        return INSTANCE;
    }

    /** The value stored for the key, or null. */
    public String getConfig(String key) {
        return AppEngine.getInstance().getApp().getSharedPreferences("ucm_config", Context.MODE_PRIVATE).getString(key, null);
    }
}
