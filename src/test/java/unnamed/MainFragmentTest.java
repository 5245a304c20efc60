/*
 * Checks the main screen's sections against stored exams and the "make exam" button's dialogs.
 * `storeExam` saves a mode-2 exam, and also updates the week stats when the exam is finished.
 * Sections are refreshed by pausing and resuming the activity controller. `clickMakeExam` returns
 * the title of the dialog a click opened, or null when none is showing. The dialog that appears
 * depends on two preference flags.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eirmeapp.R;

import es.lormevik.activities.ConfigureExamActivity;
import es.lormevik.activities.Main_activity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private static void storeExam(boolean finished) {
        ExamConfig exam = new ExamConfig(new Date(), 10);
        exam.setMode(2);
        exam.setFinished(finished);
        // A finished exam has all 10 questions answered and an unfinished one has 4. The counts
        // and score are the same either way.
        exam.setAnsweredCount(finished ? 10 : 4);
        exam.setCorrectCount(6);
        exam.setWrongCount(3);
        exam.setUnansweredCount(1);
        exam.setScore(5f);
        exam.save();
        // Only finished exams feed the weekly chart.
        if (finished) {
            WeekStatsUpdater.updateWeekStat(exam);
        }
    }

    private static int visibility(Main_activity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void chartShowsForFinishedExamsAndStartedSectionForUnfinishedOnes() {
        ActivityController<Main_activity> controller = Robolectric.buildActivity(Main_activity.class).setup();
        Main_activity main = controller.get();
        // With no stored exams, both the chart and the started-exams section are hidden.
        assertEquals(View.GONE, visibility(main, R.id.fm_wrapper_weekly_stats));
        assertEquals(View.GONE, visibility(main, R.id.fm_wrapper_started_exams));

        storeExam(true);
        storeExam(true);
        // The screen reads stored exams when it resumes, so a pause and resume is needed to see
        // new ones.
        controller.pause().resume();
        assertEquals(View.VISIBLE, visibility(main, R.id.fm_wrapper_weekly_stats));
        assertEquals(View.GONE, visibility(main, R.id.fm_wrapper_started_exams));

        // An unfinished exam makes the started section visible, and its list holds that single
        // exam.
        storeExam(false);
        controller.pause().resume();
        // Idling lets the list adapter's update run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(main, R.id.fm_wrapper_started_exams));
        RecyclerView started = main.findViewById(R.id.recyclerViewExamList);
        assertEquals(1, started.getAdapter().getItemCount());
        // Resumed three times, the ranking keeps one divider.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_ranking)).getItemDecorationCount());
    }

    private static String clickMakeExam(Main_activity main) {
        main.findViewById(R.id.button_FM_Make_exam).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The last shown dialog may be an old one already dismissed, so `isShowing` tells whether
        // this click opened a dialog.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The dialog is dismissed so that the next click's dialog is not confused with this one.
        dialog.dismiss();
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void makeExamAsksForTheDatabaseUntilItIsDownloaded() {
        Main_activity main = Robolectric.buildActivity(Main_activity.class).setup().get();
        // Before the database has been downloaded and checked, the click asks to download it.
        assertEquals(main.getString(R.string.dialog_ddbb_force_download_title), clickMakeExam(main));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("ddbb_downloaded_and_checked", true)
                .putBoolean("announce_a_new_ddbb_is_available", true).commit();
        // When a new database is announced, the click shows the new-download dialog and clears the
        // announcement flag.
        assertEquals(main.getString(R.string.dialog_ddbb_new_download_title), clickMakeExam(main));
        assertFalse(prefs.getBoolean("announce_a_new_ddbb_is_available", true));

        // Resetting clears the recorded dialog, so the next click must start
        // `ConfigureExamActivity` directly.
        ShadowAlertDialog.reset();
        main.findViewById(R.id.button_FM_Make_exam).performClick();
        assertEquals(ConfigureExamActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
