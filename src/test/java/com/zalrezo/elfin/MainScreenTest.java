/*
 * Tests ElfinFreeActivity, the main screen, under Robolectric with a fresh Host per test: its
 * option tabs and the saved option JSON, the resolution warning, the update dialog, the settings
 * screen and the double-back exit. Options are read back from the app's shared preferences through
 * options(), which is null until something saved them. The nested Sized activity swaps the
 * app_resolution string so one test can try several resolution lists on the same device.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.SettingActivity;
import com.zalrezo.elfin.fragment.OptionFragment;
import com.zalrezo.elfin.util.AppDeviceUtils;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    Host host;

    String options() {
        return host.app.mSharePre.getString(OptionFragment.OPTION_JSON, null);
    }

    @Before
    public void setUp() throws Exception {
        host = Host.start(null);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void tabsShowOptionsAndDescriptionAndOptionsAreSaved() throws Exception {
        ElfinFreeActivity main = host.launch(ElfinFreeActivity.class, null);
        // Portrait is fixed for the activity, which is what keeps it from being recreated on
        // rotation.
        assertEquals("not recreated on rotation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                main.getPackageManager().getActivityInfo(main.getComponentName(), 0).screenOrientation);
        assertEquals("Options | Description |", Host.texts(main.findViewById(R.id.indicator)));
        assertEquals(View.GONE, main.findViewById(R.id.tv_resolution_unsupport).getVisibility());
        LinearLayout options = main.findViewById(R.id.ll_options);
        assertEquals("Auto battle | Auto collect rewards | Repeat daily tasks |", Host.texts(options));
        // Clicking the second box checks it; generateOptionJson then writes every box's label and
        // checked state, so only "Auto collect rewards" is true.
        options.getChildAt(1).performClick();
        assertTrue(((CheckBox) options.getChildAt(1)).isChecked());
        ((OptionFragment) main.getSupportFragmentManager().getFragments().get(0)).generateOptionJson();
        assertEquals("{\"Auto battle\":false,\"Auto collect rewards\":true,\"Repeat daily tasks\":false}", options());
        assertTrue(Host.texts(main.findViewById(R.id.viewpager)).contains(main.getString(R.string.script_description)));
    }

    /** Answers another app_resolution. */
    public static class Sized extends ElfinFreeActivity {
        /**
         * Static because Robolectric constructs the activity; it must be set before each launch.
         */
        static String resolution;
        /**
         * Built once per activity on the first call, then returned on every later call.
         */
        Resources res;

        @Override
        public Resources getResources() {
            Resources r = super.getResources();
            if (res == null) {
                // Reuses the real assets, metrics and configuration so every other resource stays
                // unchanged.
                res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only app_resolution is answered from the static field.
                        return id == R.string.app_resolution ? resolution : super.getString(id);
                    }
                };
            }
            return res;
        }
    }

    @Test
    public void resolutionWarningOnlyWhenNeitherOrientationIsListed() {
        // The device's resolution as the app itself measures it.
        android.graphics.Point p = AppDeviceUtils.getResolution(host.app);
        // Lists are comma-separated "width*height" entries: the exact size after another entry,
        // the size turned the other way, and a size one pixel too tall.
        String[] lists = {"1*2," + p.x + "*" + p.y, p.y + "*" + p.x, p.x + "*" + (p.y + 1)};
        // The warning stays hidden for the first two lists and shows for the third, so a match in
        // either orientation is enough.
        int[] shown = {View.GONE, View.GONE, View.VISIBLE};
        for (int i = 0; i < lists.length; i++) {
            Sized.resolution = lists[i];
            // Each case launches a new Sized activity; the list is the assertion message, so a
            // failure names its case.
            assertEquals(lists[i], shown[i], host.launch(Sized.class, null).findViewById(R.id.tv_resolution_unsupport).getVisibility());
        }
    }

    @Test
    public void updateDialogDownloadsAndInstallsOrCancels() throws Exception {
        ElfinFreeActivity main = host.launch(ElfinFreeActivity.class, null);
        // The update check runs by itself after launch, and its query names the app id, package
        // and installed version 1.0.
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        assertTrue(host.server.requests.contains("GetUpdateInfo?AppId=elfin_free&PackageName=com.zalrezo.elfin&Version=1.0"));
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("New version 2.0 with bug fixes."));
        Host.dialog().findViewById(R.id.tv_update_cancel).performClick();
        host.run(100);
        // Cancel closes the dialog and starts no download service.
        assertNull(Host.dialog());
        assertNull(shadowOf(host.app).peekNextStartedService());
        main.finish();
        // run(0) lets Host destroy the finished activity before the second launch.
        host.run(0);

        host.launch(ElfinFreeActivity.class, null);
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        // OK closes the dialog at once; the download then runs in the service Host creates from
        // the started intent.
        Host.dialog().findViewById(R.id.tv_update_ok).performClick();
        assertNull(Host.dialog());
        // The download ends in a VIEW intent for a file: URI, which Host logs because no app class
        // handles it.
        assertTrue(host.runUntil(() -> host.log.get(host.log.size() - 1).startsWith("intent"), 5000));
        String install = host.log.get(host.log.size() - 1);
        assertTrue(install, install.startsWith("intent android.intent.action.VIEW file:") && install.endsWith("/update.apk"));
        // The path after "file:" (5 characters) is read and compared byte for byte with the
        // server's game.apk.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/game.apk")),
                Files.readAllBytes(Paths.get(install.substring(install.indexOf("file:") + 5))));
    }

    @Test
    public void updateAnswerNullShowsNothing() throws Exception {
        // With the update entry's version set to the installed 1.0, no dialog may appear.
        host.server.data.getAsJsonObject("update").addProperty("Version", "1.0");
        host.launch(ElfinFreeActivity.class, null);
        assertTrue(host.runUntil(() -> host.server.requests.stream().anyMatch(q -> q.startsWith("GetUpdateInfo")), 5000));
        // Extra 500 ms after the request so a late dialog would have had time to show.
        host.run(500);
        assertNull(Host.dialog());
    }

    @Test
    public void settingsIconOpensSettingsAndBackCloses() throws Exception {
        ElfinFreeActivity main = host.launch(ElfinFreeActivity.class, null);
        main.findViewById(R.id.id_img_setting).performClick();
        host.run(0);
        assertTrue(host.activity() instanceof SettingActivity);
        assertEquals("Settings |", Host.texts(host.activity().findViewById(R.id.title_view)));
        host.activity().findViewById(R.id.iv_title_left).performClick();
        host.run(0);
        // The title's left icon finishes settings; Host then makes the same main activity current
        // again.
        assertSame(main, host.activity());
    }

    @Test
    public void secondBackWithinTwoSecondsSavesOptionsAndStopsServices() throws Exception {
        ElfinFreeActivity main = host.launch(ElfinFreeActivity.class, null);
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_toast_exit), ShadowToast.getTextOfLatestToast());
        // Exactly 2000 ms is outside the window: the second press only repeats the first, saving
        // nothing, stopping no service and not killing the process.
        host.advance(2000);
        main.onBackPressed();
        assertNull(options());
        assertNull(shadowOf(host.app).getNextStoppedService());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // 1990 ms is inside the window, so this press exits: options saved with every box false,
        // services stopped, process killed.
        host.advance(1990);
        main.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("{\"Auto battle\":false,\"Auto collect rewards\":false,\"Repeat daily tasks\":false}", options());
        StringBuilder stopped = new StringBuilder();
        for (android.content.Intent i; (i = shadowOf(host.app).getNextStoppedService()) != null; ) {
            // The greedy ".*\\." strips everything up to the last dot, leaving the simple class
            // name.
            stopped.append(i.getComponent().getClassName().replaceAll(".*\\.", "")).append(' ');
        }
        // The services must be stopped in exactly this order.
        assertEquals("SavePicService PhoneStateService IpcService DownloadApkService DownloadService ", stopped.toString());
    }
}
