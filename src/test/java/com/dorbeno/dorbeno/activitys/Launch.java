/*
 * Prints the title of the first screen and the text of each row of whichever phrase lists are
 * visible, so the start can be looked at by eye; it asserts nothing.
 */
package com.dorbeno.dorbeno.activitys;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbeno.sv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, outside the test run: Robolectric builds MainActivity as the launcher intent
 * would, and this prints what the screen then shows. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dorbeno.sv", MainActivity.class.getName());
        // setup() runs create, start and resume and makes the activity visible, so the lists
        // already hold their adapters when read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("== " + activity.getSupportActionBar().getTitle() + " ==");
        // Only a VISIBLE list is printed; on a first start that is the language picker, once a
        // language is stored it is the categories.
        for (int id : new int[]{R.id.lvLanguasge, R.id.lvCategorys, R.id.lvPhrases}) {
            ListView list = activity.findViewById(id);
            if (list.getVisibility() == View.VISIBLE) {
                // Asking the adapter for each position with no recycled view builds every row,
                // also those below the screen's edge.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    System.out.println(rowText(list.getAdapter().getView(i, null, list)));
                }
            }
        }
    }

    /**
     * Walks the row's views depth first and joins the text of each visible TextView with a
     * trailing space; a hidden TextView adds nothing, other leaf views such as icons add nothing,
     * and a ViewGroup's children are visited whatever its own visibility.
     */
    private static String rowText(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(rowText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
