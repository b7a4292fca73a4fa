/*
 * Drives the games screens under Robolectric against the local ApiServer that Host.start runs: the
 * main screen's recommend tab, the paged game list in AbnormalGamesActivity, and that list's
 * loading, failed and empty states. Each test edits the server's JSON (host.server.data) between
 * steps, so the next request the app makes sees the change. The looper moves only through host.run
 * or host.runUntil, which also let Host launch started activities and destroy finished ones. The
 * helpers read the current title, step back a screen, list item ids, scroll to the end and find
 * the visible state view.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.zalrezo.elfin.activity.*;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.customview.loadwidget.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.elfin.entity.GameInfo;

import java.net.ServerSocket;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GamesListTest {

    /**
     * Assigned at the start of each test; stop() after the test relies on that.
     */
    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    private String title() {
        return ((TextView) host.activity().findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Finishing alone is not enough: the 50 ms run lets Host destroy the finished activity and
     * make the one below current, and resume() then restarts and resumes it, which is the resume
     * the first test needs for the tab to reread the switch.
     */
    private void back() throws Exception {
        host.activity().finish();
        host.run(50);
        host.resume();
    }

    /**
     * Stops before the footer rows, which sit after the items: with 8 games and a loading footer,
     * getCount() is 9 and the loop reads positions 0 to 7, giving "1 2 4 5 6 8 9 10".
     */
    private static String ids(ListView lv) {
        String ids = "";
        for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            ids += ((GameInfo) lv.getItemAtPosition(i)).Id + " ";
        }
        return ids.trim();
    }

    @Test
    public void mainScreenEntryFollowsTheSwitchOnEachResume() throws Exception {
        host = Host.start(null);
        // A live object inside the server data, so later addProperty calls change what the next
        // switch request returns.
        JsonObject sw = host.server.data.getAsJsonObject("gameSwitch");
        sw.addProperty("Name", "Hot games");
        TextView tab = host.launch(ElfinFreeActivity.class, null).findViewById(R.id.tab_recommend_games);
        assertTrue(host.runUntil(() -> tab.getVisibility() == View.VISIBLE, 5000));
        Spanned text = (Spanned) tab.getText();
        assertEquals("Hot gameshot", text.toString());
        // "Hot games" is 9 characters, so the image span begins right after the name and covers
        // the appended "hot", 12 characters in all.
        assertEquals(9, text.getSpanStart(text.getSpans(0, 12, ImageSpan.class)[0]));
        tab.performClick();
        host.run(200);
        assertEquals(AbnormalGamesActivity.class, host.activity().getClass());
        assertEquals("Hot games", title());

        // Type "2" turns the entry into a web page: the click then opens RecommendGamesActivity
        // with the server's /files/index.html address as the extra keyed by that class's simple
        // name.
        sw.addProperty("Type", "2");
        sw.addProperty("Name", "Web games");
        back();
        assertTrue(host.runUntil(() -> tab.getText().toString().startsWith("Web"), 5000));
        tab.performClick();
        host.run(200);
        assertEquals(RecommendGamesActivity.class, host.activity().getClass());
        assertEquals("Web games", title());
        assertEquals("http://" + host.server.address() + "/files/index.html",
                host.activity().getIntent().getStringExtra(RecommendGamesActivity.class.getSimpleName()));

        // A null switch hides the tab after the next resume.
        host.server.data.add("gameSwitch", JsonNull.INSTANCE);
        back();
        assertTrue(host.runUntil(() -> tab.getVisibility() == View.GONE, 5000));
    }

    /**
     * Each pass scrolls 300 px without running the looper; reaching the last row, footer included,
     * is what makes the list ask for the next page once the looper runs.
     */
    private static void toEnd(ListView lv) {
        while (lv.getLastVisiblePosition() < lv.getCount() - 1) {
            lv.scrollListBy(300);
        }
    }

    @Test
    public void listShowsShownGamesPagesToTheLastPageRefreshesAndOpensDetails() throws Exception {
        host = Host.start(null);
        JsonArray games = host.server.data.getAsJsonArray("games");
        games.get(0).getAsJsonObject().addProperty("Label", "A-B-C-D-E");
        // Games with IsShow "0" are left out of the list, so 11 never appears.
        games.get(10).getAsJsonObject().addProperty("IsShow", "0");
        FindSwipeRefreshLayout sr = host.launch(AbnormalGamesActivity.class, new Intent())
                .findViewById(R.id.comm_swipe_refresh_ly);
        ListView lv = sr.getListView();
        // Waiting for exactly one "entrance" request also checks that the first load is made only
        // once.
        assertTrue(host.runUntil(() -> lv.getChildCount() > 0 && host.server.count("entrance") == 1, 5000));
        assertEquals("1 2 4 5 6 8 9 10", ids(lv));
        // Only four labels of "A-B-C-D-E" are shown; E is dropped.
        assertEquals("Download | Game 1 | A | B | C | D | A short intro for game 1. |", Host.texts(lv.getChildAt(0)));
        assertEquals("Download | Game 2 | RPG | Online | A short intro for game 2. |", Host.texts(lv.getChildAt(1)));

        toEnd(lv);
        // The footer goes away when the last page has come in; 12 is the only shown game of the
        // second page.
        assertTrue(host.runUntil(() -> lv.getFooterViewsCount() == 0, 5000));
        assertEquals("1 2 4 5 6 8 9 10 12", ids(lv));
        for (int i = 0; i < 10; i++) {
            games.add(games.get(0)); // a third page the list must not ask for
        }
        // Once the footer is gone the list asks for no more pages, so the ten added rows stay
        // unseen.
        toEnd(lv);
        host.run(500);
        assertEquals("1 2 4 5 6 8 9 10 12", ids(lv));

        games.get(1).getAsJsonObject().addProperty("Name", "Game 2 new");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(sr, "mListener")).onRefresh();
        assertTrue(host.runUntil(() -> ids(lv).equals("1 2 4 5 6 8 9 10"), 5000));
        // Back to the top so that child 1 is the row at position 1, game 2.
        while (lv.canScrollVertically(-1)) {
            lv.scrollListBy(-300);
        }
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        host.run(200);
        assertEquals(AbGamesDetailsActivity.class, host.activity().getClass());
        // The detail screen shows the refreshed name, so it opens from the reloaded item.
        assertEquals("Game 2 new", title());
    }

    /**
     * The first child of fl_abnormal_game holds one view per state, the list's swipe layout among
     * them; this returns the first visible one and relies on one being visible.
     */
    private static View shown(Activity a) {
        ViewGroup states = (ViewGroup) ((ViewGroup) a.findViewById(R.id.fl_abnormal_game)).getChildAt(0);
        int i = 0;
        while (states.getChildAt(i).getVisibility() != View.VISIBLE) {
            i++;
        }
        return states.getChildAt(i);
    }

    @Test
    public void loadingThenFailedAndEmptyStatesEachRetryAFirstLoad() throws Exception {
        host = Host.start(null);
        // Binds a free port but never accepts or answers, so the app's request hangs and the
        // screen stays in its loading state until the socket is closed.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty(MyBuildConfig.API_HOST_PROPERTY, "127.0.0.1:" + silent.getLocalPort());
        Activity a = host.launch(AbnormalGamesActivity.class, new Intent());
        FindSwipeRefreshLayout sr = a.findViewById(R.id.comm_swipe_refresh_ly);
        host.run(50);
        assertEquals("Loading… |", Host.texts(shown(a)));
        assertTrue(sr.isRefreshing());
        // Closing the socket makes the pending request fail.
        silent.close();
        assertTrue(host.runUntil(() -> Host.texts(shown(a)).equals("Loading failed, tap to retry |"), 5000));
        assertFalse(sr.isRefreshing());

        // The retry reads the host property again, so it now reaches the real server.
        System.setProperty(MyBuildConfig.API_HOST_PROPERTY, host.server.address());
        JsonArray games = host.server.data.getAsJsonArray("games");
        // An empty games array gives the empty state; the saved array is put back afterwards.
        host.server.data.add("games", new JsonArray());
        shown(a).performClick();
        assertTrue(host.runUntil(() -> Host.texts(shown(a)).equals("Nothing here yet, tap to retry |"), 5000));
        host.server.data.add("games", games);
        shown(a).performClick();
        // The swipe layout itself becomes the visible state once games load.
        assertTrue(host.runUntil(() -> shown(a) == sr, 5000));
        assertEquals("1 2 4 5 6 8 9 10", ids(sr.getListView()));
    }
}
