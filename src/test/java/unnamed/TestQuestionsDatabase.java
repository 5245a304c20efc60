/*
 * Builds a questions database from StorageServer.SCRIPT and copies it over the file named
 * SessionDatabase.databaseName in the app's files directory. Only after that does it call
 * copyDatabase on the SessionDatabase instance.
 */
package unnamed;

import android.content.Context;

import example.storage.StorageServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Test helper: puts the stand-in server's questions database where a download leaves it.
 */
public class TestQuestionsDatabase {

    public static void install(Context context) throws Exception {
        File db = StorageServer.buildDatabase(StorageServer.SCRIPT);
        // REPLACE_EXISTING lets install run again over a copy left by an earlier call.
        Files.copy(db.toPath(), new File(context.getFilesDir(), SessionDatabase.databaseName).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        SessionDatabase.getInstance(context).copyDatabase();
    }
}
