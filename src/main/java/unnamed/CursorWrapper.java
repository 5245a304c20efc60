/*
 * Extends the Android cursor wrapper with name-based getters. They return a default instead of
 * failing when the column is absent (index -1) or the value is SQL NULL.
 */
package unnamed;

import android.database.Cursor;

import java.util.Date;

/**
 * Reads the current row by column name; a missing or null column gives 0, null or false.
 */
public class CursorWrapper extends android.database.CursorWrapper {

    public CursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public static CursorWrapper wrap(Cursor cursor) {
        // Avoids wrapping twice when the cursor is already of this type.
        return cursor instanceof CursorWrapper ? (CursorWrapper) cursor : new CursorWrapper(cursor);
    }

    private boolean has(int index) {
        return index >= 0 && !isNull(index);
    }

    public int getIntOrDefault(String column) {
        int index = getColumnIndex(column);
        return has(index) ? getInt(index) : 0;
    }

    public float getFloatOrDefault(String column) {
        int index = getColumnIndex(column);
        return has(index) ? getFloat(index) : 0;
    }

    public boolean getBooleanOrDefault(String column) {
        // Only a stored 1 is true; 2, -1, a null value or a missing column all read as false.
        return getIntOrDefault(column) == 1;
    }

    public String getStringOrDefault(String column) {
        int index = getColumnIndex(column);
        return has(index) ? getString(index) : null;
    }

    public Date getDateOrNull(String column) {
        int index = getColumnIndex(column);
        // The stored value is taken as epoch milliseconds.
        return has(index) ? new Date(getLong(index)) : null;
    }
}
