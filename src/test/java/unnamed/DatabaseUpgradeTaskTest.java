/*
 * Covers the startup upgrade of the questions database, run through
 * `DatabaseUpgradeTask.doInBackground`. A first start with no database, or with an empty file,
 * must copy nothing and must not mark the upgrade complete. An old database at user version 2 is
 * upgraded when it is first opened through the provider. After that, one start copies its books
 * and topics, drops the `upgrade3` table and records completion. A later start changes nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void startApp() {
        // `doInBackground` is called directly on the test thread, with null as the first
        // constructor argument.
        new DatabaseUpgradeTask(null, context).doInBackground();
    }

    private boolean hasUpgrade3() {
        // Opening through the provider runs SessionDatabase's onUpgrade, as the app does.
        context.getContentResolver().query(YearsContract.YearsTable.CONTENT_URI, null, null, null, null).close();
        // `SessionDatabase` is a shared instance, so it is closed again after the check.
        SessionDatabase db = SessionDatabase.getInstance(context);
        db.openDatabase();
        boolean exists = db.tableExists("upgrade3", false);
        db.close();
        return exists;
    }

    @Test
    public void firstStartWithoutDatabaseCopiesNothing() throws Exception {
        startApp();
        // With no database yet, no books are copied.
        assertTrue(Book.loadBooks(context).isEmpty());
        // An empty questions-database file, as a query before any download leaves: later starts go on.
        assertTrue(context.getDatabasePath(SessionDatabase.databaseName).createNewFile());
        // A second start over an empty database file must also end without error and without
        // marking completion.
        startApp();
        assertTrue(TopicQuestion.loadTopics(context).isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("updateDB3_complete", false));
    }

    @Test
    public void oldDatabaseIsReplacedOnceAndYearsAndSubjectsAreCopied() throws Exception {
        TestQuestionsDatabase.install(context);
        SQLiteDatabase old = SQLiteDatabase.openDatabase(context.getDatabasePath(SessionDatabase.databaseName).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // Setting user version 2 marks the file as an old database, so opening it must create the
        // `upgrade3` table.
        old.execSQL("PRAGMA user_version = 2");
        old.close();
        assertTrue(hasUpgrade3());

        startApp();
        // A start over the old database records completion in preferences and drops `upgrade3`.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("updateDB3_complete", false));
        // This check opens the database again, and the table must not come back.
        assertFalse(hasUpgrade3());
        assertEquals("EIR 2016", Book.loadBooks(context).get(0).getName());
        assertEquals("EIR 2015", Book.formatYear(2015L));
        assertEquals("Enfermería pediátrica", TopicQuestion.loadTopics(context).get(1).getName());

        // A second start must not copy the books again, so there are still two.
        startApp();
        assertFalse(hasUpgrade3());
        assertEquals(2, Book.loadBooks(context).size());
    }
}
