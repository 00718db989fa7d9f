/*
 * Helpers that bind values to a compiled SQLite statement and read them back, mapping Java null to
 * SQL NULL.
 */
package userstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

public abstract class SqlBindUtils {

    public static void bindString(SQLiteStatement program, int columnIdx, String value) {
        if (value != null) {
            program.bindString(columnIdx, value);
        } else {
            program.bindNull(columnIdx);
        }
    }

    public static void bindDate(SQLiteStatement program, int columnIdx, Date date) {
        // Dates are stored as epoch milliseconds, so a Date 1500 ms after the epoch binds 1500,
        // and readDate turns 1500 back into the same instant; NULL reads back as null.
        if (date != null) {
            program.bindLong(columnIdx, date.getTime());
        } else {
            program.bindNull(columnIdx);
        }
    }

    public static void bindLong(SQLiteStatement program, int columnIdx, long longValue) {
        program.bindLong(columnIdx, longValue);
    }

    public static Date readDate(Cursor cursor, int columnIdx) {
        Date date = null;
        if (!cursor.isNull(columnIdx)) {
            date = new Date(cursor.getLong(columnIdx));
        }
        return date;
    }
}
