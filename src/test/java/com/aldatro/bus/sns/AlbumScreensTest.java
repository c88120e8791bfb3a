/*
 * Drives the song and video album screens against the test backend. It checks their loaded texts,
 * the favourite button's toggle and its sync with collection events and the backend, and the login
 * step for a logged-out favourite. It also checks sharing before and after load, retry after a
 * failed load, and the share sheet under the third-party share config. Screens are opened with a
 * content_id extra and checked by polling their visible texts.
 */
package com.aldatro.bus.sns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.aldatro.bus.BackendTest;
import com.aldatro.bus.base.bean.MediaAlbumBean;
import com.aldatro.bus.base.dao.RxRequest;
import com.aldatro.bus.base.event.CollectionEvent;
import com.aldatro.bus.base.event.LoginEvent;
import com.aldatro.bus.sns.ui.activity.evaluation.SongAlbumActivity;
import com.aldatro.bus.sns.ui.activity.evaluation.VideoAlbumActivity;
import com.aldatro.bus.sns.ui.dialog.ShareDialog;
import com.fenvaza.loginhome.ThirdLoginHomeActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AlbumScreensTest extends BackendTest {

    /**
     * The screens read the album id from the content_id extra.
     */
    private <T extends Activity> T open(Class<T> screen, String id) {
        return start(screen, new Intent().putExtra("content_id", id));
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Waits until the album name is on screen, which the tests take as the sign that the detail
     * request has answered and been drawn.
     */
    private static Activity loaded(Activity a, String name) {
        await(() -> shown(a).contains(name));
        return a;
    }

    /**
     * The favourite button is the bottom-left text view, and its label is how the tests read the
     * collected state.
     */
    private static String fav(Activity a) {
        return ((TextView) a.findViewById(R.id.books_bot_left_tv)).getText().toString();
    }

    /**
     * Polls instead of asserting at once, because the label can change after the click has
     * returned.
     */
    private static void tapFav(Activity a, String expected) {
        a.findViewById(R.id.books_bot_left_tv).performClick();
        await(() -> fav(a).equals(expected));
    }

    /**
     * Reads album s1's collected flag straight from the backend. The asserts expect 1 after
     * collecting and 0 after uncollecting.
     */
    private static int backendFav() {
        return ((MediaAlbumBean) result(new RxRequest().getMediaAlbumInfo("0", "s1", RxRequest.TYPE_SONG))).getData().getIsFav();
    }

    /**
     * Idles the looper first so a dialog shown by a click is committed to the fragment manager.
     * Returns null when no ShareDialog is shown.
     */
    private static ShareDialog dialog(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return (ShareDialog) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("ShareDialog");
    }

    @Test
    public void songAlbumShowsDetailAndSongs() {
        Activity a = loaded(open(SongAlbumActivity.class, "s1"), "晚安摇篮曲");
        await(() -> shown(a).containsAll(List.of("轻柔的旋律伴宝宝入睡", "星星睡着了", "月亮船", "小羊数星星")));
    }

    @Test
    public void videoAlbumShowsDetailAndVideos() {
        Activity a = loaded(open(VideoAlbumActivity.class, "v1"), "动物朋友动画");
        await(() -> shown(a).containsAll(List.of("小鸭子学游泳", "长颈鹿量身高", "小猴子摘桃子")));
    }

    @Test
    public void favouriteTogglesOnBackendAndFollowsCollectionEvents() {
        login("fan");
        Activity a = loaded(open(SongAlbumActivity.class, "s1"), "晚安摇篮曲");
        // Logged in as fan, the first tap flips the label to collected and the backend agrees. The
        // second tap flips both back.
        tapFav(a, "已收藏");
        assertEquals(1, backendFav());
        tapFav(a, "收藏");
        assertEquals(0, backendFav());
        // events for this album update the button, others are ignored
        EventBus.getDefault().post(new CollectionEvent("s2", 3, true));
        assertEquals("收藏", fav(a));
        EventBus.getDefault().post(new CollectionEvent("s1", 3, true));
        assertEquals("已收藏", fav(a));
        EventBus.getDefault().post(new CollectionEvent("s1", 3, false));
        assertEquals("收藏", fav(a));
    }

    @Test
    public void favouriteLoggedOutLogsInThenCollects() {
        Activity a = loaded(open(SongAlbumActivity.class, "s1"), "晚安摇篮曲");
        // With no user saved, the tap leaves the label unchanged and starts the login home for a
        // result with request code 100.
        a.findViewById(R.id.books_bot_left_tv).performClick();
        assertEquals("收藏", fav(a));
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ThirdLoginHomeActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(100, next.requestCode);
        // Saving a user and posting LoginEvent makes the screen finish the pending collect without
        // a second tap.
        login("late");
        EventBus.getDefault().post(new LoginEvent());
        await(() -> fav(a).equals("已收藏"));
        assertEquals(1, backendFav());
    }

    @Test
    public void shareBeforeLoadFailsAfterLoadSharesAlbum() {
        // An unknown id leaves the screen on its retry view with no album loaded. A share tap then
        // only toasts and shows no dialog.
        Activity missing = open(SongAlbumActivity.class, "nope");
        await(() -> missing.findViewById(R.id.global_retry_loading) != null);
        missing.findViewById(R.id.books_bot_right_tv).performClick();
        assertEquals("分享失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(missing));

        Activity a = loaded(open(SongAlbumActivity.class, "s1"), "晚安摇篮曲");
        a.findViewById(R.id.books_bot_right_tv).performClick();
        // For an album share, the sheet's message is the album name and the other-actions row is
        // hidden.
        View sheet = dialog(a).getView();
        assertEquals("晚安摇篮曲", ((TextView) sheet.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.dialog_other_layout).getVisibility());
        sheet.findViewById(R.id.dialog_wechat).performClick();
        // Tapping the WeChat button writes a ShareManager log line. Its title, url and type fields
        // show what would be shared.
        String log = ShadowLog.getLogsForTag("ShareManager").get(0).msg;
        assertTrue(log, log.contains("title=晚安摇篮曲") && log.contains("url=http://localhost/share/s1") && log.contains("type=3"));
    }

    @Test
    public void retryReloadsAfterFailure() {
        String url = System.getProperty("bus.server.url");
        // Nothing is expected to answer on port 1, so the first load fails and the retry view
        // shows. The real URL is restored before the retry tap, which then loads the album and
        // removes the retry view.
        System.setProperty("bus.server.url", "http://localhost:1/");
        Activity a = open(SongAlbumActivity.class, "s1");
        await(() -> a.findViewById(R.id.global_retry_loading) != null);
        System.setProperty("bus.server.url", url);
        a.findViewById(R.id.global_retry_loading).performClick();
        loaded(a, "晚安摇篮曲");
        assertNull(a.findViewById(R.id.global_retry_loading));
    }

    @Test
    public void shareSheetHidesThirdPartiesWhenConfigIsZero() {
        // The flag is committed before the screen opens, so the sheet reads 0 and hides the
        // third-party row. The test builds its own ShareDialog with request code 7 and checks the
        // sheet directly.
        RuntimeEnvironment.getApplication().getSharedPreferences("ucm_config", 0).edit()
                .putString("f_verify_thirdShare", "0").commit();
        FragmentActivity a = open(SongAlbumActivity.class, "s1");
        ShareDialog d = new ShareDialog();
        d.setShareDialogTitle("晚安摇篮曲");
        d.showStyleDialog(a, 7);
        View sheet = dialog(a).getView();
        assertEquals(View.GONE, sheet.findViewById(R.id.dialog_third_layout).getVisibility());
        assertEquals("收藏举报", ((TextView) sheet.findViewById(R.id.dialog_message)).getText().toString());
        // setIsCollected and hiddenCollection act on the sheet already shown, changing the collect
        // button's label and then its visibility.
        d.setIsCollected(true);
        TextView collect = sheet.findViewById(R.id.dialog_collection);
        assertEquals("已收藏", collect.getText().toString());
        d.hiddenCollection(true);
        assertNotEquals(View.VISIBLE, collect.getVisibility());
    }
}
