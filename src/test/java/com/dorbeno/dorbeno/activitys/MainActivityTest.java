/*
 * Drives MainActivity through Robolectric as a user would, with Screen's helpers, and checks at
 * each step which of the three lists shows, the action bar title, the up arrow and which menu
 * items are visible. It covers a first start on the language picker, a chosen language lasting
 * across restarts, changing language from settings, the ways back to the categories, the privacy
 * policy link and the hidden ad banner. Each start() clears the singletons but keeps preferences
 * and database files, so a later start within one test sees the choices made before it.
 */
package com.dorbeno.dorbeno.activitys;

import static com.dorbeno.dorbeno.activitys.Screen.ENGLISH;
import static com.dorbeno.dorbeno.activitys.Screen.GERMAN;
import static com.dorbeno.dorbeno.activitys.Screen.JAPANESE;
import static com.dorbeno.dorbeno.activitys.Screen.list;
import static com.dorbeno.dorbeno.activitys.Screen.menuItem;
import static com.dorbeno.dorbeno.activitys.Screen.pressBack;
import static com.dorbeno.dorbeno.activitys.Screen.rows;
import static com.dorbeno.dorbeno.activitys.Screen.start;
import static com.dorbeno.dorbeno.activitys.Screen.tapMenuItem;
import static com.dorbeno.dorbeno.activitys.Screen.tapRow;
import static com.dorbeno.dorbeno.activitys.Screen.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import com.dorbeno.sv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The resource id the category icon's drawable was created from, as Robolectric's shadow
     * records it; it only means something where the drawable was set from a resource.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivCategoryIcon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The category screen's state: only the category list showing, the app's title, the up arrow
     * bit clear in the display options, and settings the only one of the three menu items visible.
     */
    private static void assertShowsCategories(MainActivity activity) {
        assertEquals(View.VISIBLE, list(activity, R.id.lvCategorys).getVisibility());
        assertEquals(View.GONE, list(activity, R.id.lvPhrases).getVisibility());
        assertEquals(View.GONE, list(activity, R.id.lvLanguasge).getVisibility());
        assertEquals("Swedish Phrasebook", activity.getSupportActionBar().getTitle());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(menuItem(activity, R.id.action_settings).isVisible());
        assertFalse(menuItem(activity, R.id.action_search).isVisible());
        assertFalse(menuItem(activity, R.id.action_close).isVisible());
    }

    @Test
    public void firstStartShowsTheLanguagePicker() throws Exception {
        // No language is stored yet, so the picker shows instead of the categories.
        MainActivity activity = start();

        ListView languages = list(activity, R.id.lvLanguasge);
        assertEquals(View.VISIBLE, languages.getVisibility());
        assertEquals(View.GONE, list(activity, R.id.lvCategorys).getVisibility());
        assertEquals("Choose your language", activity.getSupportActionBar().getTitle());
        // The rows come in this order, which Screen's positions rely on: GERMAN 0, ENGLISH 1,
        // JAPANESE 3.
        assertEquals(asList("GERMAN >", "ENGLISH >", "ITALIAN >", "JAPANESE >"), texts(languages, R.id.tbCategoryName));
        assertEquals(R.drawable.ic_ja, icon(rows(languages).get(JAPANESE)));
        // Settings stays hidden while the picker itself is showing.
        assertFalse(menuItem(activity, R.id.action_settings).isVisible());
    }

    @Test
    public void aPickedLanguageShowsItsCategoriesAndLasts() throws Exception {
        MainActivity activity = start();
        tapRow(list(activity, R.id.lvLanguasge), ENGLISH);

        assertShowsCategories(activity);
        ListView categories = list(activity, R.id.lvCategorys);
        // Favorites is row 0 and takes ic_icon_0; row 3, Travel, takes ic_icon_3, since Category
        // names each icon after its id.
        assertEquals(asList("FAVORITES >", "GREETINGS >", "FOOD >", "TRAVEL >"), texts(categories, R.id.tbCategoryName));
        assertEquals(R.drawable.ic_icon_0, icon(rows(categories).get(0)));
        assertEquals(R.drawable.ic_icon_3, icon(rows(categories).get(3)));

        // A second start finds the stored language and goes straight to the categories, with no
        // picker.
        activity = start();
        assertShowsCategories(activity);
        assertEquals("GREETINGS >", texts(list(activity, R.id.lvCategorys), R.id.tbCategoryName).get(1));
    }

    @Test
    public void theBundledFontIsUsedOnlyForLatinCategoryNames() throws Exception {
        MainActivity activity = start();
        // The typeface of a fresh TextView is the platform default that the rows are compared
        // with.
        Object plain = new TextView(activity).getTypeface();
        tapRow(list(activity, R.id.lvLanguasge), ENGLISH);
        TextView english = rows(list(activity, R.id.lvCategorys)).get(1).findViewById(R.id.tbCategoryName);
        // English names are Latin script, so they carry the bundled font and differ from the
        // default.
        assertNotEquals(plain, english.getTypeface());

        tapMenuItem(activity, R.id.action_settings);
        tapRow(list(activity, R.id.lvLanguasge), JAPANESE);
        TextView japanese = rows(list(activity, R.id.lvCategorys)).get(1).findViewById(R.id.tbCategoryName);
        assertEquals("挨拶 >", japanese.getText().toString());
        // Japanese names keep the default typeface, as the bundled font is not applied to them.
        assertEquals(plain, japanese.getTypeface());
    }

    @Test
    public void theSettingsItemChangesTheLanguage() throws Exception {
        MainActivity activity = start();
        tapRow(list(activity, R.id.lvLanguasge), ENGLISH);

        // Settings swaps to the picker, where close replaces settings in the menu.
        tapMenuItem(activity, R.id.action_settings);
        assertEquals(View.VISIBLE, list(activity, R.id.lvLanguasge).getVisibility());
        assertEquals(View.GONE, list(activity, R.id.lvCategorys).getVisibility());
        assertTrue(menuItem(activity, R.id.action_close).isVisible());
        assertFalse(menuItem(activity, R.id.action_settings).isVisible());

        // Picking German opens the German database, so the names change, while the first row still
        // reads FAVORITES.
        tapRow(list(activity, R.id.lvLanguasge), GERMAN);
        assertShowsCategories(activity);
        assertEquals(asList("FAVORITES >", "BEGRÜSSUNG >", "ESSEN >", "REISEN >"),
                texts(list(activity, R.id.lvCategorys), R.id.tbCategoryName));
    }

    @Test
    public void backUpAndCloseReturnToTheCategories() throws Exception {
        MainActivity activity = start();
        tapRow(list(activity, R.id.lvLanguasge), ENGLISH);

        // Position 2 is Food; a query typed there must be empty again once back takes the screen
        // to the categories.
        tapRow(list(activity, R.id.lvCategorys), 2);
        SearchView search = (SearchView) menuItem(activity, R.id.action_search).getActionView();
        search.setQuery("water", false);
        pressBack(activity);
        assertShowsCategories(activity);
        assertEquals("", search.getQuery().toString());

        // The up arrow from the phrases, then back and close from the picker, must each land on
        // the same category state.
        tapRow(list(activity, R.id.lvCategorys), 2);
        tapMenuItem(activity, android.R.id.home);
        assertShowsCategories(activity);

        tapMenuItem(activity, R.id.action_settings);
        pressBack(activity);
        assertShowsCategories(activity);

        tapMenuItem(activity, R.id.action_settings);
        tapMenuItem(activity, R.id.action_close);
        assertShowsCategories(activity);

        // Only a back press on the category screen finishes the activity.
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePrivacyPolicyItemOpensThePolicy() throws Exception {
        MainActivity activity = start();
        tapRow(list(activity, R.id.lvLanguasge), ENGLISH);

        tapMenuItem(activity, R.id.action_privacy_policy);
        // The policy opens as a VIEW intent on the URL held in the string resources.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), intent.getDataString());
    }

    @Test
    public void withNoAdTheBannerStaysHiddenAndTheAppGoesOn() throws Exception {
        MainActivity activity = start();
        tapRow(list(activity, R.id.lvLanguasge), ENGLISH);
        // With no ad loaded the banner stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // Five rounds of opening Greetings and going back; each shows all five phrases, and
        // afterwards no other activity has started and the app is still running.
        for (int i = 0; i < 5; i++) {
            tapRow(list(activity, R.id.lvCategorys), 1);
            assertEquals(5, list(activity, R.id.lvPhrases).getAdapter().getCount());
            pressBack(activity);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
