/*
 * Binds the application's SQLite database to a file name, a schema version and a schema script,
 * and hands out one shared instance. When the database is first created, the script is imported
 * through the inherited importSQL. Upgrades leave the schema unchanged.
 */
package lt.cyvania.sportoapps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import lt.cyvania.sportoapps.utils.AppDataBase;

/**
 * The application's database
 */
public class DataBase extends AppDataBase {
    protected final static String DATABASE_NAME = "sportoapps.db";
    /**
     * A higher number than an existing database's version leads to onUpgrade, which as written
     * changes nothing.
     */
    protected final static int DATABASE_VERSION = 1;
    protected final static String SQL_SCHEMA = "database.sql";

    protected DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Makes the one instance on first call and returns it after
     *
     * @param context
     * @return
     */
    public static synchronized DataBase getInstance(Context context) {
        if (mInstance == null) {
            // The application context is kept, so the lasting instance holds no reference to an
            // Activity that may be passed in.
            mInstance = new DataBase(context.getApplicationContext());
        }

        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.importSQL(SQL_SCHEMA, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 has nothing to migrate
    }
}
