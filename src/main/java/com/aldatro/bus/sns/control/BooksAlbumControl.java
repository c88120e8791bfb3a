/*
 * Loads a picture-book album's detail and its book list for one screen, then switches the album's
 * favourite and daily-plan flags when asked. getAllBooksInfo runs two requests together and, once
 * both finish, caches the album detail in mBooksAlbumDetail and reports to the
 * IBooksAlbumListener. changeCollection, changeDayPlan and getBookAlbumInfo all work on that
 * cached detail, so they depend on a load having delivered one. Every subscription goes into one
 * CompositeDisposable so onDestroy can cancel them together, and two busy flags stop a second
 * toggle of the same kind from starting while one is in flight.
 */
package com.aldatro.bus.sns.control;

import android.content.Context;
import android.text.TextUtils;

import com.anzogame.UMengAgent;
import com.anzogame.bean.BaseBean;
import com.anzogame.report.bean.BooleanBean;
import com.anzogame.utils.NetworkUtils;
import com.anzogame.utils.ToastUtil;
import com.aldatro.bus.base.bean.BooksAlbumBean;
import com.aldatro.bus.base.bean.PicBookBean;
import com.aldatro.bus.base.bean.PicBookListBean;
import com.aldatro.bus.base.dao.RxRequest;
import com.aldatro.bus.base.event.AddPlanEvent;
import com.aldatro.bus.sns.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BooksAlbumControl {

    private Context mContext;
    private RxRequest mRxRequest;
    private CompositeDisposable mComposite;
    private IBooksAlbumListener mBooksAlbumListener;
    /**
     * Set while a favourite request is in flight and cleared in both its success and error
     * callbacks; a changeCollection call made during that time does nothing.
     */
    private boolean mIsCollectDoing;
    /**
     * Same guard as mIsCollectDoing, but for the daily-plan request in changeDayPlan.
     */
    private boolean mIsPlanDoing;

    /**
     * Set when getAllBooksInfo completes and null until then; the toggle methods flip its flags in
     * place after each successful request.
     */
    private BooksAlbumBean.BooksAlbumDetail mBooksAlbumDetail;
    /**
     * Raw responses kept between the item callbacks and the completion callback of the merged
     * load; each arriving item is stored in the field matching its class.
     */
    private BooksAlbumBean mBooksAlbumInfo;
    private PicBookListBean mPicBooksInfo;

    public BooksAlbumControl(Context context) {
        this.mContext = context;
        mRxRequest = new RxRequest();
        mComposite = new CompositeDisposable();
    }

    public void setBooksAlbumListener(IBooksAlbumListener listener) {
        mBooksAlbumListener = listener;
    }


    /**
     * 获取绘本相关信息
     */
    public void getAllBooksInfo(String id) {
        // The checks run in order: network first, then id. Each failure reports through
        // showDataError and sends no request.
        if (!NetworkUtils.isConnect(mContext)) {
            if (mBooksAlbumListener != null) {
                mBooksAlbumListener.showDataError(mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
            }
        } else if (TextUtils.isEmpty(id)) {
            if (mBooksAlbumListener != null) {
                mBooksAlbumListener.showDataError("暂无数据");
            }
        } else {
            // The album request is sent with a baby id of "0".
            String babyId = "0";
            if (mBooksAlbumListener != null) {
                mBooksAlbumListener.showLoadingView();
            }
            // mergeDelayError lets both requests run and holds back any error until the other
            // stream ends, so the completion callback runs only when neither request failed;
            // otherwise the error callback gets the throwable's message.
            mComposite.add(Flowable.mergeDelayError(
                    mRxRequest.getBooksAlbumInfo(babyId, id),
                    mRxRequest.getPicBookList(id))
                    .subscribe(baseBean -> {
                        // The two streams share the BaseBean type, so items are told apart by
                        // their class.
                        if (baseBean instanceof BooksAlbumBean) {
                            mBooksAlbumInfo = (BooksAlbumBean) baseBean;
                        } else if (baseBean instanceof PicBookListBean) {
                            mPicBooksInfo = (PicBookListBean) baseBean;
                        }

                    }, throwable -> {
                        throwable.printStackTrace();
                        //返回错误信息
                        if (mBooksAlbumListener != null) {
                            mBooksAlbumListener.showDataError(throwable.getMessage());
                        }
                    }, () -> {
                        if (mBooksAlbumListener != null) {
                            // With no album response or no detail inside it, the empty message is
                            // shown. Otherwise the detail is shown first, and the book list
                            // follows only when it is present and has at least one entry.
                            if (mBooksAlbumInfo == null) {
                                mBooksAlbumListener.showDataError("暂无数据");
                            } else {
                                mBooksAlbumDetail = mBooksAlbumInfo.getData();
                                if (mBooksAlbumDetail == null) {
                                    mBooksAlbumListener.showDataError("暂无数据");
                                } else {
                                    mBooksAlbumListener.showDataView(mBooksAlbumDetail);
                                    if (mPicBooksInfo != null) {
                                        List<PicBookBean> picBookList = mPicBooksInfo.getData();
                                        if (picBookList != null && picBookList.size() != 0) {
                                            // Positions are set before the list is handed to the
                                            // listener, so the view receives numbered books.
                                            setAlbumListIndex(picBookList);
                                            mBooksAlbumListener.showListData(picBookList);
                                        }
                                    }
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * 设置绘本列表内顺序
     */
    private void setAlbumListIndex(List<PicBookBean> picBookList) {
        // Positions are 1-based and follow list order; a three-book list gets 1, 2, 3. A null
        // entry is skipped but keeps its slot, so the books after it keep their index.
        for (int i = 0; i < picBookList.size(); i++) {
            PicBookBean bookSingle = picBookList.get(i);
            if (bookSingle != null) {
                bookSingle.setPosInAlbum(i + 1);
            }
        }
    }

    /**
     * 修改收藏状态
     */
    public void changeCollection() {
        // Reads mBooksAlbumDetail without a null check, so it must only be called after
        // getAllBooksInfo has delivered a detail.
        if (!NetworkUtils.isConnect(mContext)) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
        } else if (!mIsCollectDoing) {
            mIsCollectDoing = true;
            int collectStatus = mBooksAlbumDetail.getIsFav();
            // An isFav of 1 means favourited, so 1 sends the remove request and any other value
            // sends the add request. On success the cached flag and the view move to the new
            // state; for example 1 becomes 0.
            if (1 == collectStatus) {
                mComposite.add(mRxRequest.evaluationRemoveCollect(mBooksAlbumDetail.getId(),
                        String.valueOf(mBooksAlbumDetail.getType())).subscribe(collectionBean -> {
                    mIsCollectDoing = false;
                    mBooksAlbumDetail.setIsFav(0);
                    ToastUtil.showToast(mContext, "取消成功");
                    if (mBooksAlbumListener != null) {
                        mBooksAlbumListener.changeCollectView(0);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // The busy flag is cleared on failure too, so the user can retry, and the
                    // cached flag stays unchanged.
                    mIsCollectDoing = false;
                    ToastUtil.showToast(mContext, "操作失败");
                }));
            } else {
                mComposite.add(mRxRequest.evaluationCollect(mBooksAlbumDetail.getId(),
                        String.valueOf(mBooksAlbumDetail.getType())).subscribe(collectionBean -> {
                    mIsCollectDoing = false;
                    mBooksAlbumDetail.setIsFav(1);
                    ToastUtil.showToast(mContext, "收藏成功");
                    if (mBooksAlbumListener != null) {
                        mBooksAlbumListener.changeCollectView(1);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mIsCollectDoing = false;
                    ToastUtil.showToast(mContext, "操作失败");
                }));
            }
        }
    }

    /**
     * 修改每日计划状态
     */
    public void changeDayPlan() {
        // Like changeCollection, this needs a detail already loaded by getAllBooksInfo.
        if (!NetworkUtils.isConnect(mContext)) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.NETWORK_NOT_CONNECTED));
        } else if (!mIsPlanDoing) {
            mIsPlanDoing = true;
            int addStatus = mBooksAlbumDetail.getIsInDayList();
            String babyId = "0";
            // An isInDayList of 1 removes the album from the plan and any other value adds it.
            // Success flips the cached flag, posts an AddPlanEvent with the album id, type and new
            // state on the default EventBus, then updates the view.
            if (1 == addStatus) {
                mComposite.add(mRxRequest.removeDayPlan(mBooksAlbumDetail.getId(), babyId,
                        String.valueOf(mBooksAlbumDetail.getType())).subscribe(collectionBean -> {
                    mIsPlanDoing = false;
                    mBooksAlbumDetail.setIsInDayList(0);
                    ToastUtil.showToast(mContext, "移除成功");
                    AddPlanEvent event = new AddPlanEvent();
                    event.changeDayPlay(mBooksAlbumDetail.getId(), mBooksAlbumDetail.getType(), false);
                    EventBus.getDefault().post(event);
                    if (mBooksAlbumListener != null) {
                        mBooksAlbumListener.changePlanView(0);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mIsPlanDoing = false;
                    ToastUtil.showToast(mContext, "操作失败");
                }));
                // The analytics event is logged as soon as the request is started, not when it
                // succeeds, so failed attempts are counted too.
                UMengAgent.onEvent(mContext, mContext.getResources().getString(R.string.f_yybtj_explore_booklist_outplan));
            } else {
                mComposite.add(mRxRequest.addDayPlan(mBooksAlbumDetail.getId(), babyId,
                        String.valueOf(mBooksAlbumDetail.getType())).subscribe(collectionBean -> {
                    mIsPlanDoing = false;
                    mBooksAlbumDetail.setIsInDayList(1);
                    ToastUtil.showToast(mContext, "您可以在首页的每日计划中查看该书单");
                    AddPlanEvent event = new AddPlanEvent();
                    event.changeDayPlay(mBooksAlbumDetail.getId(), mBooksAlbumDetail.getType(), true);
                    EventBus.getDefault().post(event);
                    if (mBooksAlbumListener != null) {
                        mBooksAlbumListener.changePlanView(1);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mIsPlanDoing = false;
                    ToastUtil.showToast(mContext, "操作失败");
                }));
                UMengAgent.onEvent(mContext, mContext.getResources().getString(R.string.f_yybtj_explore_booklist_inplan));
            }
        }
    }

    /**
     * 获取书籍某些信息
     */
    public BooksAlbumBean.BooksAlbumDetail getBookAlbumInfo() {
        // Returns the cached detail, which is null before a successful load.
        return mBooksAlbumDetail;
    }

    /**
     * Cancels the pending requests and destroys the request helper. Call this when the owning screen
     * goes away.
     */
    public void onDestroy() {
        // clear disposes every subscription added so far while leaving the composite able to
        // accept new ones.
        mComposite.clear();
        mRxRequest.destroy();
    }
}
