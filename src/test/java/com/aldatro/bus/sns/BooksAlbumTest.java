/*
 * Tests the books album control, the picture book list adapter and the catalog dialog against the
 * test backend. The control's listener is a dynamic proxy that logs each callback name in order
 * and stores its first argument. Tests can therefore wait for a callback and read what it was
 * given. Row tests put the adapter filled with album b1 into a bare FragmentActivity and tap rows
 * to check which screen starts and with what extras.
 */
package com.aldatro.bus.sns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.aldatro.bus.BackendTest;
import com.aldatro.bus.base.bean.BooksAlbumBean;
import com.aldatro.bus.base.bean.PicBookBean;
import com.aldatro.bus.base.bean.PicBookListBean;
import com.aldatro.bus.base.dao.RxRequest;
import com.aldatro.bus.base.event.AddPlanEvent;
import com.aldatro.bus.sns.control.BooksAlbumControl;
import com.aldatro.bus.sns.control.IBooksAlbumListener;
import com.aldatro.bus.sns.ui.activity.evaluation.PicBookDetailActivity;
import com.aldatro.bus.sns.ui.activity.evaluation.PicBookReaderActivity;
import com.aldatro.bus.sns.ui.adapter.PicBooksListAdapter;
import com.aldatro.bus.sns.ui.dialog.CatalogListDialog;
import java.lang.reflect.Proxy;
import java.util.*;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BooksAlbumTest extends BackendTest {
    /**
     * The control is built on the application context, not on a started activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final BooksAlbumControl control = new BooksAlbumControl(app);
    /**
     * calls keeps callback names in call order, duplicates included. args keeps only the latest
     * first argument for each name.
     */
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object> args = new HashMap<>();
    private FragmentActivity host;

    public static class Sink {
        final List<AddPlanEvent> got = new ArrayList<>();

        @Subscribe
        public void on(AddPlanEvent e) {
            got.add(e);
        }
    }

    /**
     * Blocks until the named callback has run at least once. Because tests clear args between
     * steps, this waits for a fresh call.
     */
    private Object call(String name) {
        await(() -> args.containsKey(name));
        return args.get(name);
    }

    private void load(String id) {
        control.setBooksAlbumListener((IBooksAlbumListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IBooksAlbumListener.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    // A callback without arguments stores an empty string so containsKey still
                    // sees it. The returned previous value is ignored for void methods.
                    return args.put(m.getName(), a == null ? "" : a[0]);
                }));
        // On success the control reports showLoadingView first, then showDataView with the detail
        // and showListData with the books.
        control.getAllBooksInfo(id);
    }

    @Test
    public void loadsDetailAndNumberedBooks() {
        load("b1");
        // This is checked before any waiting, so showLoadingView must be reported inside
        // getAllBooksInfo itself.
        assertEquals("showLoadingView", calls.get(0));
        List<?> books = (List<?>) call("showListData");
        assertEquals(Arrays.asList("showLoadingView", "showDataView", "showListData"), calls);
        assertEquals("b1", ((BooksAlbumBean.BooksAlbumDetail) args.get("showDataView")).getId());
        for (int i = 0; i < 3; i++) {
            // Books are numbered by their place in the album starting at 1, so the third book has
            // posInAlbum 3.
            assertEquals(i + 1, ((PicBookBean) books.get(i)).getPosInAlbum());
        }
    }

    @Test
    public void loadErrorsReachListener() {
        // An empty id reports a fixed no-data message, and an unknown id reports some error. With
        // no active network the not-connected string is reported even for the valid id b1.
        load("");
        assertEquals("暂无数据", call("showDataError"));
        args.clear();
        load("nope");
        assertNotNull(call("showDataError"));
        args.clear();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        load("b1");
        assertEquals(app.getString(R.string.NETWORK_NOT_CONNECTED), call("showDataError"));
    }

    private int fav() {
        // Reads album b1's collected flag from the backend, to check that the control's toggle
        // reached the server.
        return ((BooksAlbumBean) result(new RxRequest().getBooksAlbumInfo("0", "b1"))).getData().getIsFav();
    }

    @Test
    public void favouriteTogglesBothWays() {
        load("b1");
        // The toggle is made only once the detail has arrived.
        call("showDataView");
        control.changeCollection();
        // Each toggle reports the new state to changeCollectView, 1 after the first toggle and 0
        // after the second, and the backend flag matches each time.
        assertEquals(1, call("changeCollectView"));
        assertEquals(1, fav());
        args.clear();
        control.changeCollection();
        assertEquals(0, call("changeCollectView"));
        assertEquals(0, fav());
    }

    @Test
    public void addingToPlanPostsEvent() {
        Sink sink = new Sink();
        // The sink is unregistered in finally so that a failure does not leave it on the default
        // bus for later tests.
        EventBus.getDefault().register(sink);
        try {
            load("b1");
            call("showDataView");
            // Adding b1 to the day plan reports 1 to changePlanView and posts one AddPlanEvent
            // carrying the album id, type 1 and added true.
            control.changeDayPlan();
            assertEquals(1, call("changePlanView"));
            AddPlanEvent e = sink.got.get(0);
            assertEquals("b1", e.getId());
            assertEquals(1, e.getType());
            assertTrue(e.isAdded());
        } finally {
            EventBus.getDefault().unregister(sink);
        }
    }

    private View[] rows() {
        // A bare FragmentActivity hosts the list so the adapter's taps can start screens and show
        // dialogs. host is kept for next().
        host = start(FragmentActivity.class, new Intent());
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        PicBooksListAdapter adapter = new PicBooksListAdapter(host);
        // The book list for b1 is fetched from the backend and handed to the adapter before the
        // adapter is attached.
        adapter.setData(((PicBookListBean) result(new RxRequest().getPicBookList("b1"))).getData());
        list.setAdapter(adapter);
        host.setContentView(list);
        // Waits for layout to produce three rows, one per book in b1.
        await(() -> list.getChildCount() == 3);
        return new View[] {list.getChildAt(0), list.getChildAt(1), list.getChildAt(2)};
    }

    private Intent next() {
        // Each call takes the next started intent off the queue, so successive calls see
        // successive starts. It returns null when none is left.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void rowsShowBooks() {
        View[] r = rows();
        String[] names = {"小熊找月亮", "兔子的胡萝卜", "刺猬的新朋友"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) r[i].findViewById(R.id.pic_book_name)).getText().toString());
            // The first two books show their reason and read button, and the third hides both.
            int shown = i < 2 ? View.VISIBLE : View.GONE;
            assertEquals(shown, r[i].findViewById(R.id.pic_book_reason).getVisibility());
            assertEquals(shown, r[i].findViewById(R.id.pic_book_read).getVisibility());
        }
    }

    @Test
    public void rowAndReadTapsOpenScreens() {
        View[] r = rows();
        // A row tap opens the detail screen with the book id. A read tap on the first book opens
        // the reader with content_type 1. The third book's read tap starts nothing and shows a
        // toast instead.
        r[1].performClick();
        Intent detail = next();
        assertEquals(PicBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("k2", detail.getStringExtra("content_id"));
        r[0].findViewById(R.id.pic_book_read).performClick();
        Intent reader = next();
        assertEquals(PicBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("content_type", 0));
        r[2].findViewById(R.id.pic_book_read).performClick();
        assertNull(next());
        assertEquals("暂时还不支持阅读哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void catalogPickOpensChosenEntry() {
        View[] r = rows();
        // The second book's read tap shows a catalog dialog instead of opening the reader. Tapping
        // its entry at position 1 opens the reader with content_type 2.
        r[1].findViewById(R.id.pic_book_read).performClick();
        await(() -> !host.getSupportFragmentManager().getFragments().isEmpty());
        // The dialog is the only fragment on the bare host, so index 0 is the dialog.
        CatalogListDialog dialog = (CatalogListDialog) host.getSupportFragmentManager().getFragments().get(0);
        RecyclerView entries = (RecyclerView) dialog.getView();
        await(() -> entries.getChildCount() == 2);
        entries.getChildAt(1).performClick();
        Intent reader = next();
        assertEquals(PicBookReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(2, reader.getIntExtra("content_type", 0));
        // Dismissal is awaited instead of asserted at once.
        await(() -> !dialog.isShowing());
    }
}
