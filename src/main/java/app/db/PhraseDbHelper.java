package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts a phrase database bundled in assets into the app's database folder and opens it there.
 */
public class PhraseDbHelper {
    private final Context context;

    private final String dbName;

    private SQLiteDatabase database;

    public PhraseDbHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * Copies the bundled database on first use only; a file already there is kept, so the
     * favourites stored in it last.
     */
    public void createDatabase() throws IOException {
        File file = context.getDatabasePath(dbName);
        if (file.exists()) {
            return;
        }
        // On a first run the databases folder may not exist yet, and FileOutputStream fails when
        // the parent folder is missing.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(dbName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public void openDatabase() {
        // Call createDatabase first. Without CREATE_IF_NECESSARY, opening a file that is not there
        // fails rather than making an empty database.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(dbName).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Null until openDatabase has run.
     */
    public SQLiteDatabase getWritableDatabase() {
        return database;
    }
}
