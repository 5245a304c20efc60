/*
 * Checks `ExamRepository` together with `ExamConfig` and `AnswerStatus`. The tests cover answer
 * storage, counts and penalised scores, placeholder exams, deletion, sync bookkeeping and how
 * chosen topics and years are stored. `questions` builds test questions and `createExam` stores an
 * exam with one answer row per question, which the other tests build on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamRepositoryTest {

    static List<Question> questions(int count) {
        List<Question> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Each question gets an id and number `i`, and a right answer of `1 + i % 4`. For i =
            // 1..5 the right answers are 2, 3, 4, 1, 2.
            list.add(new Question(i, "Pregunta " + i, i, 2015, true, 1 + i % 4, 0, "a", "b", "c", "d", "e", ""));
        }
        return list;
    }

    static ExamConfig createExam(List<Question> questions) {
        ExamConfig exam = new ExamConfig(new Date(), questions.size());
        // This creates one `AnswerStatus` row per question, which saving, stats and sync all rely
        // on.
        new ExamRepository().createExamAnswers(exam, questions);
        return exam;
    }

    @Test
    public void answeredExamGivesCountsAndPenalisedScore() {
        ExamRepository repository = new ExamRepository();
        List<Question> qs = questions(5);
        ExamConfig exam = createExam(qs);
        // `r % 4 + 1` always differs from a right answer between 1 and 4, so questions 3 and 4 are
        // wrong. Question 5 chooses 0, meaning blank.
        int[] chosen = {qs.get(0).getRightAnswer(), qs.get(1).getRightAnswer(), qs.get(2).getRightAnswer() % 4 + 1,
                qs.get(3).getRightAnswer() % 4 + 1, 0};
        // The option count sets the penalty for a wrong answer. With 5 options a wrong answer
        // costs 1/4, and with 4 options it costs 1/3.
        short[] options = {5, 5, 5, 4, 5};
        for (int i = 0; i < 5; i++) {
            qs.get(i).setChosenAnswer(chosen[i]);
            // Position `i` is stored with each answer. Only the third answer is saved with the
            // locked flag.
            repository.saveAnswer(exam, qs.get(i), i, options[i], i == 2);
        }

        exam.computeStats(RuntimeEnvironment.getApplication(), false);

        ExamConfig stored = repository.findExam(exam.getId());
        assertEquals(2, stored.getCorrectCount());
        assertEquals(2, stored.getWrongCount());
        assertEquals(1, stored.getUnansweredCount());
        // Two right answers, minus 1/4 for the wrong 5-option question and 1/3 for the wrong
        // 4-option one: 2 − 0.25 − 0.333 ≈ 1.417.
        float score = 2 - 1f / 4 - 1f / 3;
        assertEquals(score, stored.getScore(), 1e-5);
        // The test expects the score scaled by 110 over the exam's 5 questions: 1.417 × 22 ≈
        // 31.17.
        assertEquals(score * 110 / 5, stored.getMaxScore(), 1e-4);
        assertTrue(AnswerStatus.forQuestion(exam, qs.get(2)).isLocked());
        assertFalse(AnswerStatus.forQuestion(exam, qs.get(3)).isLocked());
        List<AnswerStatus> answers = exam.getQuestions(RuntimeEnvironment.getApplication());
        // Answers come back in their stored positions, 0 to 4.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), positions(answers));
    }

    private static List<Integer> positions(List<AnswerStatus> answers) {
        List<Integer> positions = new ArrayList<>();
        for (AnswerStatus answer : answers) {
            positions.add(answer.getPosition());
        }
        return positions;
    }

    @Test
    public void unansweredKeylessQuestionsAndDummyExamsCount() {
        List<Question> qs = questions(2);
        // A right answer of 0 means the question has no key, and unanswered questions count as
        // blank.
        qs.get(1).setRightAnswer(0);
        ExamConfig exam = createExam(qs);
        exam.computeStats(RuntimeEnvironment.getApplication(), false);
        assertEquals(0, exam.getCorrectCount());
        assertEquals(2, exam.getUnansweredCount());

        // Mode 4 stores placeholder questions from its counts: 3 right, 2 wrong, the rest blank.
        ExamConfig dummy = new ExamConfig(new Date(), 6);
        // For mode 4, `createExamAnswers` ignores the empty question list and builds six rows from
        // the counts. Three right and two wrong leave one blank, so the score is 3 − 2/4 = 2.5.
        dummy.setMode(4);
        dummy.setCorrectCount(3);
        dummy.setWrongCount(2);
        new ExamRepository().createExamAnswers(dummy, new ArrayList<Question>());
        dummy.computeStats(RuntimeEnvironment.getApplication(), false);
        assertEquals(3, dummy.getCorrectCount());
        assertEquals(2, dummy.getWrongCount());
        assertEquals(1, dummy.getUnansweredCount());
        assertEquals(3 - 2f / 4, dummy.getScore(), 1e-5);
    }

    @Test
    public void deleteRemovesExamAndAnswersAndUnfinishedAreCounted() {
        ExamConfig kept = createExam(questions(3));
        ExamConfig deleted = createExam(questions(4));
        ExamConfig finished = createExam(questions(2));
        // Only the flag is changed, so `save()` is needed before the count sees it.
        finished.setFinished(true);
        finished.save();
        // Two of the three exams are unfinished.
        assertEquals(2, ExamRepository.countUnfinishedExams());

        new ExamRepository().deleteExam(deleted.getId());

        assertNull(new ExamRepository().findExam(deleted.getId()));
        // Deleting an exam removes its answer rows but leaves the other exams' rows in place.
        assertTrue(AnswerStatus.forExam(deleted).isEmpty());
        assertEquals(3, AnswerStatus.forExam(kept).size());
        assertEquals(1, ExamRepository.countUnfinishedExams());
    }

    @Test
    public void savedChangesWaitForSyncAndPersistKeepsTheSyncedFlag() {
        ExamConfig exam = createExam(questions(2));
        assertEquals(2, AnswerStatus.getUnsynced().size());
        for (AnswerStatus answer : AnswerStatus.getUnsynced()) {
            // The lookup goes by `localId` from `toMap`, the same key a sync reply would be
            // matched on.
            AnswerStatus local = AnswerStatus.findByLocalId((Integer) answer.toMap().get("localId"));
            java.util.HashMap<String, Object> reply = new java.util.HashMap<>(local.toMap());
            reply.put("objectId", "obj-" + local.getId());
            local.updateFromMap(reply);
            local.setSynced(true);
            local.persist();
        }
        // Once every row has been updated, marked synced and persisted, nothing waits for sync.
        assertTrue(AnswerStatus.getUnsynced().isEmpty());

        AnswerStatus first = AnswerStatus.forExam(exam).get(0);
        assertEquals("obj-" + first.getId(), first.getObjectId());
        // A plain `save()` after a change marks the row unsynced again and keeps its remote
        // `objectId`, so the next sync can update the remote copy instead of creating one.
        first.setChosenAnswer(2);
        first.save();
        assertEquals(1, AnswerStatus.getUnsynced().size());
        assertEquals("obj-" + first.getId(), AnswerStatus.getUnsynced().get(0).toMap().get("objectId"));
    }

    @Test
    public void chosenTopicsAndYearsAreStoredOnceAndDescribeTheExam() {
        new TopicQuestion(5, "Pediatria").save();
        Book book = new Book(2015, "EIR 2015", 2015);
        book.save();
        ConfExam conf = new ConfExam();
        conf.getListSelectableItems().add(5);
        conf.getListSelectableItems().add(2015);

        ExamConfig exam = new ExamConfig(new Date(0), 3);
        exam.setExam(conf);
        exam.setMode(3);
        exam.save();
        // Saving twice must not store the topic or the year twice.
        exam.save();

        assertEquals(1, exam.getQuestionsByTopic().size());
        assertEquals(1, exam.getQuestionsByCall().size());
        // Mode 3 describes the exam by its subjects and then its question count. Mode 1 describes
        // it by its exam year, using the book's name.
        assertTrue(exam.toString().startsWith(" Asignaturas: [Pediatria]\n3 preguntas\n"));
        exam.setMode(1);
        assertTrue(exam.toString().startsWith(" Convocatoria: [EIR 2015]\n"));
    }
}
