package com.dorbeno.dorbeno.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import app.db.PhraseDatabase;
import app.rate.DbConfig;
import app.rate.RatePrefs;
import model.AudioPlayer;

/** What the tests do on the screen, as a user would. */
final class Screen {
    /**
     * Rows in the language picker. ITALIAN at position 2 is not used.
     */
    static final int GERMAN = 0, ENGLISH = 1, JAPANESE = 3;

    private Screen() {
    }

    /**
     * Starts the app as a new process would: Robolectric keeps static fields from one test to the
     * next, so the singletons go, while the stored preferences and database files stay.
     */
    static MainActivity start() throws Exception {
        // Each listed class must keep a static field named instance.
        for (Class<?> type : new Class<?>[]{PhraseDatabase.class, DbConfig.class, RatePrefs.class, AudioPlayer.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // The target is null because the fields are static.
            instance.set(null, null);
        }
        // Started without an intent, unlike Launch, which builds the launcher one.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs queued main-thread work, so posted screen updates land before asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** Taps a row that is on the screen. */
    static void tapRow(ListView list, int position) {
        // getChildAt counts only shown rows. Position 5 with row 2 first on screen is child 3, and
        // a row off screen gives null.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** Every row of the list, also those below the screen's edge. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null view makes each row new, so these views are detached from the list.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static MenuItem menuItem(MainActivity activity, int id) {
        // The menu lives on the support action bar's toolbar.
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id);
    }

    static void tapMenuItem(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static void pressBack(MainActivity activity) {
        // Back acts on the key's release, so both the down and up events are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
