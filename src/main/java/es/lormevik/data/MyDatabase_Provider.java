/*
 * Exposes the exam and favorite tables of a DBFlow-managed SQLite database through the Android
 * content provider interface. One UriMatcher, filled in onCreate, maps each URI to code 0 (all
 * exams), 1 (exams filtered on isEnded by a numeric path value) or 2 (favorites). Every CRUD
 * method switches on that code to pick the table and any extra WHERE clause. Writes take their
 * SQLite conflict algorithm from the table's ModelAdapter. Query cursors are registered on the
 * request URI, and the write methods notify that same URI, so observers requery after changes.
 */
package es.lormevik.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

import java.util.List;

import unnamed.ConflictAction;
import unnamed.ModelAdapter;

public final class MyDatabase_Provider extends BaseContentProvider {
    /**
     * Starts with NO_MATCH, so a URI not added in onCreate yields -1 and lands in each switch's
     * default branch: query then returns null, while the other methods throw
     * IllegalArgumentException.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public final boolean onCreate() {
        // Codes 0, 1 and 2 are the values every switch below tests; the # wildcard in code 1
        // matches a numeric segment only, and that segment later becomes the isEnded argument.
        uriMatcher.addURI("com.eirmeapp.local", "exam", 0);
        uriMatcher.addURI("com.eirmeapp.local", "endedOrNotExams/#", 1);
        uriMatcher.addURI("com.eirmeapp.local", "favorite", 2);
        return super.onCreate();
    }

    @Override
    public final String getType(Uri uri) {
        String type;
        // The labelled block lets each case leave the switch with type already set; codes 0 and 1
        // share the exam directory type because both return sets of exam rows.
        typeLookup:
        {
            switch (this.uriMatcher.match(uri)) {
                case 0:
                    type = "vnd.android.cursor.dir/exam";
                    break typeLookup;
                case 1:
                    type = "vnd.android.cursor.dir/exam";
                    break typeLookup;
                case 2:
                    type = "vnd.android.cursor.dir/favorite";
                    break typeLookup;
                default:
                    // Unmatched URIs fail here rather than yielding null, unlike query.
                    throw new IllegalArgumentException("Unknown URI" + uri);
            }
        }
        return type;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays null for an unmatched URI because the default branch only breaks, so the caller
        // gets null rather than an exception.
        Cursor cursorResult = null;
        switch (this.uriMatcher.match(uri)) {
            case 0:
                // The caller's selection, arguments and sort order pass straight through; groupBy
                // and having are null.
                cursorResult = FlowManager.getDatabase("MyDataBase")
                        .getWritableDatabase().query("exam", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 1:
                // The second path segment is the isEnded value to filter on
                List<String> pathSegments = uri.getPathSegments();
                // concatenateWhere parenthesises both clauses and joins them with AND, and
                // appendSelectionArgs puts the path value after the caller's args so it binds to
                // the last ?. Example: endedOrNotExams/1 with "subject = ?" and ["math"] becomes
                // "(subject = ?) AND (isEnded = ?)" with ["math", "1"].
                cursorResult = FlowManager.getDatabase("MyDataBase").getWritableDatabase().query("exam", projection,
                        DatabaseUtils.concatenateWhere(selection, "isEnded = ?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{pathSegments.get(1)}),
                        null, null, sortOrder);
                break;
            case 2:
                cursorResult = FlowManager.getDatabase("MyDataBase").getWritableDatabase()
                        .query("favorite", projection, selection, selectionArgs, null, null, sortOrder);
            // Case 2 runs on into this branch, which only breaks, so the favorite cursor is kept.
            default:
                break;
        }

        if (cursorResult != null) {
            // Ties the cursor to the request URI so the notifyChange calls in the write methods
            // reach its observers.
            cursorResult.setNotificationUri(this.getContext().getContentResolver(), uri);
        }

        return cursorResult;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        switch (this.uriMatcher.match(uri)) {
            case 0: {
                // The exam model's insert conflict action is converted to the matching
                // SQLiteDatabase constant, so provider inserts follow the conflict rule set on
                // that model.
                ModelAdapter adapterExam = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
                long id = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("exam", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapterExam.getInsertOnConflictAction()));
                // Notification happens whatever the result; a failed insertWithOnConflict returns
                // -1, and that -1 is still appended to the returned URI.
                this.getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, id);
            }
            case 1: {
                ModelAdapter adapterEnded = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
                // The filtered URI writes to the same exam table; the path value is not added to
                // values, so isEnded comes only from the caller's ContentValues, and the id is
                // appended after that segment, e.g. endedOrNotExams/1/42.
                long id = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("exam", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapterEnded.getInsertOnConflictAction()));
                this.getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, id);
            }
            case 2: {
                // Favorites use their own model's adapter, so their conflict rule can differ from
                // the exam one.
                ModelAdapter adapterFavorite = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "favorite"));
                long id = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("favorite", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(adapterFavorite.getInsertOnConflictAction()));
                this.getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, id);
            }
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);

        }
    }

    @Override
    public final int bulkInsert(Uri uri, ContentValues values) {
        long id;
        switch (this.uriMatcher.match(uri)) {
            case 0:
                ModelAdapter examAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
                id = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("exam", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(examAdapter.getInsertOnConflictAction()));
                this.getContext().getContentResolver().notifyChange(uri, null);
                // Any id of 0 or below, including the -1 that signals failure, counts as no row;
                // id 42 returns 1, id -1 returns 0.
                return id <= 0L ? 0 : 1;
            case 1:
                ModelAdapter endedAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
                id = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("exam", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(endedAdapter.getInsertOnConflictAction()));
                this.getContext().getContentResolver().notifyChange(uri, null);
                return id <= 0L ? 0 : 1;
            case 2:
                ModelAdapter favoriteAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "favorite"));
                id = FlowManager.getDatabase("MyDataBase").getWritableDatabase().insertWithOnConflict("favorite", null, values, ConflictAction.getSQLiteDatabaseAlgorithmInt(favoriteAdapter.getInsertOnConflictAction()));
                this.getContext().getContentResolver().notifyChange(uri, null);
                return id <= 0L ? 0 : 1;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (this.uriMatcher.match(uri)) {
            case 0:
                count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().delete("exam", selection, selectionArgs);
                // Notifies only when rows were removed, so a delete that matches nothing wakes no
                // observer.
                if (count > 0) {
                    this.getContext().getContentResolver().notifyChange(uri, null);
                }

                return count;
            case 1:
                List<String> pathSegments = uri.getPathSegments();
                // The same filter as in query: for endedOrNotExams/0 the segments are
                // ["endedOrNotExams", "0"], so get(1) binds "0" to isEnded = ?.
                count = FlowManager.getDatabase("MyDataBase").getWritableDatabase()
                        .delete("exam", DatabaseUtils.concatenateWhere(selection, "isEnded = ?"),
                                DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{pathSegments.get(1)}));
                if (count > 0) {
                    this.getContext().getContentResolver().notifyChange(uri, null);
                }

                return count;
            case 2:
                count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().delete("favorite", selection, selectionArgs);
                if (count > 0) {
                    this.getContext().getContentResolver().notifyChange(uri, null);
                }

                return count;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        switch (this.uriMatcher.match(uri)) {
            case 0:
                ModelAdapter examAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
                // Uses the model's update conflict action, which is read separately from the
                // insert one.
                count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().updateWithOnConflict("exam", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(examAdapter.getUpdateOnConflictAction()));
                if (count > 0) {
                    this.getContext().getContentResolver().notifyChange(uri, null);
                }

                return count;
            case 1:
                ModelAdapter endedAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "exam"));
                List<String> pathSegments = uri.getPathSegments();
                // Only rows that match both the caller's selection and the isEnded value from the
                // path are updated.
                count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().updateWithOnConflict("exam", values,
                        DatabaseUtils.concatenateWhere(selection, "isEnded = ?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{pathSegments.get(1)}),
                        ConflictAction.getSQLiteDatabaseAlgorithmInt(endedAdapter.getUpdateOnConflictAction()));
                if (count > 0) {
                    this.getContext().getContentResolver().notifyChange(uri, null);
                }

                return count;
            case 2:
                ModelAdapter favoriteAdapter = FlowManager.getModelAdapter(FlowManager.getTableClassForName("MyDataBase", "favorite"));
                count = FlowManager.getDatabase("MyDataBase").getWritableDatabase().updateWithOnConflict("favorite", values, selection, selectionArgs, ConflictAction.getSQLiteDatabaseAlgorithmInt(favoriteAdapter.getUpdateOnConflictAction()));
                if (count > 0) {
                    this.getContext().getContentResolver().notifyChange(uri, null);
                }

                return count;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public final String getDatabaseName() {
        // The methods above look up the database by the same literal, so that literal and this
        // name must change together.
        return "MyDataBase";
    }
}
