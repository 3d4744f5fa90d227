/*
 * Wraps a bundled SQLite phrase database behind one shared instance. getInstance keeps the first
 * context and builds the object once; the constructor asks the helper to create and open the file
 * named by DbConfig, then turns on case-sensitive LIKE. getCategories, searchPhrases and getAudio
 * turn raw query rows into Category and Phrase objects or an audio blob. addFavorite and
 * removeFavorite set the isFavorites flag that searchPhrases filters on for category 0.
 * getCategories reads appContext, so getInstance must have run first; read errors are printed and
 * whatever was collected is returned.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbeno.sv.R;

import java.util.ArrayList;
import java.util.Locale;

import model.Category;
import model.Phrase;

import app.rate.DbConfig;

public class PhraseDatabase {

    PhraseDbHelper dbHelper;

    public SQLiteDatabase db;

    static Context appContext;

    static PhraseDatabase instance = null;

    /**
     * Only the first call's context is stored; later calls return the existing object whatever
     * context they pass.
     */
    public  static PhraseDatabase getInstance(Context context) {
        if(instance == null) {
            appContext = context;
            instance = new PhraseDatabase(context);
        }

        return instance;
    }

    public PhraseDatabase(Context context) {

        String dbName = DbConfig.getInstance(context).getDbName();

        dbHelper = new PhraseDbHelper(context, dbName);

        // A failure here becomes an Error that ends construction, while a failure while opening is
        // only printed and leaves db null.
        try {
            dbHelper.createDatabase();
        } catch (Exception e) {
            throw new Error("Unable to create database");
        }

        try {
            dbHelper.openDatabase();
            db = dbHelper.getWritableDatabase();
            // With case-sensitive LIKE, searchPhrases gets case-insensitive matching only because
            // it lowercases both the columns and the search term.
            db.execSQL("PRAGMA case_sensitive_like = 1;");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();

        // Id 0 is a made-up Favorites entry that always comes first; searchPhrases reads catId 0
        // as "favorites only".
        int favoritesCategory = 0;
        String favoritesText = appContext.getResources().getString(R.string.favorites);
        int subcategories = 0;

        Category favoritesCat = new Category(favoritesCategory, favoritesText, subcategories);
        categories.add(favoritesCat);

        try {
            String categoryQuery = "SELECT * from Category";

            Cursor cursor = db.rawQuery(categoryQuery, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Columns are read by position, so the Category table's column order must stay id,
                // name, then the integer passed as subcategories.
                int catId = cursor.getInt(0);
                String catName = cursor.getString(1);
                int subCat =  cursor.getInt(2);

                Category cat = new Category(catId, catName, subCat);
                categories.add(cat);

                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categories;
    }

    public ArrayList<Phrase> searchPhrases(int catId, String query) {

        ArrayList<Phrase> phrases = new ArrayList<>();

        try {
            // Single quotes are doubled so the term fits inside the SQL string literal, e.g. it's
            // becomes it''s; it is then lowercased with the default locale to match LOWER() on the
            // columns.
            String filteredValue = query.replace("'","''");

            filteredValue = filteredValue.toLowerCase( Locale.getDefault() );

            String queryPhrase = "";

            Cursor cursor;

            // For example catId 3 and "Hi" match rows in category 3 whose text or translation
            // contains "hi"; catId 0 searches favorites in every category.
            if (catId != 0) {
                queryPhrase = "SELECT id, text, translation, transcription, isFavorites, subCategory from Phrase where catId ="+catId+" AND (LOWER(text) like '%"+filteredValue+"%' OR LOWER(translation) like '%"+filteredValue+"%')";

                cursor = db.rawQuery(queryPhrase, null);
            } else {
                queryPhrase = "SELECT id, text, translation, transcription, isFavorites, subCategory from Phrase where isFavorites=1 AND (LOWER(text) like '%"+filteredValue+"%' OR LOWER(translation) like '%"+filteredValue+"%')";

                cursor = db.rawQuery(queryPhrase, null);
            }

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(0);
                String text = cursor.getString(1);
                String translation = cursor.getString(2);
                String transcription = cursor.getString(3);

                boolean favorite = false;
                // Any nonzero stored value counts as a favorite.
                if (cursor.getInt(4) != 0) {
                    favorite = true;
                }

                String section = cursor.getString(5);

                Phrase phrase = new Phrase(id, text, translation, transcription, section, favorite);
                phrases.add(phrase);

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return phrases;
    }

    public byte[] getAudio(Phrase phrase) {

        byte[] audio = null;

        try {
            String queryPhrase = "SELECT audio from phrase where id = "+phrase.getId();

            if (queryPhrase.length() > 0) {
                Cursor cursor = db.rawQuery(queryPhrase, null);
                cursor.moveToFirst();
                // If several rows match, the last blob wins; with no row or an error the result
                // stays null.
                while (!cursor.isAfterLast()) {
                    audio = cursor.getBlob(0);
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return audio;
    }

    /**
     * Unlike the read methods, exceptions from execSQL reach the caller.
     */
    public void addFavorite(Phrase phrase) {
        String addFav = "UPDATE Phrase set isFavorites = 1 where id="+phrase.getId();

        db.execSQL(addFav);
    }

    public void removeFavorite(Phrase phrase) {
        String removeFav = "UPDATE Phrase set isFavorites = 0 where id="+phrase.getId();

        db.execSQL(removeFav);
    }

    /**
     * Only the shared instance is replaced; callers holding the old object keep using it.
     */
    public void recreate() {
        instance = new PhraseDatabase(appContext);
    }
}
