/*
 * Each public method only names a path, an answer class and key/value pairs. request() builds the
 * URL and wraps call(), which performs the HTTP request and parses the JSON answer with Gson.
 * Every subscription goes into one CompositeDisposable, so destroy() cancels all of this
 * instance's in-flight calls at once.
 */
package com.aldatro.bus.base.dao;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.anzogame.base.AppEngine;
import com.anzogame.bean.BaseBean;
import com.anzogame.bean.BusUserUgcBean;
import com.anzogame.bean.UserBaseBean;
import com.anzogame.report.bean.BooleanBean;
import com.aldatro.bus.base.R;
import com.aldatro.bus.base.bean.BooksAlbumBean;
import com.aldatro.bus.base.bean.InitBabyInfoBean;
import com.aldatro.bus.base.bean.MediaAlbumBean;
import com.aldatro.bus.base.bean.PicBookListBean;
import com.aldatro.bus.base.bean.ThirdLoginBean;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's door to its backend. Each request goes out off the main thread to the base URL of the
 * setting (system property "bus.server.url", else the string resource server_url) with the saved
 * user's id, and its parsed answer reaches the subscriber on the main thread. A refused request, a
 * transport error or an unreadable answer reaches the error callback with a message.
 */
public class RxRequest {
    /** Album types as the backend knows them. */
    public static final int TYPE_BOOKS = 1;
    /**
     * VideoAlbumControl and SongAlbumControl pass these as their album type, and the value goes
     * out as the type query parameter.
     */
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_SONG = 3;

    private final Gson mGson = new Gson();
    /**
     * Schedulers.from takes the main Handler's post as an Executor, so subscriber callbacks run on
     * the UI thread.
     */
    private final Scheduler mMainScheduler = Schedulers.from(new Handler(Looper.getMainLooper())::post);
    /**
     * destroy() clears rather than disposes this set, so the instance still accepts new requests
     * afterwards.
     */
    private final CompositeDisposable mPending = new CompositeDisposable();

    public Flowable<BooksAlbumBean> getBooksAlbumInfo(String babyId, String id) {
        return request("album/detail", BooksAlbumBean.class, "id", id, "type", String.valueOf(TYPE_BOOKS), "babyId", babyId);
    }

    public Flowable<PicBookListBean> getPicBookList(String id) {
        return request("album/list", PicBookListBean.class, "id", id, "type", String.valueOf(TYPE_BOOKS));
    }

    public Flowable<MediaAlbumBean> getMediaAlbumInfo(String babyId, String id, int type) {
        return request("album/detail", MediaAlbumBean.class, "id", id, "type", String.valueOf(type), "babyId", babyId);
    }

    /**
     * listType picks the Gson class for the answer, e.g. SongAlbumListBean for TYPE_SONG, so one
     * path serves both media kinds.
     */
    public <T extends BaseBean> Flowable<T> getMediaAlbumList(String id, int type, Class<T> listType) {
        return request("album/list", listType, "id", id, "type", String.valueOf(type));
    }

    /**
     * type goes out as text, so callers pass String.valueOf of the album's type.
     */
    public Flowable<BooleanBean> evaluationCollect(String id, String type) {
        return request("collect/add", BooleanBean.class, "id", id, "type", type);
    }

    public Flowable<BooleanBean> evaluationRemoveCollect(String id, String type) {
        return request("collect/remove", BooleanBean.class, "id", id, "type", type);
    }

    public Flowable<BooleanBean> addDayPlan(String id, String babyId, String type) {
        return request("plan/add", BooleanBean.class, "id", id, "type", type, "babyId", babyId);
    }

    public Flowable<BooleanBean> removeDayPlan(String id, String babyId, String type) {
        return request("plan/remove", BooleanBean.class, "id", id, "type", type, "babyId", babyId);
    }

    public Flowable<ThirdLoginBean> thirdLogin(String openId, String token, String type, String unionId,
                                               String nickName, String avatar) {
        return request("login/third", ThirdLoginBean.class, "openid", openId, "token", token, "type", type,
                "unionid", unionId, "nickname", nickName, "avatar", avatar);
    }

    /** The logged-in user's child data. */
    public Flowable<BusUserUgcBean> getUserUgcInfo() {
        // Takes no parameters: the uid that request() appends identifies the user.
        return request("user/children", BusUserUgcBean.class);
    }

    /** Saves the logged-in user's baby profile; birthday in seconds. */
    public Flowable<InitBabyInfoBean> initBabyInfo(int sex, int relation, long birthday) {
        return request("user/babyinfo", InitBabyInfoBean.class, "sex", String.valueOf(sex),
                "relation", String.valueOf(relation), "birthday", String.valueOf(birthday));
    }

    public Flowable<BaseBean> sendVerificationCode(String phone) {
        return request("sms/send", BaseBean.class, "phone", phone);
    }

    /** Cancels the requests still pending; later requests go out as usual. */
    public void destroy() {
        mPending.clear();
    }

    private <T extends BaseBean> Flowable<T> request(String path, Class<T> type, String... params) {
        // A set system property wins over the resource. Both are read on every request, so a
        // change applies to the next call.
        String base = System.getProperty("bus.server.url", AppEngine.getInstance().getApp().getString(R.string.server_url));
        // With no saved user, uid is still sent, with an empty value.
        UserBaseBean user = AppEngine.getInstance().getUserInfoHelper().getUser();
        // appendEncodedPath adds the path unescaped, so paths must already be URL-safe. Query
        // values are encoded by appendQueryParameter.
        Uri.Builder uri = Uri.parse(base).buildUpon().appendEncodedPath(path)
                .appendQueryParameter("uid", user == null ? "" : user.getUserId());
        // params is read two at a time as key then value, so it must hold an even count. A null
        // value is sent as empty, e.g. a null unionId gives unionid=.
        for (int i = 0; i < params.length; i += 2) {
            uri.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        // The URL is fixed here when the method is called, so uid is the user at call time, not at
        // subscription time.
        String url = uri.build().toString();
        // Nothing is sent until someone subscribes. fromCallable turns call()'s IOException into
        // onError. doOnSubscribe registers each Subscription so that destroy() can cancel it.
        return Flowable.fromCallable(() -> call(url, type))
                .subscribeOn(Schedulers.io())
                .observeOn(mMainScheduler)
                .doOnSubscribe(subscription -> mPending.add(Disposables.fromSubscription(subscription)));
    }

    private <T extends BaseBean> T call(String url, Class<T> type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any code below 300 counts as success. A code of 300 or more reads the error stream
            // instead.
            boolean ok = connection.getResponseCode() < 300;
            try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                // On failure the body is parsed only as BaseBean, so its message reaches onError;
                // e.g. a 400 carrying a JSON message gives IOException(message).
                BaseBean bean = mGson.fromJson(reader, ok ? type : BaseBean.class);
                if (bean == null || !ok) {
                    // An empty body makes Gson return null, which becomes "empty answer".
                    throw new IOException(bean == null ? "empty answer" : bean.getMessage());
                }
                return type.cast(bean);
            } catch (RuntimeException e) {
                throw new IOException("unreadable answer from " + url, e);
            }
        } finally {
            // Runs after the reader closes, both on success and on every error path.
            connection.disconnect();
        }
    }
}
