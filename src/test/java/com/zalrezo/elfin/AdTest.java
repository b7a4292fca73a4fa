/*
 * Robolectric tests of the splash ad flow started from SplashActivity. They cover caching the
 * back-end ad image on the first run and showing it with a skippable countdown later, the web
 * games entry path, ad click reporting and link opening, and a third-party native ad that is
 * shown, reported and then followed by the main screen. Each test gets a fresh Host in setUp and
 * stops it in tearDown. Time is driven through advance, run and runUntil, and the tests read and
 * seed the app's own shared preferences.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.iflytek.voiceads.IFLYNativeAd;
import com.zalrezo.elfin.activity.AdActivity;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.RecommendGamesActivity;
import com.zalrezo.elfin.activity.SplashActivity;
import com.zalrezo.elfin.constant.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2 (back-end ad) and J3 (third-party ad), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /**
     * prefs is the app's own preferences object, so tests can check what the app stored and can
     * also seed values before a launch.
     */
    private Host host;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Passing null, as AppStart does when no data file is given, uses the server's default
        // data; some tests then add switch entries to it.
        host = Host.start(null);
        prefs = host.app.mSharePre;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * False while no activity is current, since isInstance(null) is false.
     */
    private boolean on(Class<?> cls) {
        return cls.isInstance(host.activity());
    }

    private String countdown() {
        return ((TextView) host.activity().findViewById(R.id.id_countdown_time)).getText().toString();
    }

    /** A later run: from the launcher to the ad screen. */
    private void toAdScreen() throws Exception {
        // Earlier activities are stopped so the splash is launched again by itself; with the ad
        // already cached, it must reach AdActivity within 5 s.
        host.stopActivities();
        host.launch(SplashActivity.class, null);
        assertTrue(host.runUntil(() -> on(AdActivity.class), 5000));
    }

    @Test
    public void firstRunCachesTheAdThenLaterRunsShowItWithACountdown() throws Exception {
        host.launch(SplashActivity.class, null);
        // With no cached ad, the first run goes to the main screen; the condition also waits until
        // SavePicService's successful download has set ad_is_first to false.
        assertTrue(host.runUntil(() -> on(ElfinFreeActivity.class) && !prefs.getBoolean("ad_is_first", true), 5000));
        // A non-empty cache file proves the image was actually written, not only the flag.
        assertTrue(Constants.getCacheImg(host.app).length() > 0);
        toAdScreen();
        assertNotNull(((ImageView) host.activity().findViewById(R.id.id_img_splash_ad)).getDrawable());
        // The label starts at 5, and one advanced second must lower it to 4.
        assertEquals(host.app.getString(R.string.countdown_time, 5), countdown());
        host.advance(1000);
        assertEquals(host.app.getString(R.string.countdown_time, 4), countdown());
        host.activity().findViewById(R.id.id_countdown_time).performClick();
        assertTrue("the skip button goes on", host.runUntil(() -> on(ElfinFreeActivity.class), 2000));
        toAdScreen();
        // 6000 ms covers the whole 5-second count, after which the screen must move on by itself.
        host.advance(6000);
        assertTrue("the end of the count goes on", host.runUntil(() -> on(ElfinFreeActivity.class), 2000));
    }

    @Test
    public void goingOnOpensANewWebGamesPathOnceThenTheMainScreen() throws Exception {
        // With a Type '2' switch the splash must open the web games page instead of the main
        // screen and set default_entry_games.
        host.server.data.add("gameSwitch", JsonParser.parseString("{Type:'2',Name:'Web',Path:'files/index.html'}"));
        host.launch(SplashActivity.class, null);
        assertTrue(host.runUntil(() -> on(RecommendGamesActivity.class), 5000));
        assertTrue(prefs.getBoolean("default_entry_games", false));
        // the page stored its link: the ad screen now goes to the main screen
        prefs.edit().putBoolean("ad_is_first", false).commit();
        toAdScreen();
        host.advance(6000);
        assertTrue(host.runUntil(() -> on(ElfinFreeActivity.class), 2000));
    }

    @Test
    public void adClickReportsThePreviousAdOncePerNewIdAndOpensItsLink() throws Exception {
        // Seeds an earlier ad A, a current ad B and a stored link; showing the ad must shift B to
        // old and store the server's new id ad1.
        prefs.edit().putBoolean("ad_is_first", false).putString("ad_old_id", "A").putString("ad_new_id", "B")
                .putString("new_jump_link", "http://old.example/").commit();
        toAdScreen();
        assertEquals("B", prefs.getString("ad_old_id", ""));
        assertEquals("ad1", prefs.getString("ad_new_id", ""));
        host.activity().findViewById(R.id.id_img_splash_ad).performClick();
        // The click opens the link stored before this display, and the report names B, the
        // previous ad.
        assertEquals("http://old.example/", shadowOf(host.app).getNextStartedActivity().getDataString());
        assertTrue(host.runUntil(() -> host.server.count("adclick:B") == 1, 3000));
        // The read defaults to true, so false proves the click stored the flag.
        assertFalse(prefs.getBoolean("is_touch_clicker", true));
        host.advance(6000);
        assertTrue("the count stopped: moving on waits for the user's return", on(AdActivity.class));
        // Pausing and stopping the screen, then resuming, mimics the user returning from the
        // opened link; only after that may the flow continue.
        host.current.pause().stop();
        host.resume();
        assertTrue(host.runUntil(() -> on(ElfinFreeActivity.class), 2000));
        toAdScreen(); // old id "ad1", new "ad1": one more report
        host.activity().findViewById(R.id.id_img_splash_ad).performClick();
        toAdScreen(); // the same id again: no report
        host.activity().findViewById(R.id.id_img_splash_ad).performClick();
        // Gives any report from the last click time to arrive; of the two clicks, only the first
        // may report ad1.
        host.run(500);
        assertEquals(1, host.server.count("adclick:ad1"));
    }

    private long adListRequests() {
        // Counts requests whose path starts with GetAdList?, the back-end ad list call.
        return host.server.requests.stream().filter(r -> r.startsWith("GetAdList?")).count();
    }

    private void thirdPartyAdOn() {
        host.realTime = true; // the image library batches its results after a delay
        // Status '1' with IsShow true turns on the third-party ad for the following launches.
        host.server.data.add("adSwitch", JsonParser.parseString("{Status:'1',IsShow:true}"));
    }

    @Test
    public void thirdPartyAdShowsWithItsMarkIsCountedThenTheBackEndAdFollows() throws Exception {
        thirdPartyAdOn();
        host.launch(SplashActivity.class, null);
        // The mark is looked up once and then polled, so it belongs to this splash activity.
        View mark = host.activity().findViewById(R.id.tv_splash_ad_mark);
        assertTrue(host.runUntil(() -> mark.getVisibility() == View.VISIBLE, 5000));
        assertEquals("ad", ((TextView) mark).getText().toString());
        // Exactly one report is expected while the ad is up, and the main screen must not have
        // opened yet.
        assertTrue(host.runUntil(() -> host.server.count("thirdad:2") == 1, 3000));
        assertFalse(on(ElfinFreeActivity.class));
        // Advancing 2000 ms ends the display, and the flow then reaches the main screen.
        host.advance(2000);
        assertTrue(host.runUntil(() -> on(ElfinFreeActivity.class), 5000));
        // leaving during the display: the delayed back-end ad request is dropped with the screen
        host.stopActivities();
        host.launch(SplashActivity.class, null);
        View shown = host.activity().findViewById(R.id.tv_splash_ad_mark);
        assertTrue(host.runUntil(() -> shown.getVisibility() == View.VISIBLE, 5000));
        // The count is taken while the ad shows, so a back-end request scheduled for after the
        // display would raise it.
        long adRequests = adListRequests();
        // Back leaves the splash; the 2000 ms that follow would reach any request still scheduled.
        host.activity().onBackPressed();
        host.run(50);
        host.advance(2000);
        host.run(300);
        assertEquals(adRequests, adListRequests());
    }

    @Test
    public void thirdPartyAdClickWaitsForTheReturn() throws Exception {
        thirdPartyAdOn();
        host.launch(SplashActivity.class, null);
        // The image is fetched before waiting because the click below goes to this same view.
        View image = host.activity().findViewById(R.id.iv_splash_ad_fullscreen);
        assertTrue(host.runUntil(() -> host.activity().findViewById(R.id.tv_splash_ad_mark).getVisibility() == View.VISIBLE, 5000));
        image.performClick();
        // The shadow application records the started landing intent, which must be an ACTION_VIEW.
        Intent landing = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        // While the splash is stopped, 3000 ms pass without it moving on; it continues only after
        // resume.
        host.current.pause().stop();
        host.advance(3000);
        assertTrue(on(SplashActivity.class));
        host.resume();
        assertTrue(host.runUntil(() -> on(ElfinFreeActivity.class), 5000));
    }

    @Test
    public void failedThirdPartyAdsFallBackToTheBackEndAd() throws Exception {
        thirdPartyAdOn();
        // With the image property cleared, the third-party ad has no image, the first failure
        // case.
        System.clearProperty(IFLYNativeAd.IMAGE_PROPERTY);
        host.launch(SplashActivity.class, null);
        assertTrue("no ad", host.runUntil(() -> on(ElfinFreeActivity.class), 5000));
        // Then the image points to a file the server does not serve, the second failure case.
        System.setProperty(IFLYNativeAd.IMAGE_PROPERTY, "http://" + host.server.address() + "/files/missing.png");
        host.stopActivities();
        // Clearing prefs makes this launch start from empty preferences, like the first one.
        prefs.edit().clear().commit();
        host.launch(SplashActivity.class, null);
        assertTrue("the image failed", host.runUntil(() -> on(ElfinFreeActivity.class), 5000));
        // Neither failed ad may be reported as shown.
        assertEquals(0, host.server.count("thirdad:2"));
    }
}
