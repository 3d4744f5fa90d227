package app.rate;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Locale;

/**
 * Keeps the chosen language, which names the phrase database, and the audio cache for speaking.
 */
public class DbConfig {
    /** Three characters, so MainActivity reads a stored language of length 3 as none chosen yet. */
    private static final String NO_LANGUAGE = "---";

    /**
     * Screen.start clears this field by its name through reflection, so renaming it breaks the
     * tests.
     */
    static DbConfig instance = null;

    /** The folder phrase audio is played from; null until StartupChecker sets it. */
    public File audioCache;

    private final SharedPreferences prefs;

    public static DbConfig getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps this long-lived singleton from holding an
            // activity.
            instance = new DbConfig(context.getApplicationContext());
        }
        return instance;
    }

    private DbConfig(Context context) {
        prefs = context.getSharedPreferences("db_config", Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return prefs.getString("language", NO_LANGUAGE);
    }

    public void setLanguage(String language) {
        // apply writes in the background, but getLanguage sees the new value at once.
        prefs.edit().putString("language", language).apply();
    }

    /**
     * One bundled database per language code, for example "DE" gives phrases_de.db.
     */
    public String getDbName() {
        // Locale.ROOT keeps the lowercasing the same on every device locale. With no language
        // chosen this gives phrases_---.db.
        return "phrases_" + getLanguage().toLowerCase(Locale.ROOT) + ".db";
    }

    public boolean isSpeakEnabled() {
        return audioCache != null;
    }
}
