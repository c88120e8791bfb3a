/*
 * Checks RxRequest against the test backend, using result() to get either the emitted bean or the
 * Throwable passed to the error callback.
 */
package com.aldatro.bus.sns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.anzogame.base.AppEngine;
import com.aldatro.bus.BackendTest;
import com.aldatro.bus.base.bean.BooksAlbumBean;
import com.aldatro.bus.base.dao.RxRequest;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

public class RxRequestTest extends BackendTest {
    private final RxRequest rx = new RxRequest();

    private BooksAlbumBean.BooksAlbumDetail detail() {
        return ((BooksAlbumBean) result(rx.getBooksAlbumInfo("0", "b1"))).getData();
    }

    @Test
    public void readsAndTogglesFavouritePerUser() {
        BooksAlbumBean.BooksAlbumDetail d = detail();
        assertEquals("b1", d.getId());
        assertEquals(1, d.getType());
        assertEquals(0, d.getIsFav());
        login("alice");
        result(rx.evaluationCollect("b1", "1"));
        assertEquals(1, detail().getIsFav());
        login("bob");
        assertEquals(0, detail().getIsFav());
        AppEngine.getInstance().getUserInfoHelper().logout();
        assertEquals(0, detail().getIsFav());
    }

    @Test
    public void failuresReachErrorCallback() {
        Object refused = result(rx.getBooksAlbumInfo("0", "nope"));
        assertEquals("专辑不存在", ((Throwable) refused).getMessage());
        // Once the server is stopped, the request fails and a Throwable arrives instead of a bean.
        server.stop(0);
        assertTrue(result(rx.getPicBookList("b1")) instanceof Throwable);
    }

    @Test
    public void destroyCancelsPendingRequest() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        rx.getBooksAlbumInfo("0", "b1").subscribe(out::set, out::set);
        rx.destroy();
        // Fifty 10 ms pauses, each idling the main looper, give a reply half a second to be
        // delivered; out staying null shows that neither callback ran after destroy().
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(out.get());
    }
}
