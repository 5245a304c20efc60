/*
 * Checks that a version-1 database is migrated when the app first opens it. The test builds the
 * file by hand from the current model adapters' creation queries and seeds two exams and three
 * answer rows. After migration, every row must wait for sync, and only rows of the ended exam may
 * be locked. The test then applies a sync reply to one row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDefinitionTest {

    @Test
    public void firstVersionDatabaseIsMigratedOnOpen() {
        Context context = RuntimeEnvironment.getApplication();
        // The file name must match the name FlowManager opens, so the app takes this file as its
        // existing database.
        File file = context.getDatabasePath("MyDataBase");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (ModelAdapter<?> adapter : FlowManager.getDatabase("MyDataBase").getModelAdapters()) {
            db.execSQL(adapter.getCreationQuery());
        }
        // Exam 1 is ended and exam 2 is not. Two answer rows belong to exam 1 and one to exam 2.
        db.execSQL("INSERT INTO exam(_id, isEnded) VALUES (1, 1), (2, 0)");
        db.execSQL("INSERT INTO QuestionsExam(examId, num, year) VALUES (1, 1, 2015), (2, 2, 2015), (1, 3, 2015)");
        // Setting the version to 1 forces the app's next open to run its migrations on this file.
        db.setVersion(1);
        db.close();

        assertEquals(3, AnswerStatus.getUnsynced().size());
        for (AnswerStatus answer : AnswerStatus.getUnsynced()) {
            // Locking follows the exam: rows of exam 1 are locked, and the row of exam 2 is not.
            assertEquals(answer.getExamId() == 1, answer.isLocked());
        }

        AnswerStatus answer = AnswerStatus.findByLocalId(2);
        HashMap<String, Object> reply = new HashMap<>();
        reply.put("objectId", "remote-2");
        // The reply map carries the remote `objectId` that sync assigns.
        answer.updateFromMap(reply);
        answer.setSynced(true);
        answer.persist();
        assertEquals("remote-2", AnswerStatus.findByLocalId(2).getObjectId());
        // Once marked synced and persisted, that row leaves the unsynced set, which drops from 3
        // to 2.
        assertEquals(2, AnswerStatus.getUnsynced().size());
    }
}
