package com.zalrezo.elfin;

import android.app.Activity;
import android.app.Dialog;

import com.zalrezo.elfin.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric with the stand-in server: mvn -q test -Dtest=AppStart
 * (-Ddata=stubs/server/data-closed.json for another data file, -Dseconds=N for the run time).
 * Prints each activity started and the texts of the screen and of any dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host host = Host.start(System.getProperty("data"));
        // Real time lets the delayed work of the libraries finish.
        host.realTime = true;
        host.launch(SplashActivity.class, null);
        // Runs for -Dseconds, 8 by default.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 8);
        String shown = "";
        while (System.currentTimeMillis() < end) {
            host.run(200);
            Activity activity = host.activity();
            Dialog dialog = Host.dialog();
            // Each part is empty when no activity or dialog is present.
            String now = (activity == null ? "" : "screen " + activity.getClass().getSimpleName() + ": "
                    + Host.texts(activity.getWindow().getDecorView()))
                    + (dialog == null ? "" : "\ndialog: " + Host.texts(dialog.getWindow().getDecorView()));
            // Prints only changes, so each state appears once.
            if (!now.equals(shown)) {
                System.out.println(now);
                shown = now;
            }
        }
        host.stop();
    }
}
