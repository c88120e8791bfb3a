/*
 * Stand-in for the host framework's engine: holds the Application handed over at start, the user
 * helper (user and child data kept as JSON in the app's SharedPreferences) and the topic helper
 * (opens the screen the app registered for a page code).
 */
package com.anzogame.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import com.anzogame.bean.BusUserBean;
import com.anzogame.bean.BusUserUgcBean;
import com.anzogame.bean.UserBaseBean;
import com.google.gson.Gson;

public class AppEngine {
    private static final AppEngine INSTANCE = new AppEngine();
    private final UserInfoHelper mUserInfoHelper = new UserInfoHelper();
    private final TopicHelper mTopicHelper = new TopicHelper();
    private Application mApp;

    public static AppEngine getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        mApp = app;
    }

    public Application getApp() {
        return mApp;
    }

    public UserInfoHelper getUserInfoHelper() {
        return mUserInfoHelper;
    }

    public TopicHelper getTopicHelper() {
        return mTopicHelper;
    }

    public class UserInfoHelper {
        private final Gson mGson = new Gson();

        private SharedPreferences prefs() {
            return mApp.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        }

        public void saveUser(UserBaseBean user) {
            prefs().edit().putString("user", mGson.toJson(user)).apply();
        }

        /** The saved user, a BusUserBean.UserMasterBean, or null when logged out. */
        public UserBaseBean getUser() {
            String json = prefs().getString("user", null);
            return json == null ? null : mGson.fromJson(json, BusUserBean.UserMasterBean.class);
        }

        public boolean isLogin() {
            UserBaseBean user = getUser();
            return user != null && user.getUserId() != null && !user.getUserId().isEmpty();
        }

        public void saveUserUgc(BusUserUgcBean userUgc) {
            prefs().edit().putString("ugc", mGson.toJson(userUgc)).apply();
        }

        public boolean isInitBabyInfo() {
            BusUserUgcBean ugc = mGson.fromJson(prefs().getString("ugc", "{}"), BusUserUgcBean.class);
            return ugc.getData() != null && !ugc.getData().isEmpty();
        }

        public void logout() {
            prefs().edit().clear().apply();
        }
    }

    public static class TopicHelper {
        private final SparseArray<Class<? extends Activity>> mPages = new SparseArray<>();

        public void registerPage(int page, Class<? extends Activity> screen) {
            mPages.put(page, screen);
        }

        public void gotoExternalPage(Activity activity, int page, Bundle extras) {
            gotoExternalPageForResult(activity, page, extras, -1);
        }

        public void gotoExternalPageForResult(Activity activity, int page, Bundle extras, int requestCode) {
            Intent intent = new Intent(activity, mPages.get(page));
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
