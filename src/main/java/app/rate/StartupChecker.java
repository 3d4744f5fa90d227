package app.rate;

import android.app.Activity;

import java.io.File;

/**
 * Makes sure at start that the audio cache folder is there, and hands it to DbConfig; where it
 * can't be made, the audio cache stays null and speaking is off.
 */
public class StartupChecker {

    public StartupChecker(Activity activity) {
        File audioCache = new File(activity.getCacheDir(), "audio");
        // isDirectory comes first, so an existing folder is reused. mkdirs fails where a plain
        // file named audio is in the way, which leaves speaking off.
        if (audioCache.isDirectory() || audioCache.mkdirs()) {
            DbConfig.getInstance(activity).audioCache = audioCache;
        }
    }
}
