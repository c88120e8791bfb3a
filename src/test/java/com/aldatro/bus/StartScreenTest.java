/*
 * Smoke-tests screen startup. For each class named in the screen property, it builds an intent
 * from the extras property, starts the activity and lets the main looper run for about a second.
 * It then prints the title, visible texts, latest toast and next started activity. The test fails
 * if a screen shows no text, and it first checks that the test application is the app's own.
 */
package com.aldatro.bus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.aldatro.bus.sns.BusApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts screens as the host does and prints what they show. By default one screen of each module;
 * -Dscreen=class[,class] and -Dextras=key=value[,key:int=value] pick others.
 */
public class StartScreenTest extends BackendTest {

    @Test
    public void startsScreens() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BusApplication);
        String screens = System.getProperty("screen",
                "com.aldatro.bus.sns.ui.activity.evaluation.SongAlbumActivity,com.fenvaza.loginhome.ThirdLoginHomeActivity");
        for (String screen : screens.split(",")) {
            Intent intent = new Intent();
            // Every screen gets the same extras. Each item splits at its first '=', so
            // content_id=s1 puts the string s1 under content_id. page:int=2 drops the suffix and
            // puts the int 2 under page. An item without '=' and without the :int suffix is
            // skipped.
            for (String extra : System.getProperty("extras", "content_id=s1").split(",")) {
                String[] pair = extra.split("=", 2);
                if (pair[0].endsWith(":int")) {
                    intent.putExtra(pair[0].replace(":int", ""), Integer.parseInt(pair[1]));
                } else if (pair.length == 2) {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
            Activity activity = start(Class.forName(screen).asSubclass(Activity.class), intent);
            // Fifty rounds of idling with 20 ms sleeps give background requests about a second to
            // answer before the screen is read.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("== " + screen + " (title " + activity.getTitle() + ")");
            System.out.println("shows: " + texts(activity.getWindow().getDecorView()));
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Prints null when the screen started nothing.
            System.out.println("next: " + (next == null ? null : next.getComponent().getClassName() + " " + next.getExtras()));
            assertFalse(texts(activity.getWindow().getDecorView()).isEmpty());
        }
    }
}
