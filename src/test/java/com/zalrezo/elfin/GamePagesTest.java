/*
 * Robolectric tests of the game screens. They cover the details screen loaded by id with its
 * screenshot strip, zoom viewer and confirmed download, the details screen when the server is
 * down, the screenshot pager's one-based start index and tap to close, and the web games page with
 * its stored link, refresh and single return to the main screen.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.*;

import com.zalrezo.elfin.activity.AbGamesDetailsActivity;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.ImagePicZoomActivity;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.util.IntentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamePagesTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    private ArrayList<String> shots() {
        String files = "http://" + host.server.address() + "/files/";
        // The two screenshot URLs expected for game 2, in order.
        return new ArrayList<>(Arrays.asList(files + "shot1.png", files + "shot2.png"));
    }

    @Test
    public void detailsLoadByIdOpenTheScreenshotAndDownloadAfterConfirm() throws Exception {
        host = Host.start(null);
        // Only Id and Name are set; the intro and size must come from the server, as the full text
        // check shows.
        GameInfo game = new GameInfo();
        game.Id = "2";
        game.Name = "Game 2";
        Activity details = host.launch(AbGamesDetailsActivity.class,
                new Intent().putExtra(GameInfo.class.getCanonicalName(), game));
        TextView button = details.findViewById(R.id.vgdl_update_btn);
        // The texts are only complete once loading has finished, so the check polls until they
        // match.
        assertTrue(host.runUntil(() -> Host.texts(details.getWindow().getDecorView())
                .equals("Game 2 | Game 2 | A short intro for game 2. | Download (1.2M) |"), 5000));
        ((LinearLayout) details.findViewById(R.id.ll_detail_pics)).getChildAt(1).performClick();
        host.run(50);
        Intent zoom = host.activity().getIntent();
        assertEquals(2, zoom.getIntExtra(ImagePicZoomActivity.class.getSimpleName(), 0));
        assertEquals(shots(), zoom.getStringArrayListExtra(ImagePicZoomActivity.class.getCanonicalName()));
        // Closing the viewer and resuming brings the details screen back before the download
        // click.
        host.activity().finish();
        host.run(50);
        host.resume();

        button.performClick();
        host.run(50);
        assertEquals("Tips | Download Game 2? | Download | Cancel |", Host.texts(Host.dialog().getWindow().getDecorView()));
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the Install label and the install intent that GameDownloadTest builds for game
        // 2.
        assertTrue(host.runUntil(() -> button.getText().toString().equals("Install")
                && host.log.contains(GameDownloadTest.installIntent(host, "2")), 5000));
    }

    @Test
    public void detailsThatFailToLoadShowNoDownloadButton() throws Exception {
        host = Host.start(null);
        // Stopping the server before launch makes the details request fail.
        host.server.stop();
        GameInfo game = new GameInfo();
        game.Id = "2";
        Activity details = host.launch(AbGamesDetailsActivity.class,
                new Intent().putExtra(GameInfo.class.getCanonicalName(), game));
        assertTrue(host.runUntil(() -> details.getString(R.string.load_failed).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // isShown is false if the view or any of its ancestors is not visible.
        assertFalse(details.findViewById(R.id.vgdl_update_btn).isShown());
    }

    @Test
    public void screenshotPagerOpensAtTheOneBasedIndexShowsEachUrlAndClosesOnTap() throws Exception {
        host = Host.start(null);
        Activity zoom = host.launch(ImagePicZoomActivity.class, new Intent()
                .putStringArrayListExtra(ImagePicZoomActivity.class.getCanonicalName(), shots())
                .putExtra(ImagePicZoomActivity.class.getSimpleName(), 1));
        ViewPager pager = zoom.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Both pages exist at once, so both images can be polled.
        assertEquals(2, pager.getChildCount());
        ImageView one = (ImageView) pager.getChildAt(0), two = (ImageView) pager.getChildAt(1);
        // At most 20 steps of 250 ms, 5 s of advanced time, before the check below.
        for (int i = 0; i < 20 && (one.getDrawable() == null || two.getDrawable() == null); i++) {
            host.advance(250); // Picasso hands its results over in batches 200 ms apart
        }
        assertTrue(one.getDrawable() != null && two.getDrawable() != null);
        pager.getChildAt(1).performClick();
        // A tap on a page must finish the viewer.
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void webPageLoadsIsRememberedReloadsAndBackOpensTheMainScreenOnce() throws Exception {
        host = Host.start(null);
        AppContext app = (AppContext) host.app;
        app.mSharePre.edit().putBoolean("default_entry_games", true).apply(); // as the splash does
        String url = "http://" + host.server.address() + "/files/index.html";
        // Called with the application context, which works because this method adds NEW_TASK.
        IntentUtils.toCallWebGamesActivity(app, "Web games", url);
        host.run(50);
        Activity web = host.activity();
        assertEquals("Web games | Refresh |", Host.texts(web.getWindow().getDecorView()));
        WebView page = web.findViewById(R.id.wv_recommend_games);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The page stores its URL under recommend_games_link.
        assertEquals(url, app.mSharePre.getString("recommend_games_link", null));
        web.findViewById(R.id.tv_title_right).performClick();
        // The right title button reloads the page exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // The left title button must open the main screen and clear default_entry_games.
        web.findViewById(R.id.iv_title_left).performClick();
        host.run(50);
        assertEquals(ElfinFreeActivity.class, host.activity().getClass());
        assertFalse(app.mSharePre.getBoolean("default_entry_games", true));
        // A second visit with the flag cleared: Back finishes the page, and the main screen must
        // still have been started only once in the whole run.
        IntentUtils.toCallWebGamesActivity(host.activity(), "Web games", url);
        host.run(50);
        web = host.activity();
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(50);
        assertTrue(web.isFinishing());
        assertEquals(1, Collections.frequency(host.log, "started ElfinFreeActivity"));
    }
}
