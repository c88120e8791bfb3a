/*
 * Runs once per process before any activity. AppEngine is initialised first because RxRequest and
 * UcmManagerProxy call AppEngine.getInstance().getApp() whenever they are used.
 */
package com.aldatro.bus.sns;

import android.app.Application;

import com.anzogame.base.AppEngine;
import com.fenvaza.loginhome.BindPhoneNumberActivity;
import com.fenvaza.loginhome.PhoneLoginHomeActivity;
import com.fenvaza.loginhome.ThirdLoginHomeActivity;

/**
 * The app's start: hands the app to the framework and registers the page codes.
 */
public class BusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the topic helper is fetched, since that helper is taken from the
        // initialised engine.
        AppEngine.getInstance().init(this);
        AppEngine.TopicHelper topicHelper = AppEngine.getInstance().getTopicHelper();
        // Each code is tied to one screen of the login flow.
        topicHelper.registerPage(21, ThirdLoginHomeActivity.class);
        topicHelper.registerPage(31, BindPhoneNumberActivity.class);
        topicHelper.registerPage(32, PhoneLoginHomeActivity.class);
    }
}
