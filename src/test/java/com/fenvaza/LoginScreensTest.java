/*
 * Drives the phone-number login screen and the third-party login home in Robolectric. The helpers
 * v, type and state read the activity held in a, so each test starts one into it first. Tests
 * cover how the get-code button, error line and delete button follow the typed number, the
 * get-code request accepted, refused and interrupted by back, the countdown after it, the extras
 * passed to the verification screen, and the home screen's routes and CloseActivityEvent handling.
 */
package com.fenvaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatro.bus.BackendTest;
import com.aldatro.bus.base.event.CloseActivityEvent;
import com.aldatro.bus.base.ui.activity.WebViewBusActivity;
import com.fenvaza.loginhome.PhoneLoginHomeActivity;
import com.fenvaza.loginhome.ThirdLoginHomeActivity;
import com.fenvaza.verification_code_ui.VerificationCodeActivity;

import java.time.Duration;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginScreensTest extends BackendTest {
    private PhoneLoginHomeActivity a;

    private View v(int id) {
        return a.findViewById(id);
    }

    private void type(String number) {
        ((EditText) v(R.id.input_phone_number)).setText(number);
    }

    /**
     * Packs button enabled, error visible and delete visible into one string such as
     * "true,false,true", so one assertion checks all three.
     */
    private String state() {
        return v(R.id.get_number_text).isEnabled() + "," + (v(R.id.error_text).getVisibility() == View.VISIBLE)
                + "," + (v(R.id.delete_number_text).getVisibility() == View.VISIBLE);
    }

    /**
     * Starts the screen with the given intent, asks for a code for a valid number and pops the
     * intent that the accepted request starts.
     */
    private Intent clickGetCode(Intent launch) {
        a = start(PhoneLoginHomeActivity.class, launch);
        type("13800138000");
        v(R.id.get_number_text).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test // button, error line and delete follow the typed number
    public void typingStates() {
        a = start(PhoneLoginHomeActivity.class, new Intent());
        assertEquals("false,false,false", state());
        type("138");
        // A partial number shows the delete button but neither enables the button nor shows the
        // error.
        assertEquals("false,false,true", state());
        type("13800138000");
        assertEquals("true,false,true", state());
        type("12345678901");
        // Eleven digits that the screen rejects show the error and keep the button off.
        assertEquals("false,true,true", state());
        v(R.id.delete_number_text).performClick();
        assertEquals("", ((EditText) v(R.id.input_phone_number)).getText().toString());
        assertEquals("false,false,false", state());
    }

    @Test // accepted number opens verification with the right extras and counts down
    public void getCodeAccepted() {
        Intent next = clickGetCode(new Intent().putExtra("need_improve_info", true).putExtra("is_hide_goto", true).putExtra("k", "v"));
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("need_improve_info", false) && next.getBooleanExtra("is_hide_goto", false));
        // Without the start-app flag only the two known extras are forwarded; the second call
        // below, with the flag, passes k on as well.
        assertFalse(next.hasExtra("k"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView code = (TextView) v(R.id.get_code_text);
        // The regex allows 60 or 59, since the first tick may already have run by the time of this
        // check.
        assertTrue(code.getText().toString(), code.getText().toString().matches("(60|59)s"));
        assertFalse(v(R.id.get_number_text).isEnabled());
        type("13800138001");
        assertFalse(v(R.id.get_number_text).isEnabled());
        // Sixty-one seconds of looper time run the countdown out, restoring the label and the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(v(R.id.get_number_text).isEnabled());
        next = clickGetCode(new Intent().putExtra(ThirdLoginHomeActivity.getStartAppFlag(), "x").putExtra("k", "v"));
        assertEquals("v", next.getStringExtra("k"));
        assertEquals("x", next.getStringExtra(ThirdLoginHomeActivity.getStartAppFlag()));
    }

    @Test // refused request toasts and gives the controls back
    public void getCodeRefused() {
        server.stop(0);
        a = start(PhoneLoginHomeActivity.class, new Intent());
        type("13800138000");
        v(R.id.get_number_text).performClick();
        // Progress shows and the input locks as soon as the click is handled, before the request
        // finishes.
        assertEquals(View.VISIBLE, v(R.id.get_code_progress).getVisibility());
        assertFalse(v(R.id.input_phone_number).isEnabled());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, v(R.id.get_code_progress).getVisibility());
        assertTrue(v(R.id.get_number_text).isEnabled() && v(R.id.input_phone_number).isEnabled());
        assertNull(shadowOf(a).getNextStartedActivity());
        type("138"); // a refusal gives the button back only for a valid number
        v(R.id.get_number_text).performClick();
        // The input being enabled again marks the end of this second request.
        await(() -> v(R.id.input_phone_number).isEnabled());
        assertFalse(v(R.id.get_number_text).isEnabled());
    }

    @Test // back is ignored while the request is pending
    public void backWhilePending() {
        a = start(PhoneLoginHomeActivity.class, new Intent());
        type("13800138000");
        v(R.id.get_number_text).performClick();
        v(R.id.back_button).performClick();
        // Once the request has started the next screen, the same click finishes the activity.
        assertFalse(a.isFinishing());
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        v(R.id.back_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test // login home routes and the close event
    public void loginHome() {
        ThirdLoginHomeActivity home = start(ThirdLoginHomeActivity.class, new Intent());
        home.findViewById(R.id.agreement).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewBusActivity.class.getName(), web.getComponent().getClassName());
        assertNotNull(web.getStringExtra("VIEWTEMPLET_PARAM_WEBURL"));
        assertEquals("用户协议", web.getStringExtra("VIEWTEMPLET_PARAM_TITLE"));
        home.findViewById(R.id.wxLogin_layout).performClick();
        assertEquals(PhoneLoginHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        a = start(PhoneLoginHomeActivity.class, new Intent());
        EventBus.getDefault().post(new CloseActivityEvent());
        // Both live screens finish on the posted event, so each must be subscribed while alive.
        assertTrue(home.isFinishing() && a.isFinishing());
        ActivityController<?> phone = Robolectric.buildActivity(PhoneLoginHomeActivity.class).setup().destroy();
        ActivityController<?> third = Robolectric.buildActivity(ThirdLoginHomeActivity.class).setup().destroy();
        // Destroying either screen must take it off the bus.
        assertFalse(EventBus.getDefault().isRegistered(phone.get()) || EventBus.getDefault().isRegistered(third.get()));
    }
}
