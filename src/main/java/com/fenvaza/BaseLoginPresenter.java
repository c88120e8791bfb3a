package com.fenvaza;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the login presenters: their requests, disposed when the screen detaches.
 */
public class BaseLoginPresenter {
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void detach() {
        compositeDisposable.dispose();
    }
}
