/*
 * Holds one phrase row as plain data; only the favourite flag can change after construction,
 * through setFavorite, and nothing here writes that change back to the database.
 */
package model;

/**
 * A phrase in the chosen language with its Swedish translation, in the order PhraseDatabase reads
 * the columns.
 */
public class Phrase {
    private final int id;
    private final String text;
    private final String translation;
    private final String transcription;
    private final String section;
    /**
     * The only mutable field; setFavorite changes it in memory, so the object and the stored row
     * can differ until a caller saves it.
     */
    private boolean favorite;

    /**
     * Nothing here checks for null, so transcription or section may arrive empty or null as the
     * database holds them.
     */
    public Phrase(int id, String text, String translation, String transcription, String section, boolean favorite) {
        this.id = id;
        this.text = text;
        this.translation = translation;
        this.transcription = transcription;
        this.section = section;
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTranslation() {
        return translation;
    }

    public String getTranscription() {
        return transcription;
    }

    public String getSection() {
        return section;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
