package unnamed;

import android.content.Context;

import example.storage.StorageServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Test helper: puts the stand-in server's questions database where a download leaves it.
 */
public class TestQuestionsDatabase {

    /** SessionDatabase keeps its first context; each test has a fresh app and data folder. */
    public static void resetSessionDatabase() throws Exception {
        Field instance = SessionDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void install(Context context) throws Exception {
        resetSessionDatabase();
        File db = StorageServer.buildDatabase(StorageServer.SCRIPT);
        Files.copy(db.toPath(), new File(context.getFilesDir(), SessionDatabase.databaseName).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        SessionDatabase.getInstance(context).copyDatabase();
    }
}
