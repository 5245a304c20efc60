/*
 * Looks up an exam's stored record and marks each of its answers as locked, saving each one.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import es.lormevik.util.ConfExam;

/**
 * Applies the end of an exam to its per-question answer rows. The exam's own counts and its week
 * stat are already updated when it is finished, so they are not touched here.
 */
public class ExamStatsUpdater {

    public static final String LOG_TAG = "ExamStatsUpdater";

    /**
     * Locks every answer of the ended exam, as the local database keeps the answers of ended exams
     * (see DbDefinitions.ExamMigration); each newly locked row is queued for SyncService. Rows
     * already locked are left as they are, so a second call changes nothing.
     */
    public static void applyExamStats(Context context, ConfExam exam) {
        // Reads the stored row by the id of the ConfExam; the ConfExam itself supplies nothing
        // else.
        ExamConfig examConfig = new ExamRepository().findExam(exam.getId());
        // A missing or still running exam is left alone, so its answers stay editable.
        if (examConfig == null || !examConfig.isFinished()) {
            return;
        }

        // The counter serves only the debug log below.
        int locked = 0;
        for (AnswerStatus answer : examConfig.getQuestions(context)) {
            // Skipping rows that are already locked avoids a save, and another sync, for each of
            // them.
            if (!answer.isLocked()) {
                answer.setAnswerLocked(true);
                // save() marks the row unsynced, so the lock reaches the backend too.
                answer.save();
                locked++;
            }
        }
        Log.d(LOG_TAG, "Locked " + locked + " answers of exam " + exam.getId());
    }
}
