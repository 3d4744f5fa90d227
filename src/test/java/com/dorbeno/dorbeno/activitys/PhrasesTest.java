/*
 * Opens categories in English through Screen's helpers and checks the phrase screen: its rows with
 * section headers and transcriptions, search over text and translation, the star that keeps a
 * phrase in Favorites across restarts, and the speaker. The speaker tests follow the audio path
 * end to end, from the Phrase table's audio blob through the file written in the cache folder to
 * the MediaPlayer that starts on it. Restarts within a test keep the stored language and the
 * database file, so favourites made earlier are read back.
 */
package com.dorbeno.dorbeno.activitys;

import static com.dorbeno.dorbeno.activitys.Screen.ENGLISH;
import static com.dorbeno.dorbeno.activitys.Screen.list;
import static com.dorbeno.dorbeno.activitys.Screen.menuItem;
import static com.dorbeno.dorbeno.activitys.Screen.pressBack;
import static com.dorbeno.dorbeno.activitys.Screen.rows;
import static com.dorbeno.dorbeno.activitys.Screen.start;
import static com.dorbeno.dorbeno.activitys.Screen.tapRow;
import static com.dorbeno.dorbeno.activitys.Screen.text;
import static com.dorbeno.dorbeno.activitys.Screen.texts;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import com.dorbeno.sv.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import adapter.PhraseAdapter;
import app.db.PhraseDatabase;
import model.Phrase;

@RunWith(RobolectricTestRunner.class)
public class PhrasesTest {
    /**
     * Positions of these categories in the English list: FAVORITES, GREETINGS, FOOD.
     */
    private static final int FAVORITES = 0, GREETINGS = 1, FOOD = 2;

    /**
     * Picks English on the first start, then taps the category, leaving the phrase list on screen.
     */
    private static MainActivity openInEnglish(int category) throws Exception {
        MainActivity activity = start();
        tapRow(list(activity, R.id.lvLanguasge), ENGLISH);
        tapRow(list(activity, R.id.lvCategorys), category);
        return activity;
    }

    /** The section header of the row, or null where the row has none. */
    private static String header(View row) {
        // The header text is the first child of the row's section layout, and only a VISIBLE
        // section counts.
        LinearLayout section = row.findViewById(R.id.section);
        return section.getVisibility() == View.VISIBLE ? ((TextView) section.getChildAt(0)).getText().toString() : null;
    }

