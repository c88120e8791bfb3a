/*
 * Saves a baby profile (sex, relation, birthday) for the logged-in user, then refreshes the user's
 * UGC data, showing progress and results through the finish view. startModifyBabyInfo shows the
 * progress bar and sends the profile. When the server accepts it, the method updates and saves the
 * cached user, binds the push alias to the user id and chains into initBabyData. initBabyData
 * caches any non-empty UGC data, broadcasts an AlterUserEvent, hides the progress bar and moves
 * the view on with startNext. Both requests are tracked in the compositeDisposable inherited from
 * BaseLoginPresenter.
 */
package com.fenvaza.improve_personal_data_vp;

import com.anzogame.base.AppEngine;
import com.anzogame.bean.BusUserUgcBean;
import com.anzogame.bean.UserBaseBean;
import com.anzogame.model.ThirdLoginModel;
import com.anzogame.push.PushHelper;
import com.fenvaza.BaseLoginPresenter;
import com.fenvaza.UserLoginHelper;
import com.aldatro.bus.base.bean.InitBabyInfoBean;
import com.aldatro.bus.base.dao.RxRequest;
import com.aldatro.bus.base.event.AlterUserEvent;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public class ImprovePersonalDataPresenter extends BaseLoginPresenter {

    private UserLoginHelper.CountDownListener countDownListener;
    private ImprovePersonalDataFinishView view;
    private ThirdLoginModel model;
    private RxRequest rxRequest;

    public ImprovePersonalDataPresenter(ImprovePersonalDataFinishView finishView) {
        view = finishView;
        rxRequest = new RxRequest();
        // compositeDisposable is declared in BaseLoginPresenter; it is created here so that both
        // request methods have a container to add their subscriptions to.
        compositeDisposable = new CompositeDisposable();
    }

    public void startModifyBabyInfo(int sex, int releate, String relationName, long birthday) {
        view.setProgressBarShow(true);

        compositeDisposable.add(
                UserLoginHelper.INSTANCE.initBabyInfo(sex, releate, birthday)
                        .subscribe((InitBabyInfoBean babyInfoBean) -> {
                            // The result code is compared as text, so only the exact string "200"
                            // counts as success; any other code hides the progress bar and shows
                            // the server's message.
                            if (babyInfoBean.getCode().equals("200")) {
                                UserBaseBean user = AppEngine.getInstance().getUserInfoHelper().getUser();
                                user.setSex(babyInfoBean.getData().getSex());
                                // Sex and birth time are taken from the response, but relation is
                                // stored as the text form of the int argument (2 becomes "2") and
                                // relationName is stored as passed.
                                user.setRelation(String.valueOf(releate));
                                user.setRelationName(relationName);
                                user.setBirth(babyInfoBean.getData().getBirthTime());
                                AppEngine.getInstance().getUserInfoHelper().saveUser(user);
                                PushHelper.bindAlias(AppEngine.getInstance().getApp(), user.getUserId());
                                // The progress bar is left showing on purpose, because
                                // initBabyData hides it when the second request ends.
                                initBabyData();
                            } else {
                                view.setProgressBarShow(false);
                                view.showToast(babyInfoBean.getMessage());
                            }
                        }, (throwable) ->{
                            view.setProgressBarShow(false);
                            view.showToast(throwable.getMessage());
                        } )
        );
    }

    public void initBabyData() {
        compositeDisposable.add(
                rxRequest.getUserUgcInfo().subscribe((BusUserUgcBean userUgcBean) -> {
                    // A null bean, null data or empty list skips the save and the event, but still
                    // reaches startNext, so a user without UGC data is not blocked.
                    if (userUgcBean != null && userUgcBean.getData() != null &&
                            userUgcBean.getData().size() > 0) {
                        AppEngine.getInstance().getUserInfoHelper().saveUserUgc(userUgcBean);
                        AlterUserEvent event = new AlterUserEvent();
                        event.setUgcEdit(true);
                        EventBus.getDefault().post(event);
                    }
                    view.setProgressBarShow(false);
                    view.startNext();
                }, throwable -> {
                    view.setProgressBarShow(false);
                    view.showToast(throwable.getMessage());
                })
        );
    }

    @Override
    public void detach() {
        super.detach();
    }

}
