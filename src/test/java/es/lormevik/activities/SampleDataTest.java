/*
 * Checks the debug fillers of Main_activity. populateDatabase adds 25 exams, and
 * populateDatabaseWithQuestions adds 25 more in mode 2 with answers drawn from the sample
 * questions, whose counts must agree with those answers. Week stats must end up stored too.
 */
package es.lormevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AnswerStatus;
import unnamed.DatabaseQuery;
import unnamed.ExamConfig;
import unnamed.TestQuestionsDatabase;
import unnamed.WeekStat;

@RunWith(RobolectricTestRunner.class)
public class SampleDataTest {

    @Test
    public void debugCallsFillTheDatabaseWithExamsAnswersAndWeekStats() throws Exception {
        TestQuestionsDatabase.install(RuntimeEnvironment.getApplication());
        Main_activity activity = Robolectric.buildActivity(Main_activity.class).setup().get();

        // The count is taken after a full launch, so the launch itself must store no ExamConfig
        // rows.
        activity.populateDatabase();
        assertEquals(25, DatabaseQuery.select().from(ExamConfig.class).queryList().size());

        activity.populateDatabaseWithQuestions();
        List<ExamConfig> exams = DatabaseQuery.select().from(ExamConfig.class).queryList();
        assertEquals(50, exams.size());
        // Rows 25 to 49 are taken as the second call's exams, which relies on queryList returning
        // them in insertion order.
        for (ExamConfig exam : exams.subList(25, 50)) {
            List<AnswerStatus> answers = AnswerStatus.forExam(exam);
            assertEquals(2, exam.getMode());
            // Random exams over the sample's 13 questions with an answer (the annulled one is left out).
            assertEquals(Math.min(13, exam.getQuestionCount()), answers.size());
            int right = 0;
            for (AnswerStatus answer : answers) {
                // An answer is right when the chosen option equals the right one; the exam's
                // stored count must match.
                if (answer.getChosenAnswer() == answer.getRightAnswer()) right++;
            }
            assertEquals(right, exam.getCorrectCount());
            // Every question counts exactly once, as correct, wrong or unanswered.
            assertEquals(exam.getQuestionCount(), exam.getCorrectCount() + exam.getWrongCount() + exam.getUnansweredCount());
        }
        assertFalse(DatabaseQuery.select().from(WeekStat.class).queryList().isEmpty());
    }
}
