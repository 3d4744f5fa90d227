package app.rate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the rate prompt may be shown again and when.
 */
public class RatePrefs {
    /**
     * Screen.start resets this field by its name through reflection.
     */
    static RatePrefs instance = null;

    private final SharedPreferences prefs;

    public static RatePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new RatePrefs(context.getApplicationContext());
        }
        return instance;
    }

    private RatePrefs(Context context) {
        prefs = context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);
    }

    /** True once the app was rated or the prompt refused: it is never shown again. */
    public boolean isDismissed() {
        return prefs.getBoolean("dismissed", false);
    }

    public void setDismissed(boolean dismissed) {
        // apply stores in the background, and reads see the value at once.
        prefs.edit().putBoolean("dismissed", dismissed).apply();
    }

    /** Whole seconds since the epoch; 0 until the prompt is postponed. */
    public long getNextPromptTime() {
        // The default 0 lies before any current time in seconds.
        return prefs.getLong("next_prompt_time", 0);
    }

    public void setNextPromptTime(long nextPromptTime) {
        prefs.edit().putLong("next_prompt_time", nextPromptTime).apply();
    }
}
