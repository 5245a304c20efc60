/*
 * Checks the history screen's two ViewPager tabs, started exams on page 0 and finished ones on
 * page 1. Tapping a row resumes or scores an exam, the long-press menu deletes one together with
 * its answers, and a resume reloads both lists. storeExam writes test exams directly, settle waits
 * for the loaders, tab digs each page's list out of the nested fragments, and tapRow checks what a
 * row tap starts.
 */
package es.lormevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.eirmeapp.R;

import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AnswerProperties;
import unnamed.AnswerStatus;
import unnamed.DatabaseQuery;
import unnamed.ExamConfig;
import unnamed.ExamRepository;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Builds three questions numbered 1 to 3 and an exam dated now and sized to them;
     * createExamAnswers stores it with one answer row per question, which the test later counts as
     * three.
     */
    static ExamConfig storeExam(boolean finished, int answered) {
        List<Question> questions = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            questions.add(new Question(i, "Pregunta " + i, i, 2015, true, 1, 0, "a", "b", "c", "d", "e", ""));
        }
        ExamConfig exam = new ExamConfig(new Date(), questions.size());
        exam.setFinished(finished);
        exam.setAnsweredCount(answered);
        new ExamRepository().createExamAnswers(exam, questions);
        return exam;
    }

    /** Lets the cursor loaders finish on their threads and post their results. */
    static void settle() throws InterruptedException {
        // The loaders run on real threads, so idling alone is not enough: about 600 ms of 20 ms
        // sleeps lets their results arrive, each idle delivers what has been posted, and a final
        // idle catches the last post.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView tab(HistoryActivity activity, int page) {
        // "android:switcher:<pager id>:<page>" is the tag the support FragmentPagerAdapter gives
        // each page's fragment.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerViewExamList);
    }

    private static ConfExam tapRow(HistoryActivity activity, RecyclerView list, String screen) {
        // getNextStartedActivity pops the intent, so each tap is checked against its own start.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen, next.getComponent().getClassName());
        assertEquals(1002, next.getIntExtra("calling-activity", 0));
        return next.getParcelableExtra("ConfExam");
    }

    @Test
    public void tabsResumeReviewAndDeleteExams() throws Exception {
        ExamConfig started = storeExam(false, 1);
        ExamConfig finished = storeExam(true, 3);
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity activity = history.get();
        settle();

        RecyclerView startedList = tab(activity, 0);
        RecyclerView finishedList = tab(activity, 1);
        assertEquals(1, startedList.getAdapter().getItemCount());
        assertEquals(1, finishedList.getAdapter().getItemCount());
        // Each row is a plain TextView showing the exam's toString.
        assertEquals(started.toString(), ((TextView) startedList.getChildAt(0)).getText().toString());

        // A started exam reopens in Question_activity; a finished one opens ScoringExamActivity.
        assertEquals(started.getId(), tapRow(activity, startedList, Question_activity.class.getName()).getId());
        assertEquals(finished.getId(), tapRow(activity, finishedList, ScoringExamActivity.class.getName()).getId());

        // On the finished tab, long press: the row's context menu, then "Eliminar" and the confirmation.
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finishedList.getChildAt(0).performLongClick());
        Dialog menu = ShadowDialog.getLatestDialog();
        // The context menu is a framework AlertDialog, while the confirmation after it is the
        // support one, hence the two casts.
        ListView items = ((android.app.AlertDialog) menu).getListView();
        assertEquals("Eliminar", items.getAdapter().getItem(1).toString());
        // Selects item 1 as a tap would, passing its view, position and id.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Deletion removes the finished exam and all its AnswerStatus rows, while the started exam
        // keeps its three answers.
        assertNull(new ExamRepository().findExam(finished.getId()));
        assertEquals(0, DatabaseQuery.select().from(AnswerStatus.class)
                .where(AnswerProperties.examId.is(finished.getId())).queryList().size());
        assertEquals(0, finishedList.getAdapter().getItemCount());
        assertEquals(1, startedList.getAdapter().getItemCount());
        assertEquals(3, new ExamRepository().getExamAnswers(started).size());

        // Finished elsewhere, then back to the history: it moves to the finished tab.
        started.setFinished(true);
        // The exam is saved outside the screen; pause and resume make both lists reload, so it
        // changes tabs.
        started.save();
        history.pause().resume();
        settle();
        assertEquals(0, startedList.getAdapter().getItemCount());
        assertEquals(1, finishedList.getAdapter().getItemCount());
    }
}