    private static int star(View row) {
        return shadowOf(((ImageButton) row.findViewById(R.id.btnAddToFav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aCategoryShowsItsPhrasesWithSectionsAndTranscriptions() throws Exception {
        MainActivity activity = openInEnglish(GREETINGS);

        assertEquals("Greetings", activity.getSupportActionBar().getTitle());
        // The up arrow bit is set on the phrase screen, the opposite of the category screen.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(menuItem(activity, R.id.action_search).isVisible());
        ListView phrases = list(activity, R.id.lvPhrases);
        assertEquals(View.VISIBLE, phrases.getVisibility());
        assertEquals(asList("Hello", "Good morning", "How are you?", "Goodbye", "See you"), texts(phrases, R.id.tvText));
        assertEquals(asList("Hej", "God morgon", "Hur mår du?", "Hej då", "Vi ses"), texts(phrases, R.id.tvTranslation));
        List<String> headers = new ArrayList<>();
        for (View row : rows(phrases)) {
            headers.add(header(row));
        }
        // A header shows only where a section begins: Hello opens MEETING and Goodbye opens
        // PARTING, and the other rows show none.
        assertEquals(asList("MEETING", null, null, "PARTING", null), headers);
        ArrayList<Phrase> shown = new ArrayList<>();
        for (int i = 0; i < phrases.getCount(); i++) {
            shown.add((Phrase) phrases.getItemAtPosition(i));
        }
        // Two new adapters over the same phrases: with true the first row shows its header, with
        // false it shows none.
        assertEquals("MEETING", header(new PhraseAdapter(activity, shown, true).getView(0, null, phrases)));
        assertEquals(null, header(new PhraseAdapter(activity, shown, false).getView(0, null, phrases)));
        View hello = rows(phrases).get(0), seeYou = rows(phrases).get(4);
        // Hello shows its transcription "hey"; See you has none, so its field is GONE rather than
        // empty.
        assertEquals("hey", text(hello, R.id.tvTranscription));
        assertEquals(View.VISIBLE, hello.findViewById(R.id.tvTranscription).getVisibility());
        assertEquals(View.GONE, seeYou.findViewById(R.id.tvTranscription).getVisibility());
    }

    @Test
    public void searchFiltersTextOrTranslationIgnoringCase() throws Exception {
        MainActivity activity = openInEnglish(FOOD);
        SearchView search = (SearchView) menuItem(activity, R.id.action_search).getActionView();
        ListView phrases = list(activity, R.id.lvPhrases);

        search.setQuery("DON'T", false);
        assertEquals(asList("I don't eat meat"), texts(phrases, R.id.tvText));
        // A mixed-case query that matches only a Swedish translation still finds "Water, please".
        search.setQuery("vAtTeN", false);
        assertEquals(asList("Water, please"), texts(phrases, R.id.tvText));
        // An empty query brings back all three Food phrases, in their first order.
        search.setQuery("", false);
        assertEquals(asList("Water, please", "I don't eat meat", "The bill, please"), texts(phrases, R.id.tvText));
    }

    @Test
    public void theStarKeepsAPhraseInFavoritesAcrossRestarts() throws Exception {
        MainActivity activity = openInEnglish(GREETINGS);
        ListView phrases = list(activity, R.id.lvPhrases);
        // Starring Hello changes the icon of that row only; the next row keeps the outline star.
        phrases.getChildAt(0).findViewById(R.id.btnAddToFav).performClick();
        assertEquals(R.drawable.ic_star_20dp, star(phrases.getChildAt(0)));
        assertEquals(R.drawable.ic_star_outline_20dp, star(phrases.getChildAt(1)));
        pressBack(activity);

        // After a restart the stored language is kept, so the categories show at once, and
        // Favorites holds Hello as read back from the database.
        activity = start();
        tapRow(list(activity, R.id.lvCategorys), FAVORITES);
        phrases = list(activity, R.id.lvPhrases);
        assertEquals(asList("Hello"), texts(phrases, R.id.tvText));
        // In Favorites no section header shows, though Hello opens MEETING within Greetings.
        assertEquals(null, header(rows(phrases).get(0)));
        assertEquals(R.drawable.ic_star_20dp, star(phrases.getChildAt(0)));

        // Unstarring shows the outline at once, and after another restart Favorites is empty.
        phrases.getChildAt(0).findViewById(R.id.btnAddToFav).performClick();
        assertEquals(R.drawable.ic_star_outline_20dp, star(phrases.getChildAt(0)));
        pressBack(activity);
        activity = start();
        tapRow(list(activity, R.id.lvCategorys), FAVORITES);
        assertEquals(emptyList(), texts(list(activity, R.id.lvPhrases), R.id.tvText));
    }

    @Test
    public void theSpeakerPlaysThePhrasesRecordedAudio() throws Exception {
        // Each MediaPlayer made is collected through the create listener, and every data source
        // gets empty media info, so the shadow can prepare and start the player without real
        // media.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity activity = openInEnglish(GREETINGS);
        View goodMorning = list(activity, R.id.lvPhrases).getChildAt(1);
        assertEquals(View.VISIBLE, goodMorning.findViewById(R.id.btnSpeak).getVisibility());

        goodMorning.findViewById(R.id.btnSpeak).performClick();

        // The last player made is the one this tap started, as AudioPlayer releases any earlier
        // one first.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        byte[] played = null;
        // Finds which file in the audio cache the player was given, by matching data sources, and
        // reads its bytes.
        for (File file : new File(activity.getCacheDir(), "audio").listFiles()) {
            if (DataSource.toDataSource(file.getAbsolutePath()).equals(player.getDataSource())) {
                played = Files.readAllBytes(file.toPath());
            }
        }
        // The stored blob for "Good morning" must be non-empty and equal byte for byte to the file
        // that was played.
        Cursor cursor = PhraseDatabase.getInstance(activity).db.rawQuery("SELECT audio FROM Phrase WHERE text = ?", new String[]{"Good morning"});
        assertTrue(cursor.moveToFirst());
        assertNotEquals(0, cursor.getBlob(0).length);
        assertArrayEquals(cursor.getBlob(0), played);
        cursor.close();
    }

    @Test
    public void withoutAnAudioCacheTheSpeakerIsHidden() throws Exception {
        // A plain file named audio makes mkdirs fail, so StartupChecker leaves the audio cache
        // null and the speaker button is GONE.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio").createNewFile());
        MainActivity activity = openInEnglish(GREETINGS);
        View hello = list(activity, R.id.lvPhrases).getChildAt(0);
        assertEquals(View.GONE, hello.findViewById(R.id.btnSpeak).getVisibility());
        // The blocking file is left as it was, not replaced by a folder.
        assertFalse(new File(activity.getCacheDir(), "audio").isDirectory());
    }
}
