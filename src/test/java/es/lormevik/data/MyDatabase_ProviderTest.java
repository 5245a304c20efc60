/*
 * Exercises MyDatabase_Provider through a ContentResolver. Records written through the
 * repositories and ExamConfig.save() are read back by URI and mapped from cursors. Inserts,
 * updates and deletes sent by URI are checked against the repositories. Exams are filtered by
 * ended state through the URI and may take an extra selection. Favourites are kept once per
 * question and sorted by the caller's order clause.
 */
package es.lormevik.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import es.lormevik.models.Question;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DbDefinitions;
import unnamed.ExamConfig;
import unnamed.ExamRepository;
import unnamed.FavoriteEntity;
import unnamed.FavoriteRepository;

@RunWith(RobolectricTestRunner.class)
public class MyDatabase_ProviderTest {

    /**
     * Registers the provider under the authority com.eirmeapp.local and returns the application's
     * resolver. Each test calls it before any URI query.
     */
    private ContentResolver resolver() {
        Robolectric.setupContentProvider(MyDatabase_Provider.class, "com.eirmeapp.local");
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Builds a Question carrying only its number and year, which is all the favourite calls here
     * are given.
     */
    private static Question question(int num, int year) {
        Question question = new Question();
        question.setNum(num);
        question.setYear(year);
        return question;
    }

    @Test
    public void examsComeBackByEndedStateAndMapFromTheCursor() {
        ContentResolver resolver = resolver();
        // Two exams are saved: an open one of 10 questions with 4 answered, and an ended one of 25
        // questions with 20 correct.
        ExamConfig open = new ExamConfig(new Date(), 10);
        open.setAnsweredCount(4);
        open.save();
        ExamConfig ended = new ExamConfig(new Date(), 25);
        ended.setFinished(true);
        ended.setCorrectCount(20);
        ended.save();

        // With argument 1 the URI returns only the ended exam, and examFromCursor maps its row
        // back to the same id, state and counts.
        Cursor cursor = resolver.query(DbDefinitions.ExamUris.endedExamsUri(1), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        ExamConfig read = ExamRepository.examFromCursor(cursor);
        assertEquals(ended.getId(), read.getId());
        assertTrue(read.isFinished());
        assertEquals(25, read.getQuestionCount());
        assertEquals(20, read.getCorrectCount());
        cursor.close();

        // With argument 0 and the extra selection answeredCount>3, one row matches: the open exam,
        // with 4 answered.
        cursor = resolver.query(DbDefinitions.ExamUris.endedExamsUri(0), null, "answeredCount>?", new String[]{"3"}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        // The plain exam URI applies no state filter and returns both exams.
        assertEquals(2, resolver.query(DbDefinitions.ExamUris.uri, null, null, null, null).getCount());

        // Deleting through the 0 form removes one row, leaving one exam.
        assertEquals(1, resolver.delete(DbDefinitions.ExamUris.endedExamsUri(0), null, null));
        assertEquals(1, resolver.query(DbDefinitions.ExamUris.uri, null, null, null, null).getCount());
    }

    @Test
    public void examsInsertedAndUpdatedThroughTheProviderAreStored() {
        ContentResolver resolver = resolver();
        ContentValues values = new ContentValues();
        // Values are keyed by the column names the provider stores: mode, questionCount and
        // isEnded.
        values.put("mode", 7);
        values.put("questionCount", 12);
        values.put("isEnded", 0);
        Uri uri = resolver.insert(DbDefinitions.ExamUris.uri, values);
        // The returned URI ends in the new row id, which the update selection and findExam then
        // use.
        int id = Integer.parseInt(uri.getLastPathSegment());

        ContentValues update = new ContentValues();
        update.put("isEnded", 1);
        // The update reports one changed row for that id; findExam must then read isEnded 1 as
        // finished.
        assertEquals(1, resolver.update(DbDefinitions.ExamUris.uri, update, "_id=?", new String[]{String.valueOf(id)}));

        ExamConfig stored = new ExamRepository().findExam(id);
        assertEquals(7, stored.getMode());
        assertEquals(12, stored.getQuestionCount());
        assertTrue(stored.isFinished());
    }

    @Test
    public void favouritesAreListedByYearThenNumberAndKeptOnce() {
        ContentResolver resolver = resolver();
        FavoriteRepository.addFavorite(question(30, 2016));
        FavoriteRepository.addFavorite(question(12, 2015));
        FavoriteRepository.addFavorite(question(40, 2015));
        // Adding question 12 of 2015 a second time adds no row, so two rows remain once 40 of 2015
        // is removed.
        FavoriteRepository.addFavorite(question(12, 2015));
        assertTrue(FavoriteRepository.isFavorite(question(40, 2015)));

        FavoriteRepository.removeFavorite(question(40, 2015));
        assertFalse(FavoriteRepository.isFavorite(question(40, 2015)));

        // The order clause sorts by year and then by number, so 12 of 2015 comes before 30 of
        // 2016.
        Cursor cursor = resolver.query(DbDefinitions.FavoriteUris.uri, null, null, null, "year ASC, num ASC");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        FavoriteEntity first = FavoriteRepository.favoriteFromCursor(cursor);
        assertEquals(2015, first.getYear());
        assertEquals(12, first.getNum());
        cursor.moveToNext();
        assertEquals(2016, FavoriteRepository.favoriteFromCursor(cursor).getYear());
        cursor.close();
    }
}
