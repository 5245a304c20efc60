/*
 * Serves rows of an SQLCipher-encrypted questions database through a content provider, using a
 * SessionDatabase helper stored by onCreate. A static UriMatcher maps URIs to integer codes. query
 * reads the question table, a single question by id, questions joined with their subject links, or
 * the years table, while insert, delete, update and bulkInsert write only the question table. Each
 * database handle is opened with a passphrase. Writes notify observers of the request URI, which
 * is the URI that query sets on its cursors.
 */
package es.lormevik.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

import unnamed.QuestionsDbContract;
import unnamed.SessionDatabase;

public class QuestionsDataProvider extends ContentProvider
{
    /**
     * Built once when the class loads; a URI matching no pattern yields NO_MATCH, which most
     * switches reject, while bulkInsert passes it to the base class.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();
    /**
     * Shared by all instances; its join is fixed once in the static block, so each call supplies
     * only projection, selection and sort.
     */
    private static final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

    /**
     * Static and set in onCreate, so every other method depends on onCreate having run first.
     */
    private static SessionDatabase dbHelper;

    static
    {
        // An inner join yields one row per question-subject link: a question with three links
        // appears three times, and a question with none does not appear.
        queryBuilder.setTables("preguntas INNER JOIN preguntas_asignaturas ON preguntas._id=preguntas_asignaturas.pregunta_id");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return queryByUri(uri, projection, selection, selectionArgs, sortOrder);
    }

    // Queries questions joined with their subjects
    private net.sqlcipher.Cursor queryJoinedQuestions(String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // groupBy and having are null, so the caller's selection and sort order are the only
        // shaping applied to the joined rows.
        return queryBuilder.query(dbHelper.getReadableDatabase("YOUR_DB_PASSPHRASE"), projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static UriMatcher buildUriMatcher()
    {
        // All patterns share one authority; each # matches one numeric segment.
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.eirmeapp.questionsDDBB";

        uriMatcher.addURI(authority, "preguntas", 100);
        uriMatcher.addURI(authority, "preguntas/#", 101);
        uriMatcher.addURI(authority, "preguntas/year/#", 102);
        uriMatcher.addURI(authority, "preguntas/year_num/#", 103);
        uriMatcher.addURI(authority, "signatures", 104);
        uriMatcher.addURI(authority, "years", 200);

        return uriMatcher;
    }

    @Override
    public boolean onCreate()
    {
        // The helper goes into the static field that every other method reads.
        dbHelper = SessionDatabase.getInstance(getContext());
        return true;
    }

    /**
     * Returns the SQLCipher cursor type, which is also an android.database.Cursor, so query can
     * return it unchanged.
     */
    public net.sqlcipher.Cursor queryByUri(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String passphrase;
        net.sqlcipher.Cursor cursor;

        switch (uriMatcher.match(uri))
        {
            case 100:
                passphrase= "YOUR_DB_PASSPHRASE";
                final SQLiteDatabase questionsDatabase = dbHelper.getReadableDatabase(passphrase);

                cursor = questionsDatabase.query("preguntas", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case 101:
                passphrase= "YOUR_DB_PASSPHRASE";

                // parseId reads the last path segment as a long, e.g. preguntas/57 gives 57; the
                // caller's selection and args are dropped in favour of this id match.
                final long id = ContentUris.parseId(uri);

                cursor = dbHelper.getReadableDatabase(passphrase)
                        .query("preguntas", projection,
                                "_id = '" + id + "'", null, null, null, sortOrder);
                break;
            case 104:
                // Reads the joined question and subject-link rows rather than a single table.
                cursor = queryJoinedQuestions(projection, selection, selectionArgs, sortOrder);
                break;
            case 200:
                passphrase= "YOUR_DB_PASSPHRASE";
                cursor = dbHelper.getReadableDatabase(passphrase)
                        .query("years", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        // Observers of the request URI are woken by notifyChange calls on that URI from the write
        // methods.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri)
    {
        // Only codes 100 and 101 have a MIME type; the other codes that query accepts throw here.
        switch (uriMatcher.match(uri))
        {
            case 100:
                return "vnd.android.cursor.dir/com.eirmeapp.questionsDDBB/preguntas";
            case 101:
                return "vnd.android.cursor.item/com.eirmeapp.questionsDDBB/preguntas";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        final SQLiteDatabase questionsDatabase = dbHelper.getWritableDatabase("YOUR_DB_PASSPHRASE");

        switch (uriMatcher.match(uri))
        {
            case 100:
                // insert returns -1 on failure, so any id of 0 or less raises SQLException instead
                // of returning a URI.
                long _id = questionsDatabase.insert("preguntas", null, values);
                if (_id > 0)
                {
                    // The returned URI comes from the contract class, not from appending the id to
                    // the request URI.
                    Uri returnUri = QuestionsDbContract.QuestionContract.buildUriWithId(_id);
                    getContext().getContentResolver().notifyChange(uri, null);

                    return returnUri;
                } else
                {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int rowsDeleted;
        final SQLiteDatabase database = dbHelper.getWritableDatabase("YOUR_DB_PASSPHRASE");

        switch (uriMatcher.match(uri))
        {
            case 100:
                rowsDeleted = database.delete("preguntas", selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // A null selection deletes every row, so it notifies even when nothing was removed;
        // otherwise observers are told only when rows went away.
        if (selection == null || rowsDeleted != 0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs)
    {
        int rowsUpdated;

        final SQLiteDatabase databaseQuestions = dbHelper.getWritableDatabase("YOUR_DB_PASSPHRASE");

        switch (uriMatcher.match(uri))
        {
            case 100:
                rowsUpdated = databaseQuestions.update("preguntas", contentValues, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // An update that changes no rows sends no notification.
        if (rowsUpdated != 0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        final SQLiteDatabase database = this.dbHelper.getWritableDatabase("YOUR_DB_PASSPHRASE");
        int returnCount;

        switch (uriMatcher.match(uri))
        {
            case 100:

                // One transaction wraps every row so they commit together; insert returns -1
                // rather than throwing on a failed row, so five values with one failure still
                // commit four and return 4.
                database.beginTransaction();
                returnCount = 0;

                try
                {
                    for (ContentValues value : values)
                    {

                        long _id = database.insert("preguntas", null, value);

                        if (_id != -1)
                        {
                            returnCount++;
                        }
                    }
                    database.setTransactionSuccessful();
                }
                finally
                {
                    // Running in finally ends the transaction on every path: it commits only when
                    // setTransactionSuccessful was reached, and an exception before that rolls
                    // back every row.
                    database.endTransaction();
                }

                getContext().getContentResolver().notifyChange(uri, null);
                return returnCount;

            default:
                // Other URIs go to the base implementation, which calls insert for each value, and
                // insert throws for any code but 100.
                return super.bulkInsert(uri, values);
        }
    }
}
