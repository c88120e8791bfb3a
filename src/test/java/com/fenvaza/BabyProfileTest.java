/*
 * Covers the two-step child profile flow and the BabyTools texts it shows. Step one picks relation
 * and sex, then starts step two for a result with the choice in the sex and releate extras; a
 * RESULT_OK from step two finishes step one. Step two reads a birthday from the date wheels, shows
 * the age, saves the profile through the backend and keeps it in the AppEngine user helper.
 */
package com.fenvaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aldatro.bus.BackendTest;
import com.aldatro.bus.base.dao.RxRequest;
import com.aldatro.bus.base.tools.BabyTools;
import com.anzogame.base.AppEngine;
import com.anzogame.bean.BusUserUgcBean;
import com.anzogame.bean.UserBaseBean;
import com.fenvaza.improve_personal_data_ui.ImprovePersonalDataActivity;
import com.fenvaza.improve_personal_data_ui.ImprovePersonalDataFinishActivity;

import java.time.Duration;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class BabyProfileTest extends BackendTest {

    /**
     * Months are 1-based here and GregorianCalendar's are 0-based, so day(2020, 6, 15) passes 5
     * and means 15 June 2020.
     */
    private static Date day(int y, int m, int d) {
        return new GregorianCalendar(y, m - 1, d).getTime();
    }

    /**
     * Idling one second of looper time runs tasks the click posted with up to a second's delay.
     */
    private static void finish(Activity a) {
        a.findViewById(R.id.finishButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test // relation then sex are required; the choice goes to step 2 and its OK closes step 1
    public void stepOne() {
        ImprovePersonalDataActivity a = start(ImprovePersonalDataActivity.class, new Intent());
        a.findViewById(R.id.finishButton).performClick();
        assertEquals("请选择关系", ShadowToast.getTextOfLatestToast());
        // Grandma gives releate 5 and buttonGril gives sex 2, as the extras below show.
        a.findViewById(R.id.buttonGrandma).performClick();
        a.findViewById(R.id.finishButton).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.buttonGril).performClick();
        a.findViewById(R.id.finishButton).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImprovePersonalDataFinishActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1001, next.requestCode);
        assertEquals(2, next.intent.getIntExtra("sex", 0));
        assertEquals(5, next.intent.getIntExtra("releate", 0));
        // A cancelled step two leaves step one open, and only RESULT_OK finishes it.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test // the wheel sets the age and birthday, which are saved with sex and relation
    public void stepTwoSaves() {
        login("baby");
        ImprovePersonalDataFinishActivity a = start(ImprovePersonalDataFinishActivity.class,
                new Intent().putExtra("sex", 2).putExtra("releate", 5));
        // The picker's first child holds the year, month and day wheels at indexes 0, 1 and 2.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) a.findViewById(R.id.date_picker)).getChildAt(0);
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        int old = year.getValue();
        year.setValue(old - 2);
        // setValue() does not call the change listener, so the test calls it through the shadow to
        // refresh the age text.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, old, old - 2);
        Date birth = day(year.getValue(), ((NumberPicker) wheels.getChildAt(1)).getValue(), ((NumberPicker) wheels.getChildAt(2)).getValue());
        String age = ((TextView) a.findViewById(R.id.brith_day)).getText().toString();
        assertEquals("宝宝年龄为" + BabyTools.getAgeDesc(birth, new Date()), age);
        finish(a);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        UserBaseBean user = AppEngine.getInstance().getUserInfoHelper().getUser();
        assertEquals(2, user.getSex());
        assertEquals("5", user.getRelation());
        assertEquals("外婆", user.getRelationName());
        // The birthday is stored in seconds, so the expected value is the millisecond time divided
        // by 1000.
        assertEquals(birth.getTime() / 1000, user.getBirth());
        assertTrue(AppEngine.getInstance().getUserInfoHelper().isInitBabyInfo());
        // The backend now lists one child for this user.
        assertEquals(1, ((BusUserUgcBean) result(new RxRequest().getUserUgcInfo())).getData().size());
    }

    @Test // a refused profile shows the server's message and stays
    public void stepTwoRefused() {
        login("nobody");
        // Started with no extras; the request is asynchronous, so the test waits for a toast
        // before checking that the progress is hidden and the screen stays.
        ImprovePersonalDataFinishActivity a = start(ImprovePersonalDataFinishActivity.class, new Intent());
        finish(a);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.finishProgress).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test // relation names and age texts
    public void babyTools() {
        assertEquals("妈妈", BabyTools.getRelationDesc(RuntimeEnvironment.getApplication(), "1"));
        assertEquals("外公", BabyTools.getRelationDesc(RuntimeEnvironment.getApplication(), "6"));
        // A code outside the known relations gives an empty string.
        assertEquals("", BabyTools.getRelationDesc(RuntimeEnvironment.getApplication(), "7"));
        assertEquals("5个月", BabyTools.getAgeDesc(day(2020, 1, 10), day(2020, 6, 15)));
        assertEquals("2岁3个月", BabyTools.getAgeDesc(day(2018, 3, 10), day(2020, 6, 15)));
        // 20 January to 15 June is four months, not five: the part month is dropped because day 15
        // comes before day 20, unlike the 10 January case above.
        assertEquals("4个月", BabyTools.getAgeDesc(day(2020, 1, 20), day(2020, 6, 15)));
    }
}
