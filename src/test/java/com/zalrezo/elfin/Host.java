package com.zalrezo.elfin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.voiceads.IFLYNativeAd;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.constant.URLConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ApiServer;

/**
 * The host for the app under Robolectric: starts the stand-in server, points the app at it, and plays the
 * system's part: it creates the activities and services the app starts and destroys finished activities.
 */
public class Host {

    public final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
    public final List<String> log = new ArrayList<>();
    public ApiServer server;
    /**
     * The top activity: the last one launched, or the one below it once the top has finished.
     */
    public ActivityController<? extends Activity> current;
    /** When set, runUntil also moves the looper's clock with the real time (timers run as in use). */
    public boolean realTime;
    /**
     * Every launched activity not yet destroyed, in launch order, so the last one is the top.
     */
    private final List<ActivityController<? extends Activity>> alive = new ArrayList<>();

    /** Starts the server on the given data file (null: stubs/server/data.json) and connects the network. */
    public static Host start(String dataPath) throws Exception {
        Host host = new Host();
        host.server = ApiServer.start(dataPath);
        System.setProperty(MyBuildConfig.API_HOST_PROPERTY, host.server.address());
        // built when its class loads, which happens once for all tests in this JVM
        URLConstant.UPDATE_URL = "http://" + host.server.address() + "/api/GetUpdateInfo";
        System.setProperty(IFLYNativeAd.IMAGE_PROPERTY, "http://" + host.server.address() + "/files/ad.png");
        host.network(true);
        return host;
    }

    public void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        alive.add(controller);
        current = controller;
        log.add("started " + cls.getSimpleName());
        System.out.println("started " + cls.getSimpleName());
        return controller.get();
    }

    public Activity activity() {
        return current == null ? null : current.get();
    }

    /** Runs the main looper for up to ms milliseconds, or until the condition holds; returns the condition. */
    public boolean runUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            // Without realTime the looper only runs tasks already due, and its clock stays put, so
            // delayed posts need advance(). With realTime the clock moves by the wall time since
            // the last round.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(realTime ? now - last : 0));
            last = now;
            // Pumping after the looper handles activities and services that the tasks just
            // finished or started, within the same round.
            pump();
            if (condition != null && condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked before the deadline, so ms 0 still gives one full round;
            // that is how run(0) works.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The pause lets background threads, such as network calls, make progress between
            // rounds.
            Thread.sleep(20);
        }
    }

    public void run(long ms) throws InterruptedException {
        runUntil(null, ms);
    }

    /** Advances the main looper's clock (timers, delayed posts) by ms. */
    public void advance(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        // Timers fired by the jump may start or finish activities, and this round picks them up.
        run(50);
    }

    @SuppressWarnings("unchecked")
    private void pump() {
        // Iterates over a copy because finished controllers are removed from alive inside the
        // loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(alive)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                alive.remove(controller);
                if (controller == current) {
                    current = alive.isEmpty() ? null : alive.get(alive.size() - 1);
                }
            }
        }
        Intent intent;
        // Each started service gets a new instance, created and sent one start command with
        // startId 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> cls = appClass(intent);
            if (cls != null) {
                Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 1);
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Class<?> cls = appClass(intent);
            // Intents without a class of this app, such as implicit VIEW intents, are only logged.
            // Tests read the last log line.
            if (cls == null) {
                log.add("intent " + intent.getAction() + " " + intent.getDataString());
                System.out.println("intent " + intent.getAction() + " " + intent.getDataString());
            } else {
                // The previous top is paused and stopped, unless it is finishing; the next pump
                // destroys it then.
                if (current != null && !current.get().isFinishing()) {
                    current.pause().stop();
                }
                launch((Class<? extends Activity>) cls, intent);
            }
        }
    }

    /** Back from the current activity to the one below it (after the app left for another program or screen). */
    public void resume() {
        current.restart().resume();
    }

    private Class<?> appClass(Intent intent) {
        try {
            // Only explicit intents with a class on the classpath count as app screens.
            return intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one is returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts under a view, one line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        // Each text is followed by " | ", and trim drops the last space, giving e.g. "A | B |".
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not visible hides its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Destroys every activity still alive. */
    public void stopActivities() {
        // Closed first so that dialog() returns null after the activities are gone.
        if (dialog() != null) {
            dialog().dismiss();
        }
        for (ActivityController<? extends Activity> controller : alive) {
            controller.pause().stop().destroy();
        }
        alive.clear();
        current = null;
    }

    public void stop() {
        stopActivities();
        server.stop();
        // Cleared so that a later test in the same JVM does not reach a stopped server.
        System.clearProperty(MyBuildConfig.API_HOST_PROPERTY);
        System.clearProperty(IFLYNativeAd.IMAGE_PROPERTY);
    }
}
