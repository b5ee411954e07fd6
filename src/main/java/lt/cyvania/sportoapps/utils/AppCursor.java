/*
 * Reads a named column as text from a cursor's current row, so callers need not look up the column
 * index themselves.
 */
package lt.cyvania.sportoapps.utils;

import android.database.Cursor;

/**
 * Cursor reading methods
 */
public class AppCursor {

    /**
     * Returns the column's value on the cursor's current row
     *
     * @param cursor
     * @param column
     * @return
     */
    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
