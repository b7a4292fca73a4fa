/*
 * Tests SplashActivity, the launcher screen, against the local server: a network check, two rounds
 * of template status checks whose results either open a dialog or continue to the main screen, a
 * stored server time that skips the checks for two hours, retries on failed requests, and the
 * black-list answer that sets the app's runTime. Each test gets a fresh Host. splash() clears the
 * stored preferences and relaunches so every case runs all checks, and template() rewrites both
 * rounds' status and remark in the server data.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.SplashActivity;
import com.zalrezo.elfin.constant.MyBuildConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1: the launcher's splash checks against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start(null);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private boolean onMainScreen() {
        return host.activity() instanceof ElfinFreeActivity;
    }

    private void template(String first, String firstRemark, String second, String secondRemark) {
        // Gson's JsonParser reads this lenient form with unquoted keys and single quotes; remarks
        // are inserted as they are, so they must not contain a quote.
        host.server.data.add("template", JsonParser.parseString("{GetTemplateManager:{status:'" + first + "',remark:'"
                + firstRemark + "'},GetMonomerInstallationPackage:{status:'" + second + "',remark:'" + secondRemark + "'}}"));
    }

    /** Starts the splash afresh (server time check passed) and runs until the main screen or a dialog. */
    private String splash() throws Exception {
        // Clears all preferences, server_time among them, so the checks are not skipped.
        host.stopActivities();
        host.app.mSharePre.edit().clear().commit();
        host.launch(SplashActivity.class, null);
        host.runUntil(() -> onMainScreen() || Host.dialog() != null, 5000);
        if (onMainScreen()) { // its update dialog comes first, not during the next start
            host.runUntil(() -> Host.dialog() != null, 3000);
        }
        Dialog dialog = Host.dialog();
        // "main" on the main screen, "none" when nothing shows, otherwise the dialog's texts.
        return onMainScreen() ? "main" : dialog == null ? "none" : Host.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void launchChecksTheAppAndOpensTheMainScreen() throws Exception {
        long before = System.currentTimeMillis();
        host.launch(SplashActivity.class, null);
        assertTrue(host.runUntil(this::onMainScreen, 5000));
        long serverTime = host.app.mSharePre.getLong("server_time", 0);
        // the two rounds passed: the next check is due two hours after the server's time
        assertTrue(serverTime >= before / 1000 * 1000 + 7200000L - 1000 && serverTime <= System.currentTimeMillis() + 7200000L);
        // The default black-list answer leaves runTime at 0.
        assertEquals(0, host.app.runTime);
    }

    @Test
    public void withoutNetworkTheDialogRetriesAndOpensSettings() throws Exception {
        host.network(false);
        host.launch(SplashActivity.class, null);
        // Offline, the dialog is up right after launch, without running the looper.
        Dialog dialog = Host.dialog();
        dialog.findViewById(R.id.id_tv_setting).performClick();
        // Taken straight from the queue, so Host never tries to launch it.
        assertEquals("android.settings.DATA_ROAMING_SETTINGS", shadowOf(host.app).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.id_tv_reset).performClick();
        // A retry while still offline brings up a new dialog instance.
        assertTrue("still offline: the dialog again", Host.dialog() != null && Host.dialog() != dialog);
        host.network(true);
        Host.dialog().findViewById(R.id.id_tv_reset).performClick();
        assertTrue(host.runUntil(this::onMainScreen, 5000));
    }

    @Test
    public void twoRoundStatusTable() throws Exception {
        String closed = host.app.getString(R.string.version_disable);
        // Status 1 in the first round with an empty remark shows the version_disable text.
        template("1", "", "3", "");
        assertTrue(splash().contains(closed));
        // In this table, a dialog shows the remark of the round that answered 1 or 2; with 2 in
        // both rounds the first round's remark is shown.
        template("3", "", "1", "gone");
        assertTrue(splash().startsWith("gone"));
        template("2", "first", "2", "second");
        assertTrue(splash().startsWith("first"));
        template("3", "", "2", "second");
        assertTrue(splash().startsWith("second"));
        template("2", "first", "3", "");
        assertTrue(splash().startsWith("first"));
        // Status 3 in both rounds, or a 2 with an empty remark, continues to the main screen.
        template("3", "", "3", "");
        assertEquals("main", splash());
        template("3", "", "2", "");
        assertEquals("main", splash());
        // the tip dialog's button goes on to the ad switch, then the main screen
        template("3", "", "2", "tip");
        splash();
        // The tip dialog's id_tv_known button leads on.
        Host.dialog().findViewById(R.id.id_tv_known).performClick();
        assertTrue(host.runUntil(this::onMainScreen, 5000));
    }

    @Test
    public void checksAreSkippedForTwoHoursAfterTheServerTime() throws Exception {
        host.launch(SplashActivity.class, null);
        assertTrue(host.runUntil(this::onMainScreen, 5000));
        // Both rounds would now stop the app, yet within two hours of the stored time no dialog
        // appears.
        template("1", "closed", "1", "closed");
        host.stopActivities();
        host.launch(SplashActivity.class, null);
        assertTrue("within two hours: straight to the ad switch",
                host.runUntil(() -> host.activity() != null && !(host.activity() instanceof SplashActivity), 5000));
        assertNull(Host.dialog());
        // A server time of 1000 ms is long past, so the checks run again and show the remark.
        host.app.mSharePre.edit().putLong("server_time", 1000).commit();
        host.stopActivities();
        host.launch(SplashActivity.class, null);
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).startsWith("closed"));
    }

    @Test
    public void failedChecksRetryFiveTimesWithTheCountInTheToast() throws Exception {
        // Nothing answers on port 1, so every check request fails.
        System.setProperty(MyBuildConfig.API_HOST_PROPERTY, "127.0.0.1:1");
        host.launch(SplashActivity.class, null);
        // Six toasts: the first failure plus five retries; 300 ms more confirms no seventh.
        assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() == 6, 5000));
        host.run(300);
        assertEquals(6, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("10"));
        // The last toast is "10" followed by the error text; an earlier toast joined the count
        // template for 5 with the same error.
        String error = ShadowToast.getTextOfLatestToast().substring(2);
        assertTrue(ShadowToast.showedToast(String.format(host.app.getString(R.string.req_count_template), 5) + error));
        // After the last retry no dialog appears.
        assertNull(Host.dialog());
    }

    @Test
    public void blackListSetsARunTimeOf30To89AndANullListNone() throws Exception {
        // A null black list leaves runTime at 0.
        host.server.data.add("blackList", JsonNull.INSTANCE);
        assertEquals("main", splash());
        host.run(200);
        assertEquals(0, host.app.runTime);
        // Any listed answer sets runTime to a value from 30 to 89.
        host.server.data.addProperty("blackList", "listed");
        splash();
        assertTrue(host.runUntil(() -> host.app.runTime > 0, 5000));
        assertTrue(host.app.runTime >= 30 && host.app.runTime < 90);
    }
}
