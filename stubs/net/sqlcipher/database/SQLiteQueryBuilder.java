// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteQueryBuilder: delegates to
// android.database.sqlite.SQLiteQueryBuilder on the stand-in's Android database.
package net.sqlcipher.database;

import net.sqlcipher.Cursor;

public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder builder =
            new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        try {
            return SQLiteDatabase.wrap(builder.query(db.db, projectionIn, selection, selectionArgs,
                    groupBy, having, sortOrder));
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.wrap(e);
        }
    }
}
