/*
 * Drives the home screen against the local catalog server, with helpers that compress the work of
 * finding and tapping rows. c builds and sets up an IndexActivity. feed waits until 8 feed items
 * and 4 categories are bound. row lays a RecyclerView out so its children exist. next and play
 * check which screen the last tap started and set it up. frames advances drawing so drawer and
 * spinner animations finish. Cases seed or read the cached feed and categories through
 * GameCookie.getConfig, and several restart the server to switch between network and cache paths.
 */
package com.game.cookies.ui.index;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.CookieTestBase;
import com.game.cookies.GameCookie;
import com.game.cookies.R;
import com.game.cookies.api.CookieNetRequest;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.publics.utils.CookieConstant;
import com.game.cookies.server.CatalogServer;
import com.game.cookies.ui.collect.CollectActivity;
import com.game.cookies.ui.more.MoreActivity;
import com.game.cookies.ui.search.SearchActivity;
import com.game.cookies.ui.setting.SettingActivity;
import com.game.cookies.ui.web.WebGameActivity;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * A tall screen so more feed rows are laid out at once.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class IndexActivityTest extends CookieTestBase {

    private static ActivityController<IndexActivity> c(Intent i) {
        return Robolectric.buildActivity(IndexActivity.class, i).setup();
    }

    private static IndexActivity feed() {
        IndexActivity a = c(null).get();
        // 8 feed items and 4 categories is the full answer of the catalog server as served by
        // default.
        waitFor(() -> a.mGameAdapter.getItemCount() == 8 && a.mCategoryAdapter.getItemCount() == 4);
        return a;
    }

    private static String pref(String key) {
        return GameCookie.getConfig().getString(key, "");
    }

    /**
     * Measures at exactly 1080 px wide with an unspecified height, then lays out at the measured
     * height. Every child becomes a laid-out view, so getChildAt can reach rows below the fold.
     */
    private static View row(RecyclerView r, int i) {
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        return r.getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        // Setting the started activity up makes its onCreate run, which can change state shared
        // with the home screen.
        Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup();
        return i;
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each of the nine passes idles 100 ms, then stamps the window's drawing time with the current
     * clock and draws the decor onto a tiny bitmap. Animations that advance on draw, such as the
     * drawer slide or the refresh spinner, see time move and so reach their end.
     */
    private static void frames(Activity a) {
        View d = a.getWindow().getDecorView();
        for (int k = 0; k < 9; k++) {
            idle(100);
            ReflectionHelpers.setField(ReflectionHelpers.getField(d, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            d.draw(new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)));
        }
    }

    private static void back(Activity a) {
        // Only an ACTION_UP back key is sent.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Opens the last started game page and checks it loaded the game's gameurl and that the home
     * screen put this game at the head of its history. It then taps back and destroys the page,
     * which posts the close message that drives the home screen's float hint.
     */
    private static GameCookieBean.Data.list play(IndexActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<WebGameActivity> c = Robolectric.buildActivity(WebGameActivity.class, i).setup();
        GameCookieBean.Data.list g = c.get().mGame;
        assertEquals(g.gameurl, shadowOf(c.get().mWebView).getLastLoadedUrl());
        assertEquals(g.Id, a.mHistoryGameList.get(0).Id);
        c.get().findViewById(R.id.img_detail_back).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        return g;
    }

    @Test // Channel, no-network view, feed loaded and cached, next launch from the cache
    public void firstLaunchLoadsAndCachesFeed() {
        // The server is stopped first, so the first load fails and shows the no-network view and
        // toast.
        mServer.stop();
        IndexActivity a = c(null).get();
        assertNotNull(a.getSystemService(NotificationManager.class).getNotificationChannel(
                a.getString(R.string.cookie_default_notify_channel_id)));
        waitFor(() -> a.mLayoutNone.getVisibility() == VISIBLE);
        assertEquals("No internet connection", latestToast());
        // A new server gets a new address, so the base URL must be updated before the retry click.
        mServer = CatalogServer.start();
        CookieNetRequest.sBaseUrl = mServer.baseUrl();
        a.mLayoutNone.performClick();
        waitFor(() -> a.mGameAdapter.getItemCount() == 8);
        assertEquals(GONE, a.mLayoutNone.getVisibility());
        View floor = row(a.mLayoutIndexRecycler, 0);
        assertEquals("Hot Games", text(floor, R.id.tv_name));
        assertEquals("Cake Shop Mania", text(row(floor.findViewById(R.id.rcv_content), 0), R.id.tv_game_name));
        // Row 1 holds an ad container, so the feed's second floor is at row 2.
        assertNotNull(row(a.mLayoutIndexRecycler, 1).findViewById(R.id.ad_view_container));
        assertEquals("Action", text(row(a.mLayoutIndexRecycler, 2), R.id.tv_name));
        assertTrue(pref(CookieConstant.GAME_INDEX).contains("Puzzle Picks"));
        // The second launch binds all 8 items at once and opens no loading dialog because it reads
        // the cached feed.
        IndexActivity b = c(null).get();
        assertNull(b.mLoadingDialog);
        assertEquals(8, b.mGameAdapter.getItemCount());
    }

    @Test // A pull reloads the feed with the spinner, not the loading dialog
    public void pullToRefreshReloads() {
        // A lenient one-floor JSON is cached; the home screen binds it straight away as 2 items.
        GameCookie.getConfig().edit().putString(CookieConstant.GAME_INDEX, "[{rec_id:9,title:Old}]").commit();
        IndexActivity a = c(null).get();
        assertEquals(2, a.mGameAdapter.getItemCount());
        // Real view animations are needed for the spinner to run and are switched back off in
        // finally, since the flag is static and would leak into other cases.
        ShadowView.setUseRealViewAnimations(true);
        try {
            long t = SystemClock.uptimeMillis();
            for (int y : new int[] {0, 300, 900, -900}) {
                // Action codes: y 0 gives down (0), positive gives move (2), negative gives up
                // (1). The finger goes down at 0, moves to 300 and 900, then lifts at 900, a long
                // enough pull to trigger a refresh.
                a.mLayoutRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? 0 : y > 0 ? 2 : 1, 9, Math.abs(y), 0));
            }
            frames(a);
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        // The pull's reload replaces the 2 cached items with the server's 8 and stops the spinner
        // without opening the loading dialog.
        waitFor(() -> a.mGameAdapter.getItemCount() == 8 && !a.mLayoutRefresh.isRefreshing());
        assertFalse(a.isRefresh);
        assertNull(a.mLoadingDialog);
    }

    @Test // Categories cached; drawer; a category or a floor's more opens MoreActivity; back closes
    public void drawerOpensCategories() {
        IndexActivity a = feed();
        assertTrue(pref(CookieConstant.GAME_CATEGORY).contains("Sports"));
        a.findViewById(R.id.layout_menus).performClick();
        frames(a);
        assertTrue(a.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        // Category row 1 is Action, opened as MoreActivity type "2".
        row(a.findViewById(R.id.layout_category_recycler), 1).performClick();
        Intent i = next(a, MoreActivity.class);
        assertEquals("2", i.getStringExtra("type"));
        assertEquals("Action", i.getStringExtra("category"));
        back(a);
        frames(a);
        assertFalse(a.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes it and shows no exit toast.
        assertEquals(0, ShadowToast.shownToastCount());
        // Row 6's more link belongs to the Sports floor, which opens type "4".
        row(a.mLayoutIndexRecycler, 6).findViewById(R.id.more).performClick();
        i = next(a, MoreActivity.class);
        assertEquals("4", i.getStringExtra("type"));
        assertEquals("Sports", i.getStringExtra("category"));
        mServer.stop();
        // With the server down, a new launch still lists 4 categories, taken from the cache.
        assertEquals(4, c(null).get().mCategoryAdapter.getItemCount());
    }

    @Test // Floor, float and history games open the game page and lead the history; the hint
    public void gamesOpenGamePage() {
        IndexActivity a = feed();
        assertEquals(GONE, a.mIncludeHistory.getVisibility());
        // Eleven seconds pass before the first tap; the float hint checks then rely on the close
        // message from play.
        idle(11000);
        row(row(a.mLayoutIndexRecycler, 0).findViewById(R.id.rcv_content), 0).performClick();
        assertEquals(1, play(a).Id);
        assertEquals(VISIBLE, a.mIncludeHistory.getVisibility());
        // After the game page closes, the hint is still hidden at 1 s, shown at 2 s and hidden
        // again 8 s later.
        idle(1000);
        assertEquals(GONE, a.mTvFloatHint.getVisibility());
        idle(1000);
        assertEquals(VISIBLE, a.mTvFloatHint.getVisibility());
        idle(8000);
        assertEquals(GONE, a.mTvFloatHint.getVisibility());
        a.mImgFloat.performClick();
        long id = play(a).Id;
        // The float button's game comes from the list of mGameData entry 2.
        assertTrue(a.mGameData.get(2).list.stream().anyMatch(g -> g.Id == id));
        // The history now leads with the float game, so row 1 is the first game played, Id 1.
        row(a.mIncludeHistory.findViewById(R.id.rcv_content), 1).performClick();
        assertEquals(1, play(a).Id);
    }

    @Test // The update dialog shows only for a server version above 182; its button opens the store page
    public void updateDialogAbove182() {
        feed();
        // Waits until OkHttp has no running or queued calls, so every answer from the first launch
        // has arrived. idle(0) then runs the handlers those answers posted before the dialog
        // check.
        waitFor(() -> {
            Dispatcher d = GameCookie.getOkHttpClient().dispatcher();
            return d.runningCallsCount() + d.queuedCallsCount() == 0;
        });
        idle(0);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.tv_update_version) != null));
        // The server now reports version 183, so the next launch shows the update dialog.
        mServer.setAppVersion(183);
        IndexActivity a = c(null).get();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("New version 1.8.2", ((TextView) d.findViewById(R.id.tv_update_version)).getText().toString());
        d.findViewById(R.id.tv_update).performClick();
        // The update button opens a page whose address ends with the app's package id, then
        // dismisses the dialog.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("id=com.game.cookies"));
        assertFalse(d.isShowing());
    }

    @Test // Notify dialog, its settings button, closing on return with notifications on
    public void notifyDialogWhenNotificationsOff() {
        ShadowNotificationManager n = shadowOf(GameCookie.getInstance().getSystemService(NotificationManager.class));
        n.setNotificationsEnabled(false);
        ActivityController<IndexActivity> c = c(null);
        IndexActivity a = c.get();
        assertTrue(a.mCookieNotifyDialog.isShowing());
        a.mCookieNotifyDialog.findViewById(R.id.button_notify_settings).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", i.getAction());
        assertEquals("com.game.cookies", i.getStringExtra("android.provider.extra.APP_PACKAGE"));
        // Returning with notifications still off keeps the dialog open.
        c.pause().stop().restart().resume();
        assertTrue(a.mCookieNotifyDialog.isShowing());
        n.setNotificationsEnabled(true);
        // Returning after notifications are enabled closes it.
        c.pause().stop().restart().resume();
        assertFalse(a.mCookieNotifyDialog.isShowing());
        n.setNotificationsEnabled(false);
        // A fresh launch with notifications off again leaves mCookieNotifyDialog null.
        assertNull(c(null).get().mCookieNotifyDialog);
    }

    private static Intent push(String id, String url) {
        Bundle b = new Bundle();
        for (String[] kv : new String[][] {{"id", id}, {"name", "P"}, {"icon", " i "}, {"gameurl", url}, {"screen", " 1 "}}) {
            // A null value is left out of the bundle, so push("44", null) carries no gameurl.
            if (kv[1] != null) b.putString(kv[0], kv[1]);
        }
        return new Intent().putExtra("push_data", b);
    }

    @Test // A push_data bundle at launch or as a new intent opens its game; none without gameurl
    public void pushOpensGame() {
        // Values are padded with spaces; the opened game shows them trimmed and parsed: Id 42, the
        // bare URL and screen 1.
        ActivityController<IndexActivity> c = c(push(" 42 ", " https://g.example/42 "));
        GameCookieBean.Data.list g = play(c.get());
        assertEquals(42, g.Id);
        assertEquals("https://g.example/42", g.gameurl);
        assertEquals(1, g.screen);
        c.newIntent(push("43", "https://g.example/43"));
        assertEquals(43, play(c.get()).Id);
        c.newIntent(push("44", null));
        // With no gameurl, the new intent starts nothing.
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test // Back shows the exit toast; a second back within 2 s moves the task to the back
    public void backTwiceLeaves() {
        IndexActivity a = feed();
        back(a);
        assertEquals("Press back again to leave Cookies", latestToast());
        assertFalse(shadowOf(a).isTaskMovedToBack());
        // The second back comes with no idle in between, well within 2 s, so it moves the task to
        // the back.
        back(a);
        assertTrue(shadowOf(a).isTaskMovedToBack());
        // Only the first back showed a toast, and the activity is moved back without finishing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
    }

    @Test // Collect, search and the drawer's settings row open their screens; the rate row opens the store page
    public void topBarAndDrawerRowsOpenScreens() {
        IndexActivity a = feed();
        a.findViewById(R.id.layout_collect).performClick();
        next(a, CollectActivity.class);
        a.findViewById(R.id.layout_search).performClick();
        next(a, SearchActivity.class);
        ViewGroup h = (ViewGroup) ((NavigationView) a.findViewById(R.id.navigation_view)).getHeaderView(0);
        // Header child 2 is the settings row and child 3 the rate row.
        h.getChildAt(2).performClick();
        next(a, SettingActivity.class);
        h.getChildAt(3).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertTrue(i.getDataString().endsWith("id=com.game.cookies"));
    }
}
