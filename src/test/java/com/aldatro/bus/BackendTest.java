/*
 * Base for the Robolectric tests. Before each test it starts the backend server on port 0, so the
 * system picks the port, and sets bus.server.url to that port. Activities started through start
 * are recorded so teardown can close any still alive before stopping the server. The static
 * helpers wait on the main looper, collect a Flowable's single outcome, log a user in and list the
 * visible texts.
 */
package com.aldatro.bus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anzogame.base.AppEngine;
import com.anzogame.bean.BusUserBean;
import com.aldatro.bus.base.bean.ThirdLoginBean;
import com.aldatro.bus.base.dao.RxRequest;
import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;
import io.reactivex.Flowable;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the backend replacement on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected HttpServer server;
    /**
     * Holds every controller made by start, so teardown also reaches screens a test left open.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, Paths.get("stubs/server/backend/seed.tsv"));
        System.setProperty("bus.server.url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopBackend() {
        for (ActivityController<?> controller : started) {
            // Screens a test already destroyed are skipped. The rest go through pause, stop and
            // destroy in that lifecycle order.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, resume and visible before it is
        // returned, so its views exist when the test gets it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs work posted to the main thread, such as request results delivered there, before
            // the next check. The 10 ms sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The bean a request answers, or the Throwable it fails with. */
    public static Object result(Flowable<?> request) {
        AtomicReference<Object> out = new AtomicReference<>();
        // The same setter takes the item or the error, so out holds whichever comes first. A
        // request that completes with no item never sets it, and await then times out.
        request.subscribe(out::set, out::set);
        await(() -> out.get() != null);
        return out.get();
    }

    /** Logs a user in through the backend and saves it, as the login flow does. */
    protected BusUserBean.UserMasterBean login(String openId) {
        // Every argument except openId is fixed. The answer is cast to ThirdLoginBean, so a failed
        // request throws ClassCastException here instead of returning.
        Object answer = result(new RxRequest().thirdLogin(openId, "token", "2", "", "nick", ""));
        BusUserBean.UserMasterBean user = ((ThirdLoginBean) answer).getData().getUserInfo();
        AppEngine.getInstance().getUserInfoHelper().saveUser(user);
        return user;
    }

    /** The texts of the shown TextViews under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible hides its whole subtree, so nothing below it is collected.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            // Texts are collected depth-first in child order, a node's own text before its
            // children's.
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
