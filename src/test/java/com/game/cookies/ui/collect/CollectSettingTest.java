/*
 * Checks the collection screen and the settings screen. collectGame follows one game from the game
 * page's collect icon into CollectActivity and back out through a second game page. This class
 * subscribes itself to EventBus so the refresh messages those pages post land in mEvents. settings
 * writes files into the real cache folder and checks the size shown before and after clearing.
 */
package com.game.cookies.ui.collect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.CookieTestBase;
import com.game.cookies.R;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.ui.setting.SettingActivity;
import com.game.cookies.ui.web.WebGameActivity;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CollectSettingTest extends CookieTestBase {

    /**
     * Each message stored as what*10+arg1, so one record captures both fields.
     */
    private final List<Integer> mEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(Message m) {
        mEvents.add(m.what * 10 + m.arg1);
    }

    /**
     * Clicks the collect icon, then returns the resource id the icon was drawn from afterwards.
     */
    private int collectIcon(WebGameActivity w) {
        w.mImgCollect.performClick();
        return shadowOf(w.mImgCollect.getDrawable()).getCreatedFromResId();
    }

    // Collect a game, the collection shows it and opens it; remove it, the collection is empty.
    @Test
    public void collectGame() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered for the whole case so messages posted by the game page are recorded.
        EventBus.getDefault().register(this);
        ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class).setup();
        CollectActivity a = c.get();
        // With nothing collected, the wrong layout shows the no-collection text.
        assertEquals(a.getString(R.string.cookie_no_collect), a.mTvWrong.getText().toString());
        assertEquals(View.VISIBLE, a.mWrongLayout.getVisibility());

        GameCookieBean.Data.list g = new GameCookieBean.Data.list();
        g.Id = 7;
        g.name = "Block Puzzle Classic";
        WebGameActivity w = Robolectric.buildActivity(WebGameActivity.class, new Intent(app, WebGameActivity.class)
                .putExtra(WebGameActivity.EXTRA_GAME, new Gson().toJson(g))).setup().get();
        assertEquals(R.mipmap.icon_cookie_collect_enable, collectIcon(w));
        // One collect posts what 10001 with arg1 1, recorded as 10001*10+1 = 100011.
        assertEquals(List.of(100011), mEvents);

        // Pausing and resuming makes the collection reload from storage.
        c.pause().resume();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals(View.VISIBLE, a.mContentLayout.getVisibility());
        assertEquals(View.GONE, a.mWrongLayout.getVisibility());
        assertEquals(g.name, ((TextView) rv.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        rv.getChildAt(0).performClick();
        // Tapping the row starts the game page for the stored game; building it from the recorded
        // intent proves the game survives the round trip.
        WebGameActivity w2 = Robolectric.buildActivity(WebGameActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The game was collected, so this click removes it and the icon switches to the
        // not-collected image.
        assertEquals(R.mipmap.icon_cookie_collect_dis_enable, collectIcon(w2));

        // Another reload after the removal leaves the list empty again.
        c.pause().resume();
        assertEquals(View.VISIBLE, a.mWrongLayout.getVisibility());
        assertEquals(a.getString(R.string.cookie_no_collect), a.mTvWrong.getText().toString());
        EventBus.getDefault().unregister(this);
    }

    // Version name, cache size, clearing the cache folder.
    @Test
    public void settings() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File sub = new File(cache, "web");
        sub.mkdirs();
        // 3000 bytes at the top level plus 2000 bytes in the sub-folder, so the shown size must be
        // that of 5000.
        Files.write(new File(cache, "a").toPath(), new byte[3000]);
        Files.write(new File(sub, "b").toPath(), new byte[2000]);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.8.2", a.<TextView>findViewById(R.id.tv_version).getText().toString());
        assertEquals(Formatter.formatFileSize(a, 5000), a.mTvCacheSize.getText().toString());

        a.findViewById(R.id.layout_clear).performClick();
        // The sub-folder is gone as well, so the cache folder itself has no entries left.
        assertEquals(0, cache.list().length);
        assertEquals(a.getString(R.string.cookie_cleaned), latestToast());
        assertEquals(Formatter.formatFileSize(a, 0), a.mTvCacheSize.getText().toString());
    }
}
