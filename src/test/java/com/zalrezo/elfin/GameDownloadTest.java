/*
 * Robolectric tests of the download button in the abnormal games list. They cover the confirm
 * dialog, downloading into an APK file named by the MD5 of its URL, the install intent, switching
 * to Open and back on package broadcasts, the percent, pause, resume and failure states, rows
 * restored from files left on disk, and a stale dialog that must start nothing. Each test starts
 * its own Host, and the shared stop method ends it.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.kaopu.download.BaseDownloadStateFactory.State;
import com.kaopu.download.kernel.BaseDownloadInfo;
import com.zalrezo.elfin.activity.AbnormalGamesActivity;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.customview.GameDownloadView;
import com.zalrezo.elfin.customview.loadwidget.swiperefresh.FindSwipeRefreshLayout;
import com.zalrezo.elfin.receiver.AppInstallReceiver;
import com.zalrezo.elfin.util.MD5Util;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    private Host host;
    /**
     * Set by list(); the row helpers index its child views, so they only reach rows that are laid
     * out.
     */
    private ListView lv;

    @After
    public void stop() {
        host.stop();
    }

    private void list() throws Exception {
        // Launches the list with an empty intent and waits for more than two rows, enough for rows
        // 0 to 2.
        lv = ((FindSwipeRefreshLayout) host.launch(AbnormalGamesActivity.class, new Intent())
                .findViewById(R.id.comm_swipe_refresh_ly)).getListView();
        assertTrue(host.runUntil(() -> lv.getChildCount() > 2, 5000));
    }

    private GameDownloadView view(int row) {
        return lv.getChildAt(row).findViewById(R.id.btn_item_abgame_download);
    }

    private TextView button(int row) {
        return lv.getChildAt(row).findViewById(R.id.vgdl_update_btn);
    }

    private String text(int row) {
        return button(row).getText().toString();
    }

    /**
     * Presses the positive button, then runs 50 ms so the click's effects are handled.
     */
    private void confirm(Dialog dialog) throws Exception {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(50);
    }

    /**
     * Expected log entry for an install intent: the VIEW action followed by the file URI of the
     * game's APK.
     */
    static String installIntent(Host host, String id) {
        return "intent android.intent.action.VIEW " + Uri.fromFile(apk(host, id));
    }

    private static File apk(Host host, String id) {
        // The file name is the MD5 of this exact URL, so the URL must match the one the server
        // gives for the game id.
        String url = "http://" + host.server.address() + "/files/game.apk?id=" + id;
        return new File(Constants.getApkPath(host.app) + "/APP", MD5Util.MD5(url) + ".apk");
    }

    private void install(String pkg) {
        // Registers the package and a launcher activity for it, so the installed check passes and
        // getLaunchIntentForPackage returns an intent rather than null.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(host.app.getPackageManager()).installPackage(info);
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ShadowResolveInfo.newResolveInfo(pkg, pkg, "Main"));
    }

    // as the system delivers it (Robolectric drops the manifest filter's data scheme)
    private void broadcast(String action) throws Exception {
        // Calls the receiver directly with a "package:" data URI, which it forwards to EventBus.
        new AppInstallReceiver().onReceive(host.app, new Intent(action, Uri.parse("package:com.example.game1")));
        host.run(50);
    }

    @Test
    public void confirmedDownloadInstallsThenFollowsPackageAddedAndRemoved() throws Exception {
        host = Host.start(null);
        list();
        button(0).performClick();
        host.run(50);
        // The dialog text joins the title, the message and both buttons.
        assertEquals("Tips | Download Game 1? | Download | Cancel |", Host.texts(Host.dialog().getWindow().getDecorView()));
        confirm(Host.dialog());
        assertTrue(host.runUntil(() -> text(0).equals("Install") && host.server.count("download:1:2") == 1, 5000));
        button(0).performClick();
        host.run(300);
        // Everything logged after the first entry must be this same install intent, twice.
        assertEquals(Collections.nCopies(2, installIntent(host, "1")), host.log.subList(1, host.log.size()));

        install("com.example.game1");
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        // After the package exists and PACKAGE_ADDED arrives, the row must show Open without
        // reloading the list.
        assertEquals("Open", text(0));
        button(0).performClick();
        host.run(50);
        // Open starts the registered launcher intent, logged as MAIN with no data.
        assertEquals("intent android.intent.action.MAIN null", host.log.get(host.log.size() - 1));
        shadowOf(host.app.getPackageManager()).deletePackage("com.example.game1");
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        // After removal the row shows Install again.
        assertEquals("Install", text(0));
        // Over the whole run the server must hold exactly one download:1:1 record.
        assertEquals(1, host.server.count("download:1:1"));
    }

    @Test
    public void runningDownloadShowsPercentPausesResumesAndFails() throws Exception {
        host = Host.start(null);
        // A bound socket that never answers; pointing game 1's URL at it keeps the download
        // waiting, so the test can set states by hand.
        ServerSocket silent = new ServerSocket(0);
        host.server.data.getAsJsonArray("games").get(0).getAsJsonObject()
                .addProperty("DownLoadUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/g.apk");
        list();
        GameDownloadView view = view(0);
        button(0).performClick();
        host.run(50);
        confirm(Host.dialog());
        // Fakes progress: 1 of 4 bytes done, which is 1/4, shows as "25%".
        BaseDownloadInfo info = view.getDownloadInfo();
        info.setdSize(1);
        info.setfSize(4);
        info.setState(State.DOWNLOADING); // as the task does once bytes arrive
        view.setDownloadInfo(info);
        host.run(50);
        assertEquals("25%", text(0));

        // A click while downloading pauses the download and shows Continue; a second click moves
        // it back to CONNECTING.
        button(0).performClick();
        host.run(50);
        assertEquals(State.PAUSED, view.getState());
        assertEquals("Continue", text(0));
        button(0).performClick();
        host.run(50);
        assertEquals(State.CONNECTING, view.getState());
        // Closing the socket ends the pending connection, so the download fails and the label
        // returns to Download.
        silent.close();
        assertTrue(host.runUntil(() -> text(0).equals("Download"), 5000));
        assertEquals(State.FAILED, view.getState());
    }

    @Test
    public void rowsStartFromLeftoverFilesAndInstalledPackages() throws Exception {
        host = Host.start(null);
        // A leftover .temp file for game 2 and a full .apk for game 4, with game 1 installed, must
        // make the first three rows read Open, Continue, Install.
        File temp = new File(apk(host, "2") + ".temp");
        // Creates the APP folder that both leftover files go into.
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), new byte[10]);
        Files.write(apk(host, "4").toPath(), new byte[10]);
        install("com.example.game1");
        list();
        assertEquals("Open Continue Install", text(0) + " " + text(1) + " " + text(2));

        button(2).performClick();
        host.run(300);
        // The finished file is installed directly, with no new download.
        assertEquals(installIntent(host, "4"), host.log.get(1));
        button(1).performClick();
        // Continue resumes without a dialog and must not produce a download:N:1 record for game 2
        // or game 4.
        assertTrue(host.runUntil(() -> text(1).equals("Install") && host.server.count("download:2:2") == 1, 5000));
        assertNull(Host.dialog());
        assertEquals(0, host.server.count("download:2:1") + host.server.count("download:4:1"));
    }

    @Test
    public void confirmingAnOlderDialogStartsNothing() throws Exception {
        host = Host.start(null);
        list();
        button(0).performClick();
        host.run(50);
        // Keeps the first dialog, then opens a second one for row 1 before confirming the first.
        Dialog first = Host.dialog();
        button(1).performClick();
        host.run(50);
        confirm(first); // the list now holds game 2, whose url differs
        host.run(300);
        // Both rows must stay NEW, so the older confirmation started no download.
        assertEquals(State.NEW, view(0).getState());
        assertEquals(State.NEW, view(1).getState());
    }
}
