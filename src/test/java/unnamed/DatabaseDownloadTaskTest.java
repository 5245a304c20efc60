/*
 * Runs `DatabaseDownloadTask` against a local `StorageServer` whose address is written into
 * preferences. Each test then reads the toast the task leaves. The success path must mark the
 * database as downloaded and checked, and must serve the questions through the content provider.
 * Tampered status lines must end in failure with the flag unset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import example.storage.StorageServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDownloadTaskTest {

    private StorageServer server;
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = StorageServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // `commit()` writes synchronously, so the task sees the server address as soon as it
        // starts.
        prefs.edit().putString(ServerAddress.STORAGE_KEY, server.address()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String download() {
        // `run()` executes the task on the test thread, and idling the looper then delivers its
        // toast.
        new DatabaseDownloadTask(activity, new ProgressDialog(activity)).run();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void serveStatusLine(int line, String value) {
        // The served status file is split into lines, one line is replaced, and the file is served
        // again. Line indexes are 0-based.
        String[] lines = new String(server.get(StorageServer.STATUS_PATH)).split("\n");
        lines[line] = value;
        server.put(StorageServer.STATUS_PATH, String.join("\n", lines));
    }

    @Test
    public void downloadsChecksAndServesTheQuestionsDatabase() {
        assertEquals("Base de datos descargada correctamente", download());
        assertTrue(prefs.getBoolean("ddbb_downloaded_and_checked", false));

        Cursor cursor = activity.getContentResolver().query(QuestionsDbContract.QuestionContract.CONTENT_URI,
                QuestionColumns.COLUMNS, null, null, null);
        // A complete download holds 14 question rows, read through the provider.
        assertEquals(14, cursor.getCount());
        cursor.close();
    }

    @Test
    public void unreadableLocalStatusFileIsReplaced() throws Exception {
        // As a cut-off download of the status file leaves it.
        Files.write(new File(activity.getFilesDir(), "ddbb_status.txt").toPath(), "<html>".getBytes());
        // A local status file left with unparsable content must not block the download.
        assertEquals("Base de datos descargada correctamente", download());
    }

    @Test
    public void rowCountMismatchEndsInFailure() {
        // Changing the expected row count from 14 to 9 must make the check fail.
        serveStatusLine(3, "9");
        assertEquals("Hubo un problema durante la descarga", download());
        // The default of `true` makes the assertion prove that the flag was written as false or
        // never set.
        assertFalse(prefs.getBoolean("ddbb_downloaded_and_checked", true));
    }

    @Test
    public void crcMismatchEndsInFailure() {
        // An expected checksum that does not match the file must fail the same way.
        serveStatusLine(2, "12345");
        assertEquals("Hubo un problema durante la descarga", download());
        assertFalse(prefs.getBoolean("ddbb_downloaded_and_checked", true));
    }
}
