/*
 * SongAlbumControl and VideoAlbumControl fix the album type and list class and set the listener.
 * getAllAlbumInfo fires the detail and list requests together and, once both finish, caches the
 * detail. The two toggle methods then read and update that cached detail. Each toggle flips its
 * flag only after the backend answers, then refreshes the view.
 */
package com.aldatro.bus.sns.control;

import android.content.Context;
import android.text.TextUtils;

import com.anzogame.bean.BaseBean;
import com.anzogame.report.bean.BooleanBean;
import com.anzogame.utils.NetworkUtils;
import com.anzogame.utils.ToastUtil;
import com.aldatro.bus.base.bean.MediaAlbumBean;
import com.aldatro.bus.base.bean.MediaListBean;
import com.aldatro.bus.base.dao.RxRequest;
import com.aldatro.bus.base.event.AddPlanEvent;
import com.aldatro.bus.sns.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads a song or video album's detail and items, and toggles its favourite and daily-plan state,
 * with BooksAlbumControl's rules; T is the album's item.
 */
public class MediaAlbumControl<T> {

    private final Context mContext;
    private final int mAlbumType;
    /**
     * This class is used both to parse album/list and to cast the merged result back, so it must
     * match mAlbumType.
     */
    private final Class<? extends MediaListBean<T>> mListType;
    private final RxRequest mRxRequest;
    private final CompositeDisposable mComposite;
    protected IMediaAlbumListener<T> mMediaAlbumListener;
    /** Set before each toggle request and cleared when it ends, so repeat taps are ignored. */
    private boolean mIsCollectDoing;
    /**
     * Guards changeDayPlan the same way. The two guards are independent, so a favourite toggle and
     * a plan toggle can run at once.
     */
    private boolean mIsPlanDoing;

    /**
     * Read and updated by both toggles, and returned by the subclasses' getters.
     */
    protected MediaAlbumBean.MediaAlbumDetail mAlbumDetail;
    private MediaAlbumBean mAlbumInfo;
    private MediaListBean<T> mListInfo;

    protected MediaAlbumControl(Context context, int albumType, Class<? extends MediaListBean<T>> listType) {
        mContext = context;
        mAlbumType = albumType;
        mListType = listType;
        mRxRequest = new RxRequest();
        mComposite = new CompositeDisposable();
    }

    /**
     * Shows the loading view, then the album detail and its items; no network, an empty id or a
     * failed request shows the error view.
     */
    public void getAllAlbumInfo(String id) {
        // Without a listener nothing is loaded, since every outcome is reported through it.
        if (mMediaAlbumListener == null) {
            return;
        }
        if (!NetworkUtils.isConnect(mContext)) {
            mMediaAlbumListener.showErrorView(mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
        } else if (TextUtils.isEmpty(id)) {
            mMediaAlbumListener.showErrorView("暂无数据");
        } else {
            mMediaAlbumListener.showLoadingView();
            // mergeDelayError lets both requests finish before reporting an error. Any error still
            // ends in showErrorView and skips the completion block, even if the detail arrived.
            // babyId is sent as "0".
            Flowable<BaseBean> requests = Flowable.mergeDelayError(mRxRequest.getMediaAlbumInfo("0", id, mAlbumType),
                    mRxRequest.getMediaAlbumList(id, mAlbumType, mListType));
            mComposite.add(requests.subscribe(baseBean -> {
                // Answers arrive in either order, so the type check routes them; e.g. a
                // SongAlbumListBean goes to mListInfo.
                if (baseBean instanceof MediaAlbumBean) {
                    mAlbumInfo = (MediaAlbumBean) baseBean;
                } else {
                    mListInfo = mListType.cast(baseBean);
                }
            }, throwable -> mMediaAlbumListener.showErrorView(throwable.getMessage()), () -> {
                // A missing detail shows the error view even if the list arrived. A missing or
                // empty list still shows the detail, only without items.
                if (mAlbumInfo == null || mAlbumInfo.getData() == null) {
                    mMediaAlbumListener.showErrorView("暂无数据");
                    return;
                }
                mAlbumDetail = mAlbumInfo.getData();
                mMediaAlbumListener.showAlbumDetailView(mAlbumDetail);
                List<T> items = mListInfo == null ? null : mListInfo.getData();
                if (items != null && !items.isEmpty()) {
                    mMediaAlbumListener.showMediaListView(items);
                }
            }));
        }
    }

    /** Call only after the detail has loaded. */
    public void changeCollection() {
        if (!NetworkUtils.isConnect(mContext)) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
        } else if (!mIsCollectDoing) {
            mIsCollectDoing = true;
            // The direction comes from the cached flag: isFav 1 sends collect/remove, and any
            // other value sends collect/add. For example, isFav 0 sends collect/add and then
            // stores 1.
            boolean remove = mAlbumDetail.getIsFav() == 1;
            // The type sent is the detail's own type from the backend, not mAlbumType.
            String type = String.valueOf(mAlbumDetail.getType());
            Flowable<BooleanBean> request = remove ? mRxRequest.evaluationRemoveCollect(mAlbumDetail.getId(), type)
                    : mRxRequest.evaluationCollect(mAlbumDetail.getId(), type);
            mComposite.add(request.subscribe(bean -> {
                mIsCollectDoing = false;
                // The flag is set from the known direction; the returned BooleanBean's content is
                // not read.
                mAlbumDetail.setIsFav(remove ? 0 : 1);
                ToastUtil.showToast(mContext, remove ? "取消成功" : "收藏成功");
                if (mMediaAlbumListener != null) {
                    mMediaAlbumListener.changeCollectView(mAlbumDetail.getIsFav());
                }
            }, throwable -> {
                mIsCollectDoing = false;
                ToastUtil.showToast(mContext, "操作失败");
            }));
        }
    }

    /** Call only after the detail has loaded; posts AddPlanEvent on success. */
    public void changeDayPlan() {
        if (!NetworkUtils.isConnect(mContext)) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
        } else if (!mIsPlanDoing) {
            mIsPlanDoing = true;
            // As with favourites: isInDayList 1 sends plan/remove, and any other value sends
            // plan/add.
            boolean remove = mAlbumDetail.getIsInDayList() == 1;
            String type = String.valueOf(mAlbumDetail.getType());
            // babyId is fixed to "0", as in the detail request.
            Flowable<BooleanBean> request = remove ? mRxRequest.removeDayPlan(mAlbumDetail.getId(), "0", type)
                    : mRxRequest.addDayPlan(mAlbumDetail.getId(), "0", type);
            mComposite.add(request.subscribe(bean -> {
                mIsPlanDoing = false;
                mAlbumDetail.setIsInDayList(remove ? 0 : 1);
                ToastUtil.showToast(mContext, remove ? "移除成功" : "您可以在首页的每日计划中查看该专辑");
                // The event carries the new state, !remove, e.g. true after plan/add, for EventBus
                // subscribers.
                AddPlanEvent event = new AddPlanEvent();
                event.changeDayPlay(mAlbumDetail.getId(), mAlbumDetail.getType(), !remove);
                EventBus.getDefault().post(event);
                if (mMediaAlbumListener != null) {
                    mMediaAlbumListener.changePlanView(mAlbumDetail.getIsInDayList());
                }
            }, throwable -> {
                mIsPlanDoing = false;
                ToastUtil.showToast(mContext, "操作失败");
            }));
        }
    }

    public void onDestroy() {
        // clear() cancels this control's subscriptions but keeps it usable. RxRequest.destroy()
        // cancels the same requests through its own set.
        mComposite.clear();
        mRxRequest.destroy();
    }
}
