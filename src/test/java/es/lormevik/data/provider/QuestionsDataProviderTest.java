package es.lormevik.data.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import example.storage.StorageServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.QuestionColumns;
import unnamed.QuestionsDbContract;
import unnamed.SessionDatabase;
import unnamed.YearColumns;
import unnamed.YearsContract;

@RunWith(RobolectricTestRunner.class)
public class QuestionsDataProviderTest {

    @Test
    public void answersQuestionsSubjectsAndYearsFromTheCopiedFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File db = StorageServer.buildDatabase(new File("stubs/example/storage/questions.sql"));
        Files.copy(db.toPath(), new File(context.getFilesDir(), SessionDatabase.databaseName).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        SessionDatabase.getInstance(context).copyDatabase();
        ContentResolver resolver = context.getContentResolver();

        Cursor c = resolver.query(QuestionsDbContract.QuestionContract.CONTENT_URI, QuestionColumns.COLUMNS,
                "anio=?", new String[]{"2016"}, "num");
        assertEquals(4, c.getCount());
        c.close();

        c = resolver.query(QuestionsDbContract.QuestionContract.buildUriWithId(5), QuestionColumns.COLUMNS,
                null, null, null);
        c.moveToFirst();
        assertEquals(2016, c.getInt(3));
        assertEquals(1, c.getCount());
        c.close();

        c = resolver.query(QuestionsDbContract.SignatureContract.CONTENT_URI, QuestionColumns.QUALIFIED_COLUMNS,
                "asignatura_id=1", null, "preguntas._id");
        c.moveToFirst();
        assertEquals(3, c.getCount());
        c.moveToPosition(1);
        assertEquals("Antídoto de la heparina:", c.getString(1));
        c.close();

        c = resolver.query(YearsContract.YearsTable.CONTENT_URI, YearColumns.COLUMNS, null, null, "year DESC");
        c.moveToFirst();
        assertEquals(2, c.getCount());
        assertEquals("EIR 2016", c.getString(2));
        c.close();
    }
}
