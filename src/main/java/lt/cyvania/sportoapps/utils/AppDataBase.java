package lt.cyvania.sportoapps.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lt.cyvania.sportoapps.AppActivity;
import lt.cyvania.sportoapps.DataBase;
import lt.cyvania.sportoapps.classificator.LanguageClassificator;

/**
 * Application SQLite mapping methods
 *
 */

public abstract class AppDataBase extends SQLiteOpenHelper {
    protected final static String TAG = AppDataBase.class.getSimpleName();

    /**
     * The config table is used as a single row. getConfig creates row id 1 when the table is
     * empty, and updateConfig writes every row because it has no where clause.
     */
    protected final static String TABLE_CONFIG = "config";

    /**
     * Static, so one value is shared by every subclass and instance.
     */
    protected static DataBase mInstance = null;

    protected Context mContext;

    /** Constructor */
    protected AppDataBase(Context context, String name,
                       SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        this.mContext = context;
    }

    /**
     * Imports SQL from file and executes those commands
     * @param filename
     */
    protected void importSQL(String filename) {
        this.importSQL(filename, this.getWritableDatabase());
    }

    /**
     * Imports SQL from file and executes those commands
     * @param filename
     * @param db
     */
    protected void importSQL(String filename, SQLiteDatabase db) {
        // Statements are split on every ';'. The asset must not use ';' except as a statement
        // terminator, or one statement becomes two broken pieces.
        String sql = this.getSQL(filename);
        String[] parts = sql.split(";");

        for (String line : parts) {
            // Translating SQL file
            String language = this.mContext.getResources().getConfiguration().locale.getLanguage();
            ArrayList<LanguageClassificator> languageClassificators = AppActivity.getSupportedLanguages();

            boolean isFound = false;

            // For all supported languages try to find equal one
            for (LanguageClassificator languageClassificator : languageClassificators) {
                if (languageClassificator.getAbreviation().equalsIgnoreCase(language)) {
                    // Uses the classificator's own spelling, so the case of the stored
                    // abbreviation wins over the locale's case.
                    line = line.replace("___DEFAULT_LANGUAGE___", languageClassificator.getAbreviation());
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                line = line.replace("___DEFAULT_LANGUAGE___", "en");
            }


            // Pieces run in file order, so later statements may depend on earlier ones. An
            // exception here stops the remaining statements.
            db.execSQL(line);
        }
    }


    /**
     * Gets SQL contents from the file
     *
     * @return
     */
    protected String getSQL(String filename) {
        // An IOException is only logged, and the empty initial value is returned instead of an
        // exception.
        String result = "";

        try {
            InputStream input = this.mContext.getAssets().open(filename);

            // The whole asset is read into one buffer sized by available(). It is decoded with the
            // platform default charset.
            int size = input.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];

            input.read(buffer);
            input.close();

            // Convert the buffer into a string.
            result = new String(buffer);
        } catch (IOException e) {
            AppLog.e(TAG, "IOException " + e.toString());
        }

        return result;
    }


	/*
     * Table config
	 */

    /**
     * Return all fields in table config, inserting an empty row if none exists
     *
     * @return
     */
    public Cursor getConfig() {
        // The returned cursor is already on its first row. The caller owns it and must close it.
        Cursor result = this.getReadableDatabase().query(
                TABLE_CONFIG, new String[]{ "*" }, null, null, null, null, null);

        // Check if row exists
        if (result.getCount() == 0) {
            // Insert empty row then
            ContentValues insertValues = new ContentValues();
            // Only id 1 is set, so all other columns take their table defaults.
            insertValues.put("id", 1);

            this.getReadableDatabase().insert(TABLE_CONFIG, null,
                    insertValues);

            // Querying again returns a cursor positioned the same way as the non-empty branch.
            result.close();
            result = this.getConfig();
        } else {
            result.moveToFirst();
        }

        return result;
    }

    /**
     * Returns config string value
     * @param field
     * @return
     */
    public String getConfigString(String field) {
        Cursor config = this.getConfig();
        String result = AppCursor.getString(config, field);
        config.close();

        return result;
    }

    /**
     * Updates config with ContentValues
     *
     * @param values
     */
    public void updateConfig(ContentValues values) {
        // No where clause, so every config row is updated. This relies on the table holding one
        // row.
        this.getWritableDatabase().update(TABLE_CONFIG, values, null, null);
    }

    /**
     * Updates config with String value
     *
     * @param field
     * @param value
     */
    public void updateConfig(String field, String value) {
        ContentValues values = new ContentValues();
        values.put(field, value);

        this.updateConfig(values);
    }

    /**
     * Updates config with long value
     *
     * @param field
     * @param value
     */
    public void updateConfig(String field, long value) {
        ContentValues values = new ContentValues();
        values.put(field, value);

        this.updateConfig(values);
    }
}
