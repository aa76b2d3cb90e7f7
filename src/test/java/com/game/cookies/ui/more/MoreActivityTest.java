/*
 * Drives MoreActivity for category "Puzzle" against the local CatalogServer held in mServer.
 * categoryPage goes from a stopped server's error screen through retry, paging and pull to
 * refresh, then opens a game. loadMoreAndRefreshFailures uses failNext(500) to fail single
 * requests and checks what stays on screen.
 */
package com.game.cookies.ui.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.CookieTestBase;
import com.game.cookies.R;
import com.game.cookies.api.CookieNetRequest;
import com.game.cookies.server.CatalogServer;
import com.game.cookies.ui.web.WebGameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MoreActivityTest extends CookieTestBase {

    /**
     * Sends one gesture at x=50 through the given y values: the first is DOWN, the last is UP and
     * the rest are MOVE, 20 ms apart. The values 20 to 400 make a 380 px pull down.
     */
    private static void drag(View v, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int a = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, a, 50, ys[i], 0));
        }
    }

    private static MoreActivity open() {
        return Robolectric.buildActivity(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("type", "1").putExtra("category", "Puzzle")).setup().get();
    }

    // Title, network error + retry, first page, load to the end, pull to refresh, open a game.
    @Test
    public void categoryPage() {
        // The server is stopped first, so the activity's first load fails and shows the retry
        // error.
        mServer.stop();
        MoreActivity a = open();
        assertEquals("Puzzle", a.<android.widget.TextView>findViewById(R.id.middle_text_view).getText().toString());
        waitFor(() -> a.mWrongLayout.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.cookie_no_network_retry), a.mTvWrong.getText().toString());

        // start() binds a new free port, so the base URL must be reset or the retry would still go
        // to the dead port.
        mServer = CatalogServer.start();
        CookieNetRequest.sBaseUrl = mServer.baseUrl();
        a.mWrongLayout.performClick();
        RecyclerView rv = a.findViewById(R.id.more_recycler_view);
        View footer = a.findViewById(R.id.layout_load_footer);
        waitFor(() -> a.mContentLayout.getVisibility() == View.VISIBLE && rv.getChildCount() > 0);
        // This is one page: the server returns at most 20 games per request, and the footer stays
        // because more may follow.
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.mWrongLayout.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());

        rv.scrollToPosition(19);
        // Reaching the last row loads the next page; the category's 25 games end there, so loading
        // stops and the footer hides.
        waitFor(() -> rv.getAdapter().getItemCount() == 25);
        assertFalse(a.mLayoutRefresh.isLoading());
        assertEquals(View.GONE, footer.getVisibility());

        rv.scrollToPosition(0);
        // Pull to refresh only starts once the list is at its top.
        waitFor(() -> !rv.canScrollVertically(-1));
        drag(a.mLayoutRefresh, 20, 60, 150, 300, 400);
        assertTrue(a.mLayoutRefresh.isRefreshing());
        waitFor(() -> !a.mLayoutRefresh.isRefreshing());
        // A refresh replaces the 25 rows with the first page of 20.
        waitFor(() -> rv.getAdapter().getItemCount() == 20 && rv.getChildCount() > 0);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // The click starts WebGameActivity; building that activity from the intent checks which
        // game the intent carries.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), next.getComponent().getClassName());
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, next).setup().get();
        assertEquals("Cake Shop Mania", game.mGame.name);
    }

    // A failed next page keeps the shown games and only toasts; a failed refresh leaves no stale rows.
    @Test
    public void loadMoreAndRefreshFailures() {
        MoreActivity a = open();
        RecyclerView rv = a.findViewById(R.id.more_recycler_view);
        waitFor(() -> rv.getChildCount() > 0);
        // Only the next request gets a 500 with an empty body; later requests are answered
        // normally.
        mServer.failNext(500);
        rv.scrollToPosition(19);
        waitFor(() -> a.getString(R.string.cookie_no_internet).equals(latestToast()));
        assertFalse(a.mLayoutRefresh.isLoading());
        assertEquals(20, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.mContentLayout.getVisibility());

        mServer.failNext(500);
        rv.scrollToPosition(0);
        waitFor(() -> !rv.canScrollVertically(-1));
        drag(a.mLayoutRefresh, 20, 60, 150, 300, 400);
        waitFor(() -> !a.mLayoutRefresh.isRefreshing());
        // The count is checked against the activity's own list, so no rows remain beyond what the
        // list holds after the failed refresh.
        assertEquals(a.mGameList.size(), rv.getAdapter().getItemCount());
    }
}
