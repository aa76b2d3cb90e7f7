/*
 * Drives SearchActivity against the local CatalogServer and the CookieSearchHelper history store.
 * open waits for the entry page, search types a key and submits it with the keyboard's search
 * action, and shown waits for a given number of results. shown also checks that the recommend
 * panel is hidden, since results and recommendations take turns on screen. searchPageOnEntry seeds
 * two history keys before opening and ends by reopening with the server stopped.
 */
package com.game.cookies.ui.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.CookieTestBase;
import com.game.cookies.R;
import com.game.cookies.bean.CookieSearchKeyBean;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.dbhelper.CookieSearchHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends CookieTestBase {

    private static SearchActivity open() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The wait also ends when the empty layout shows, so a page that loads no recommended
        // games does not stall here.
        waitFor(() -> a.mPushRecyclerView.getAdapter().getItemCount() == 6 || a.mLayoutNone.getVisibility() == View.VISIBLE);
        return a;
    }

    private static void search(SearchActivity a, String key) {
        a.mEtSearch.setText(key);
        a.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the main-looper tasks the submit posted, such as the toast, before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RecyclerView shown(SearchActivity a, int count) {
        waitFor(() -> a.mLayoutRefresh.getVisibility() == View.VISIBLE && a.mResultRecyclerView.getChildCount() > 0
                && a.mResultRecyclerView.getAdapter().getItemCount() == count);
        assertEquals(View.GONE, a.mLayoutRecommend.getVisibility());
        return a.mResultRecyclerView;
    }

    /**
     * The position must be laid out, or findViewHolderForAdapterPosition gives null.
     */
    private static String name(RecyclerView rv, int pos) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_game_name)).getText().toString();
    }

    // Empty key, search + history, paging, open a result, edit returns, no match, back.
    @Test
    public void searchByKeyword() {
        SearchActivity a = open();
        a.mEtSearch.requestFocus();
        // A blank key is refused with a toast asking for a keyword.
        search(a, " ");
        assertEquals(a.getString(R.string.cookie_search_keyword), latestToast());

        search(a, "e");
        // The newest history entry comes first.
        assertEquals("e", CookieSearchHelper.query().get(0).keyWord);
        RecyclerView rv = shown(a, 20);
        mServer.failNext(500);
        rv.scrollToPosition(19);
        waitFor(() -> a.getString(R.string.cookie_no_internet).equals(latestToast()));
        assertFalse(a.mLayoutRefresh.isLoading());
        assertEquals("e", a.mEtSearch.getText().toString());
        // After the failed page the list already sits at its end. A 1 px nudge up and back gives
        // new scroll events, which the test relies on to request the page again.
        rv.scrollBy(0, -1);
        rv.scrollBy(0, 1);
        // 26 is the first page of 20 plus the 6 remaining matches; the footer then hides.
        waitFor(() -> rv.getAdapter().getItemCount() == 26);
        assertEquals(View.GONE, a.findViewById(R.id.layout_load_footer).getVisibility());
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // Submitting the same key again starts over at the first page of 20.
        a.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown(a, 20);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("Cake Shop Mania", new Gson().fromJson(next.getStringExtra("game"), GameCookieBean.Data.list.class).name);

        // Editing the text alone, without submitting, brings back the recommend panel.
        a.mEtSearch.setText("zzz");
        assertEquals(View.VISIBLE, a.mLayoutRecommend.getVisibility());
        assertEquals(View.GONE, a.mLayoutRefresh.getVisibility());
        search(a, "zzz");
        waitFor(() -> a.getString(R.string.cookie_no_content).equals(latestToast()));
        assertEquals(View.VISIBLE, a.mLayoutRecommend.getVisibility());

        search(a, "Sort");
        // The server matches names by substring, ignoring case; two games contain "Sort".
        assertEquals("Color Sort", name(shown(a, 2), 0));
        // The first back only leaves the results; the second finishes the activity.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.mLayoutRecommend.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // History, 10 hot keys, 6 recommended games cached for the day; tap history / hot key; clear history.
    @Test
    public void searchPageOnEntry() {
        for (String k : new String[]{"Jelly", "Ninja"}) {
            CookieSearchKeyBean b = new CookieSearchKeyBean();
            b.keyWord = k;
            CookieSearchHelper.insert(b);
        }
        SearchActivity a = open();
        // The list holds two history rows plus a last row with the clear control used below.
        // Because the newest comes first, "Jelly" sits at position 1.
        waitFor(() -> a.mLayoutFlow.getChildCount() == 10 && a.mHistoryRecyclerView.getChildCount() == 3);
        for (int i = 0; i < 10; i++) {
            assertFalse(((TextView) a.mLayoutFlow.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().contains("#"));
        }
        assertEquals(6, a.mPushRecyclerView.getAdapter().getItemCount());

        a.mHistoryRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Jelly Crush", name(shown(a, 1), 0));

        // Emptying the field returns to the entry page so the hot keys can be tapped.
        a.mEtSearch.setText("");
        View hot = a.mLayoutFlow.getChildAt(0);
        String key = ((TextView) hot.findViewById(R.id.tv_name)).getText().toString();
        hot.performClick();
        waitFor(() -> a.mLayoutRefresh.getVisibility() == View.VISIBLE && a.mResultRecyclerView.getChildCount() > 0);
        assertTrue(name(a.mResultRecyclerView, 0).contains(key));
        // A tapped hot key is saved as the newest history entry.
        assertEquals(key, CookieSearchHelper.query().get(0).keyWord);

        a.mEtSearch.setText("");
        RecyclerView hist = a.mHistoryRecyclerView;
        hist.findViewHolderForAdapterPosition(hist.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.layout_clear).performClick();
        waitFor(() -> hist.getVisibility() == View.GONE);
        assertTrue(CookieSearchHelper.query().isEmpty());

        // With the server down the new activity still shows 6 games, so they come from what the
        // first activity stored.
        mServer.stop();
        SearchActivity b = open();
        assertEquals(6, b.mPushRecyclerView.getAdapter().getItemCount());
    }
}
