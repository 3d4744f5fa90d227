/*
 * Renders phrase rows with text, translation, an optional transcription, a speak button and a
 * favorite star, and can insert section headlines. Each kind of button shares one listener across
 * all rows. getView stores the row position as the button's tag, and the listener parses it back
 * to find the phrase in the shared list. The favorite listener keeps the phrase object, the star
 * icon and the database in step. Playback fetches the phrase's audio from the database and hands
 * it to the audio player singleton.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbeno.sv.R;

import java.util.ArrayList;
import java.util.Locale;

import app.db.PhraseDatabase;
import app.rate.DbConfig;

import model.AudioPlayer;
import model.Phrase;

public class PhraseAdapter extends ArrayAdapter<Phrase> {
    private final Context context;
    private final ArrayList<Phrase> phrases;
    /**
     * Plays the stored audio for the tapped phrase, but only when DbConfig reports an audio cache;
     * otherwise the tap does nothing.
     */
    private View.OnClickListener speakListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageButton btnSpeak = (ImageButton) v;
            int index = Integer.parseInt(btnSpeak.getTag().toString());
            Phrase phrase = phrases.get(index);
            if (DbConfig.getInstance(context).audioCache != null) {
                byte[] audio = PhraseDatabase.getInstance(context).getAudio(phrase);
                AudioPlayer.getInstance(context).play(audio);
            }
        }
    };

    /**
     * Flips the flag on the phrase object first, so a later getView of the same position draws the
     * same star. It then swaps the icon on the tapped button and writes the add or remove to the
     * database.
     */
    private View.OnClickListener favoriteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageButton btnFavorite = (ImageButton) v;
            int index = Integer.parseInt(btnFavorite.getTag().toString());
            Phrase phrase = phrases.get(index);
            if (phrase.isFavorite()) {
                phrase.setFavorite(false);
                btnFavorite
                        .setImageResource(R.drawable.ic_star_outline_20dp);
                PhraseDatabase.getInstance(context).removeFavorite(phrase);
            } else {
                phrase.setFavorite(true);
                btnFavorite
                        .setImageResource(R.drawable.ic_star_20dp);
                PhraseDatabase.getInstance(context).addFavorite(phrase);
            }
        }
    };
    /**
     * When false, getView never touches the section container.
     */
    private boolean showSectionHeaders;

    public PhraseAdapter(Context context, ArrayList<Phrase> phrases, boolean showSectionHeaders) {
        super(context, R.layout.phrase_item, phrases);
        this.context = context;
        this.phrases = phrases;
        this.showSectionHeaders = showSectionHeaders;
    }

    /**
     * Clears the container before adding, because rows are recycled and would otherwise collect
     * one more header on each reuse.
     */
    private void addSectionHeader(LinearLayout layout, String text)
    {
        layout.removeAllViews();
        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/britannic.ttf"));
        layout.setBackgroundColor(context.getResources().getColor(R.color.background_color));
        textView.setTextColor(context.getResources().getColor(R.color.theme_color));
        textView.setText(text.toUpperCase(Locale.getDefault()));
        textView.setTextSize(20);
        textView.setPadding(13, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(textView);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = convertView;
        if (rowView == null){
            rowView = inflater.inflate(R.layout.phrase_item, parent, false);
        }
        LinearLayout sectionlayout = rowView.findViewById(R.id.section);
        TextView textPhrase = rowView.findViewById(R.id.tvText);
        TextView textTranslatedphrase = rowView.findViewById(R.id.tvTranslation);
        TextView textTranscription = rowView.findViewById(R.id.tvTranscription);
        ImageButton btnSpeak = rowView.findViewById(R.id.btnSpeak);
        ImageButton btnFavorite = rowView.findViewById(R.id.btnAddToFav);
        // Set on every bind, recycled or not; the listeners are shared, so only the tag tells the
        // rows apart.
        btnSpeak.setOnClickListener(speakListener);
        btnFavorite.setOnClickListener(favoriteListener);
        Phrase phrase = phrases.get(position);
        String transcription = phrase.getTranscription();
        boolean speak = DbConfig.getInstance(context).isSpeakEnabled();
        //show a section headline where a new section starts, except in category 0
        if (showSectionHeaders) {
            String currentSection = phrase.getSection();
            // A header appears only for section names longer than one character, and only on the
            // first row of a run. For sections "Greetings", "Greetings", "Travel" at positions 0,
            // 1 and 2, rows 0 and 2 get headers and row 1 hides the container. Comparing with
            // position - 1 relies on the list keeping each section's phrases together.
            if (currentSection.length() > 1 && (position == 0 || !currentSection.equals(phrases.get(position - 1).getSection()))) {
                addSectionHeader(sectionlayout, currentSection);
                sectionlayout.setVisibility(View.VISIBLE);
            } else {
                sectionlayout.setVisibility(View.GONE);
            }
        }

        // A transcription of zero or one character counts as absent, and its view is hidden.
        if (transcription.length() > 1){
            textTranscription.setText(transcription);
            textTranscription.setVisibility(View.VISIBLE);
        }else{
            textTranscription.setVisibility(View.GONE);
        }

        if (speak){
            btnSpeak.setVisibility(View.VISIBLE);
        }else{
            btnSpeak.setVisibility(View.GONE);
        }

        // The star is always set from the phrase because a recycled row may still show the
        // previous phrase's star.
        btnFavorite.setImageResource(phrase.isFavorite() ? R.drawable.ic_star_20dp
                : R.drawable.ic_star_outline_20dp);
        textPhrase.setText(phrase.getText());
        textTranslatedphrase.setText(phrase.getTranslation());
        // The position is boxed as an Integer here; the listeners read it back through toString
        // and parseInt.
        btnFavorite.setTag(position);
        btnSpeak.setTag(position);
        return rowView;
    }
}
