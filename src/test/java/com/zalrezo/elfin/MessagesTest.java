/*
 * Tests the message push feature with a fresh Host per test: the main screen asks the server for
 * messages, stores them in the Message table of MESSAGE.db, keeps a red-dot flag in the
 * small_red_dot preferences, shows the dot and posts notification 1001. MessagePushActivity lists
 * the stored messages and clears them. start() launches the main screen and waits for its
 * requests, close() finishes it, and flag(), rows() and dot() read the three kinds of state the
 * assertions compare. Tests change the server's messages between starts to see which batches count
 * as new.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.google.gson.JsonParser;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.MessagePushActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    Host host;
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        host = Host.start(null);
        // The update entry is taken out of the server data for every test here.
        host.server.data.remove("update");
        notifications = host.app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Starts the main screen and waits until the messages were asked for and answered. */
    ElfinFreeActivity start() throws Exception {
        // The server's live request list; clearing it means only this start's requests are
        // counted.
        List<String> asked = host.server.requests;
        asked.clear();
        ElfinFreeActivity main = host.launch(ElfinFreeActivity.class, null);
        Thread.sleep(100); // the app reads the stored IDs on a thread while it asks
        // Counts requests starting with "Get" other than those starting with "GetFree"; exactly
        // two must arrive, then 300 ms more lets the answers be handled.
        assertTrue(host.runUntil(() -> asked.stream().filter(r -> r.startsWith("Get") && !r.startsWith("GetFree")).count() == 2, 5000));
        host.run(300);
        return main;
    }

    void close(ElfinFreeActivity main) throws Exception {
        main.finish();
        // run(0) lets Host destroy the finished activity.
        host.run(0);
    }

    boolean flag() {
        // False when the flag was never written.
        return host.app.getSharedPreferences("small_red_dot", 0).getBoolean("red_dot_flag", false);
    }

    long rows() {
        // Opens the app's database file directly, read-write (flags 0), and closes it after
        // counting.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(host.app.getDatabasePath("MESSAGE.db").getPath(), null, 0);
        long n = DatabaseUtils.queryNumEntries(db, "Message");
        db.close();
        return n;
    }

    int dot(ElfinFreeActivity main) {
        return main.findViewById(R.id.id_img_dot).getVisibility();
    }

    /** Opens the message list from the icon; returns its texts. */
    String openList(ElfinFreeActivity main) throws Exception {
        main.findViewById(R.id.id_img_msg).performClick();
        // The 200 ms run lets Host launch the started MessagePushActivity.
        host.run(200);
        assertTrue(host.activity() instanceof MessagePushActivity);
        return Host.texts(host.activity().findViewById(R.id.lv_message));
    }

    @Test
    public void newBatchShowsDotAndNotificationAndListShowsThem() throws Exception {
        // The android_id becomes the imie parameter of the message request, as the next assertion
        // checks.
        android.provider.Settings.Secure.putString(host.app.getContentResolver(), "android_id", "d1");
        ElfinFreeActivity main = start();
        assertTrue(host.server.requests.toString(), host.server.requests.contains("GetMessage?platforms=android&imie=d1&isfree=1&guid=elfin_free"));
        assertEquals(View.VISIBLE, dot(main));
        assertTrue(flag());
        // Both messages of the default data are stored.
        assertEquals(2, rows());
        Notification n = shadowOf(notifications).getNotification(1001);
        // The notification carries the newest message's title.
        assertEquals("New games added", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Messages are listed newest first.
        assertEquals("New games added | 2024-05-02 10:00:00 | Twelve new games are waiting for you. | "
                + "Welcome | 2024-05-01 09:00:00 | Thanks for installing the app. |", openList(main));
        assertFalse(flag());
        // Opening the list clears the flag and makes the dot INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, dot(main));
    }

    @Test
    public void notificationTapHidesDotAndClearEmptiesListAndTable() throws Exception {
        ElfinFreeActivity main = start();
        assertEquals(View.VISIBLE, dot(main));
        // Sending the notification's intent starts the list the way a tap would.
        shadowOf(notifications).getNotification(1001).contentIntent.send();
        host.run(200);
        assertTrue(host.activity() instanceof MessagePushActivity);
        assertEquals(View.INVISIBLE, dot(main)); // MsgItem(1001)
        assertTrue(Host.texts(host.activity().findViewById(R.id.lv_message)).startsWith("New games added |"));
        // The right-hand title button clears the list and the table alike.
        host.activity().findViewById(R.id.tv_title_right).performClick();
        host.run(0);
        assertEquals("", Host.texts(host.activity().findViewById(R.id.lv_message)));
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.tv_message_empty).getVisibility());
        assertEquals(0, rows()); // MsgItem(1003)
        host.activity().finish();
        host.run(0);
        main.findViewById(R.id.id_img_msg).performClick();
        // Read straight from the started-activity queue, before Host runs: with the table empty
        // the intent carries no msg_data.
        assertFalse(shadowOf(host.app).getNextStartedActivity().hasExtra("msg_data"));
    }

    @Test
    public void knownBatchChangesNothingAndStoredRowsReloadNewestFirst() throws Exception {
        close(start());
        // Clears the first start's notification so only later ones are counted.
        notifications.cancelAll();
        // Replaces the server's messages with two new IDs.
        host.server.data.add("messages", JsonParser.parseString("[{\"ID\":\"4\",\"NoticeTitle\":\"Four\"},"
                + "{\"ID\":\"3\",\"NoticeTitle\":\"Three\"}]").getAsJsonArray());
        close(start());
        // The new rows are added to the two stored ones, yet no notification is expected for them.
        assertEquals(4, rows());
        assertEquals(0, notifications.getActiveNotifications().length);

        ElfinFreeActivity main = start(); // the same batch again
        assertEquals(4, rows());
        assertEquals(0, notifications.getActiveNotifications().length);
        // The dot comes from the stored flag, not from this answer.
        assertEquals(View.VISIBLE, dot(main)); // from the stored flag
        assertTrue(openList(main).startsWith("Four | Three | New games added |"));
        // All four stored rows are listed, newest first.
        assertEquals(4, ((android.widget.ListView) host.activity().findViewById(R.id.lv_message)).getCount());
    }
}
