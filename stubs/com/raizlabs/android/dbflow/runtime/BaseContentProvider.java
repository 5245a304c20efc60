/*
 * Stand-in for DBFlow's BaseContentProvider (DBFlow is not served by any registry): a
 * ContentProvider whose bulk insert adds the rows one by one, in one transaction of the named
 * database.
 */
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // This stub initialises nothing here, so FlowManager.init must already have run for
        // getDatabaseName(). DBFlow's own provider initialises FlowManager in onCreate.
        return true;
    }

    public abstract String getDatabaseName();

    public abstract int bulkInsert(Uri uri, ContentValues values);

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase database = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase();
        int count = 0;
        database.beginTransaction();
        try {
            for (ContentValues value : values) {
                count += bulkInsert(uri, value);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
