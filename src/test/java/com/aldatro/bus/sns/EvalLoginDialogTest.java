/*
 * Drives the login dialog in a Robolectric FragmentActivity and checks its routes: WeChat login
 * for a new user, for a user with child data, and with no client or no backend, the phone and
 * close buttons, and a LoginControl child-data failure on its own. show() must come before
 * account() and tap(), which use the activity and dialog it creates. Results are read from the
 * AppEngine user helper, the ensured and events lists, the log, the toasts and the next started
 * activity.
 */
package com.aldatro.bus.sns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.aldatro.bus.BackendTest;
import com.aldatro.bus.base.bean.InitBabyInfoBean;
import com.aldatro.bus.base.dao.RxRequest;
import com.aldatro.bus.base.event.LoginEvent;
import com.aldatro.bus.base.listener.ILoginListener;
import com.aldatro.bus.sns.control.LoginControl;
import com.aldatro.bus.sns.ui.dialog.EvalLoginDialog;
import com.anzogame.base.AppEngine;
import com.anzogame.bean.BusUserBean;
import com.anzogame.share.ShareManager;
import com.fenvaza.loginhome.BindPhoneNumberActivity;
import com.fenvaza.loginhome.PhoneLoginHomeActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class EvalLoginDialogTest extends BackendTest {
    private FragmentActivity activity;
    private EvalLoginDialog dialog;
    /**
     * Values the dialog hands its listener: the new-user login adds a single 0, and the bind-phone
     * and failure routes add none.
     */
    private final List<Integer> ensured = new ArrayList<>();
    private final List<LoginEvent> events = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    /**
     * Idling lets the dialog's show finish, so getView() is non-null before a tap.
     */
    private void show() {
        activity = start(FragmentActivity.class, new Intent());
        dialog = new EvalLoginDialog();
        dialog.setDialogListener(ensured::add);
        dialog.showStyleDialog(activity);
        shadowOf(getMainLooper()).idle();
    }

    private void tap(int id) {
        dialog.getView().findViewById(id).performClick();
    }

    /**
     * commit() stores the account synchronously, so it is in place before the next tap; the openid
     * decides which backend user the WeChat login maps to.
     */
    private void account(String openId) {
        activity.getSharedPreferences(ShareManager.ACCOUNT_PREFS, 0).edit()
                .putString("account", "{\"openid\":\"" + openId + "\",\"third_token\":\"t\"}").commit();
    }

    private static AppEngine.UserInfoHelper users() {
        return AppEngine.getInstance().getUserInfoHelper();
    }

    /**
     * Pops the next started intent; with none started it throws instead of returning null.
     */
    private String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void wxLoginOfNewUserWithoutChildSavesUserBindsAliasPostsEventAndEnsures() {
        show();
        account("o1");
        EventBus.getDefault().register(this);
        try {
            tap(R.id.eval_login_wx);
            // Login completes asynchronously, and the listener call is the signal that the checks
            // below can run.
            await(() -> !ensured.isEmpty());
        } finally {
            // The finally block keeps a timed-out wait from leaving this subscriber on the shared
            // default bus.
            EventBus.getDefault().unregister(this);
        }
        assertTrue(users().isLogin());
        String alias = "bindAlias " + users().getUser().getUserId();
        assertTrue(ShadowLog.getLogsForTag("PushHelper").stream().anyMatch(l -> l.msg.equals(alias)));
        assertEquals(1, events.size());
        assertTrue(events.get(0).isLogined());
        assertEquals(List.of(0), ensured);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wxLoginOfUserWithChildOpensBindPhone() {
        // Recording a child for o2 first makes the WeChat login with the same openid open the
        // bind-phone screen instead of calling the listener.
        login("o2");
        assertTrue(result(new RxRequest().initBabyInfo(1, 1, 1500000000L)) instanceof InitBabyInfoBean);
        show();
        account("o2");
        tap(R.id.eval_login_wx);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BindPhoneNumberActivity.class.getName(), started());
        assertTrue(ensured.isEmpty());
    }

    @Test
    public void wxLoginWithoutClientOrBackendToastsFailureAndStaysLoggedOut() {
        show();
        String failed = activity.getString(R.string.share_error_login);
        tap(R.id.eval_login_wx);
        // two toasts, the latest the failure: the missing-client one came first
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.share_error_no_wx_client)));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        account("o3");
        // With an account stored but the backend stopped, the tap gets past the client check and
        // the request fails: the five toasts are the two above plus three from this attempt.
        server.stop(0);
        tap(R.id.eval_login_wx);
        await(() -> ShadowToast.shownToastCount() == 5);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(users().isLogin());
        assertTrue(ensured.isEmpty());
    }

    @Test
    public void childDataFailureReportsFailureAndLogsOut() {
        // A user saved straight into the helper counts as logged in, but the backend knows no such
        // id, so initBabyData fails.
        users().saveUser(new Gson().fromJson("{\"userId\":\"ghost\"}", BusUserBean.UserMasterBean.class));
        activity = start(FragmentActivity.class, new Intent());
        LoginControl control = new LoginControl(activity);
        List<String> results = new ArrayList<>();
        control.setLoginResultListener(new ILoginListener() {
            public void onLoginSuccess(int code, String text) {
                results.add("success");
            }

            public void onLoginFailed(int code, String text) {
                results.add(text);
            }
        });
        control.initBabyData();
        await(() -> !results.isEmpty());
        assertEquals(List.of(activity.getString(R.string.share_error_login)), results);
        assertFalse(users().isLogin());
    }

    @Test
    public void phoneOpensPhoneLoginAndCloseDismisses() {
        show();
        tap(R.id.eval_login_phone);
        assertEquals(PhoneLoginHomeActivity.class.getName(), started());
        assertTrue(dialog.isShowing());
        tap(R.id.eval_login_close);
        // The dismissal is queued on the main looper, so the test idles before checking.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(dialog.isAdded());
    }
}
