/*
 * Checks SyncService against the Backendless QuestionsExam table. Answers created locally for a
 * new exam are sent once, marked synced and given the backend's objectId. A second run sends
 * nothing. Counts are compared before and after rather than as absolutes, since earlier records
 * may already be there.
 */
package es.lormevik.data.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import es.lormevik.models.Question;
import unnamed.AnswerStatus;
import unnamed.ExamConfig;
import unnamed.ExamRepository;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    /**
     * Reads every QuestionsExam record. The list is returned as the callback filled it, so this
     * relies on the callback having run before find returns. A fault becomes an AssertionError.
     */
    static List<Map> backendAnswers() {
        final List<Map> records = new ArrayList<>();
        Backendless.Data.of("QuestionsExam").find(DataQueryBuilder.create(), new AsyncCallback<List<Map>>() {
            @Override
            public void handleResponse(List<Map> response) {
                records.addAll(response);
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                throw new AssertionError(fault.getMessage());
            }
        });
        return records;
    }

    @Test
    public void unsyncedAnswersAreSavedOnceAndMarkedSyncedWithTheBackendFields() {
        List<Question> questions = new ArrayList<>();
        for (int i = 1; i <= 3; i++)
            questions.add(new Question(i, "Pregunta " + i, i, 2015, true, 2, 0, "a", "b", "c", "d", "e", ""));
        ExamConfig exam = new ExamConfig(new Date(), questions.size());
        // Creates the local answers for the three questions. They start unsynced, so pending is at
        // least 3.
        new ExamRepository().createExamAnswers(exam, questions);
        int before = backendAnswers().size();
        int pending = AnswerStatus.getUnsynced().size();
        assertTrue(pending >= 3);

        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // onHandleIntent is called directly with a null intent, which runs one sync pass on this
        // thread.
        service.onHandleIntent(null);

        assertEquals(0, AnswerStatus.getUnsynced().size());
        List<Map> sent = backendAnswers();
        assertEquals(before + pending, sent.size());
        // The newest backend record carries the localId of a local answer. That answer must now be
        // synced and hold the record's objectId.
        Map last = sent.get(sent.size() - 1);
        AnswerStatus local = AnswerStatus.findByLocalId((Integer) last.get("localId"));
        assertTrue(local.isSynced());
        assertEquals(last.get("objectId"), local.getObjectId());
        assertNotNull(last.get("created"));

        // A second pass finds no unsynced answers, so the backend count stays at before + pending.
        service.onHandleIntent(null);
        assertEquals(before + pending, backendAnswers().size());
    }
}
