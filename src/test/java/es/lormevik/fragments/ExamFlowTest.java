/*
 * Drives whole exams through the real screens under Robolectric, on questions that @Before
 * downloads from a local StorageServer with the app's own DatabaseDownloadTask. One test
 * configures an official exam, answers ten questions along a fixed path, and checks the scoring
 * numbers and then the read-only review. Others check that, without premium, the gated switches
 * and buttons only show dialogs, and that after a recorded purchase subjects and random exams
 * start. The last checks that a question image opens its viewer and that the timer stops with the
 * screen. Helpers click rows, menu items and answer slots, and poll for the next started activity.
 */
package es.lormevik.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.eirmeapp.R;

import es.lormevik.activities.ConfigureExamActivity;
import es.lormevik.activities.ExamImage_activity;
import es.lormevik.activities.Question_activity;
import es.lormevik.activities.ScoringExamActivity;
import es.lormevik.models.Question;
import es.lormevik.premium.PremiumActivity;
import es.lormevik.util.ConfExam;

import example.storage.StorageServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AnswerStatus;
import unnamed.BillingClient;
import unnamed.ChooseSubjectsFragment;
import unnamed.DatabaseDownloadTask;
import unnamed.ExamConfig;
import unnamed.ExamRepository;
import unnamed.PremiumManager;
import unnamed.QuestionFragment;
import unnamed.ServerAddress;

/**
 * The exam flow from the configure screen on the sample questions: choose, answer, results,
 * review; and the premium gates.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamFlowTest {

    private Context context;

    /**
     * Started before each test and stopped after it, so every test downloads from its own server.
     */
    private StorageServer server;

    @Before
    public void downloadQuestions() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StorageServer.start();
        // The app's own download, as the main screen starts it, brings the years and subjects.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ServerAddress.STORAGE_KEY, server.address()).commit();
        // A bare Activity hosts the download and its progress dialog. run() is called directly,
        // and the looper is idled so the task's posted results land before the test starts.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        new DatabaseDownloadTask(main, new ProgressDialog(main)).run();
        idle();
        // Every answer slot stays shown, so a slot is the stored answer number.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.preference_show_4_answers), false).commit();
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so the server never outlives its test.
        server.stop();
    }

    @Test
    public void officialExamIsAnsweredScoredAndReviewed() throws Exception {
        // setup() brings the screen to resumed; the official button then shows the list of years.
        ConfigureExamActivity configure = Robolectric.buildActivity(ConfigureExamActivity.class).setup().get();
        configure.findViewById(R.id.button_fes_make_exam_official).performClick();
        idle();

        // Years come newest first: 2016, 2015.
        ListView years = (ListView) configure.findViewById(R.id.fragment_choose_subjects_list);
        // Row 1 is 2015, so all ten questions asserted below come from that year.
        clickRow(years, 1);
        Intent examIntent = startExam(configure);
        assertEquals(Question_activity.class.getName(), examIntent.getComponent().getClassName());

        // Time already spent in an earlier sitting of this exam: 90 s.
        ConfExam conf = examIntent.getParcelableExtra("ConfExam");
        ExamConfig stored = new ExamRepository().findExam(conf.getId());
        // Saving 90 s of elapsed time before the exam screen opens makes the whole shown duration
        // 90 s. The scoring checks below derive from that figure.
        stored.setElapsedSeconds(90);
        stored.save();

        Question_activity exam = Robolectric.buildActivity(Question_activity.class, examIntent).setup().get();
        idle();
        QuestionFragment fragment = questionFragment(exam);
        // The fragment's question list is read directly, and chosen answers are later read from
        // these same objects.
        List<Question> questions = fragment.questions;
        int n = questions.size();
        assertEquals(10, n);
        assertEquals(2015, questions.get(0).getYear());

        // 1: right. 2: wrong. 3: blank. 4 to 9: right. 10: right, then revealed, which locks it.
        choose(exam, questions.get(0).getRightAnswer());
        next(exam);
        assertEquals("Pregunta: " + questions.get(1).getNum(), text(exam, R.id.text_num_pregunta_conv));
        // right % 5 + 1 always gives a different slot from 1 to 5: a right answer of 3 gives 4,
        // and 5 gives 1.
        choose(exam, questions.get(1).getRightAnswer() % 5 + 1);
        next(exam);
        // Question 3 has four answers: no empty fifth one.
        assertEquals(View.GONE, exam.findViewById(R.id.textRespuesta5).getVisibility());
        // Going back from question 3 without choosing leaves it blank and shows question 2 again.
        exam.findViewById(R.id.button_preguntaAnt).performClick();
        assertEquals("Pregunta: " + questions.get(1).getNum(), text(exam, R.id.text_num_pregunta_conv));

        // The questions list jumps to the last question.
        jumpTo(exam, n - 1);
        assertEquals("Pregunta: " + questions.get(n - 1).getNum(), text(exam, R.id.text_num_pregunta_conv));
        int right = questions.get(n - 1).getRightAnswer();
        choose(exam, right);
        // Revealing the answer and confirming the dialog locks question 10. The later pick of
        // another slot is then ignored, and the right answer stays chosen.
        exam.findViewById(R.id.button_showCorrectAnswer).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        choose(exam, right % 5 + 1);
        assertEquals(right, questions.get(n - 1).getChosenAnswer());

        // Index 3 is question 4. The loop answers questions 4 to 9 correctly, and its last next
        // lands on question 10.
        jumpTo(exam, 3);
        for (int i = 3; i < n - 1; i++) {
            choose(exam, questions.get(i).getRightAnswer());
            next(exam);
        }

        // The end dialog opens the results.
        next(exam);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        Intent scoringIntent = shadowOf(exam).getNextStartedActivity();
        assertEquals(ScoringExamActivity.class.getName(), scoringIntent.getComponent().getClassName());

        ScoringExamActivity scoring = Robolectric.buildActivity(ScoringExamActivity.class, scoringIntent).setup().get();
        idle();
        // Totals: questions 1, 4 to 9 and 10 are right (8), question 2 is wrong and question 3 is
        // blank.
        assertEquals("8", text(scoring, R.id.scoring_txtVw_rights_value));
        assertEquals("1", text(scoring, R.id.scoring_txtVw_wrongs_value));
        assertEquals("1", text(scoring, R.id.scoring_txtVw_blank_value));
        // Five options: a wrong answer costs a quarter.
        assertEquals("7.75", text(scoring, R.id.scoring_txtVw_nets_value));
        assertEquals("85.25", text(scoring, R.id.scoring_txtVw_net_equiv_value));
        // All times come from the stored 90 s: 10 questions in 90 s is 10 × 3600 / 90 = 400 per
        // hour, and 90 / 10 = 9 s each.
        assertEquals("0:01:30", text(scoring, R.id.scoring_txtVw_duration_value));
        assertEquals("400", text(scoring, R.id.scoring_txtVw_questions_per_hour_value));
        assertEquals("0:00:09", text(scoring, R.id.scoring_txtVw_time_per_question_value));
        // The ended exam's answers are all locked, once.
        for (AnswerStatus answer : AnswerStatus.forExam(stored)) {
            assertTrue(answer.isLocked());
        }

        // Review: the answers as given, read-only.
        scoring.findViewById(R.id.fragment_scoring_button_review_exam).performClick();
        Intent reviewIntent = shadowOf(scoring).getNextStartedActivity();
        assertEquals(1003, reviewIntent.getIntExtra("calling-activity", 0));
        // The review is a Question_activity built from the intent the scoring screen started.
        Question_activity review = Robolectric.buildActivity(Question_activity.class, reviewIntent).setup().get();
        idle();
        List<Question> reviewed = questionFragment(review).questions;
        assertEquals(questions.get(0).getRightAnswer(), reviewed.get(0).getChosenAnswer());
        assertEquals(questions.get(1).getRightAnswer() % 5 + 1, reviewed.get(1).getChosenAnswer());
        assertEquals(0, reviewed.get(2).getChosenAnswer());
        // Picking another slot during the review leaves the stored choice for question 1 as it
        // was.
        choose(review, reviewed.get(0).getRightAnswer() % 5 + 1);
        assertEquals(questions.get(0).getRightAnswer(), reviewed.get(0).getChosenAnswer());
    }

    @Test
    public void withoutPremiumTheGatedChoicesShowTheirDialogs() {
        // No purchase is recorded here, so every premium gate applies.
        ConfigureExamActivity configure = Robolectric.buildActivity(ConfigureExamActivity.class).setup().get();
        Switch failed = (Switch) configure.findViewById(R.id.switch_failedQuestionsExam);
        // Each gated switch answers a click with a dialog and stays off.
        failed.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(failed.isChecked());

        // reset clears the recorded dialog, so the next assertion sees only the dialog that the
        // next click opens.
        ShadowAlertDialog.reset();
        Switch blank = (Switch) configure.findViewById(R.id.switch_blankQuestionsExam);
        blank.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(blank.isChecked());

        ShadowAlertDialog.reset();
        configure.findViewById(R.id.button_fes_make_exam_subjects).performClick();
        idle();
        // The subjects button shows the settings fragment rather than the subject chooser. Its
        // dialog's positive button opens PremiumActivity.
        assertTrue(configure.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ExamSettings_fragment);
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(configure).getNextStartedActivity().getComponent().getClassName());

        ShadowAlertDialog.reset();
        configure.findViewById(R.id.button_fes_make_exam_random).performClick();
        idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // The random button only shows a dialog; no activity is started.
        assertEquals(null, shadowOf(configure).getNextStartedActivity());
    }

    @Test
    public void premiumUserStartsSubjectsAndRandomExams() throws Exception {
        // Only created, not set up: it serves as the context for the BillingClient.
        ConfigureExamActivity configure = Robolectric.buildActivity(ConfigureExamActivity.class).create().get();
        InAppBillingService.recordPurchase("inapp",
                "{\"productId\":\"premium_30_days\",\"orderId\":\"o1\",\"purchaseTime\":1,\"purchaseToken\":\"t1\"}",
                "{\"productId\":\"premium_30_days\",\"price\":\"4,99 €\"}");
        // checkPurchases reads the recorded premium_30_days purchase, and a freshly set-up screen
        // then reports premium.
        new BillingClient(configure).checkPurchases();
        configure = Robolectric.buildActivity(ConfigureExamActivity.class).setup().get();
        assertTrue(PremiumManager.getInstance(configure).isPremium());

        configure.findViewById(R.id.button_fes_make_exam_subjects).performClick();
        idle();
        ChooseSubjectsFragment subjects = (ChooseSubjectsFragment) configure.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertNotNull(subjects);
        ListView topics = (ListView) configure.findViewById(R.id.fragment_choose_subjects_list);
        // Row 0 picks the first subject; the exam started has type 3 and three questions.
        clickRow(topics, 0);
        Intent subjectsExam = startExam(configure);
        ConfExam conf = subjectsExam.getParcelableExtra("ConfExam");
        assertEquals(3, conf.getType());
        assertEquals(3, new ExamRepository().findExam(conf.getId()).getQuestionCount());

        ConfigureExamActivity again = Robolectric.buildActivity(ConfigureExamActivity.class).setup().get();
        // One mode at a time: a switch turned on turns the others off, official and subjects hide meanwhile.
        Switch failed = (Switch) again.findViewById(R.id.switch_failedQuestionsExam);
        Switch blank = (Switch) again.findViewById(R.id.switch_blankQuestionsExam);
        Switch fast = (Switch) again.findViewById(R.id.switch_fastExam);
        // Turning on blank turns failed off and hides the official button. Turning on fast turns
        // blank off and shows it again. Fast is then turned off before the random exam starts, and
        // that exam has type 2 and 10 questions.
        failed.performClick();
        blank.performClick();
        assertFalse(failed.isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.button_fes_make_exam_official).getVisibility());
        fast.performClick();
        assertFalse(blank.isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.button_fes_make_exam_official).getVisibility());
        fast.performClick();
        again.findViewById(R.id.button_fes_make_exam_random).performClick();
        // The random exam opens without a selection action mode, so the test polls for the start
        // directly.
        Intent randomExam = waitForStart(again);
        conf = randomExam.getParcelableExtra("ConfExam");
        assertEquals(2, conf.getType());
        assertEquals(10, new ExamRepository().findExam(conf.getId()).getQuestionCount());
    }

    @Test
    public void questionImageOpensItsPlaceholder() throws Exception {
        ConfigureExamActivity configure = Robolectric.buildActivity(ConfigureExamActivity.class).setup().get();
        configure.findViewById(R.id.button_fes_make_exam_official).performClick();
        idle();
        // Row 1 is 2015 again; next moves to the second question, which shows an image thumbnail.
        clickRow((ListView) configure.findViewById(R.id.fragment_choose_subjects_list), 1);
        ActivityController<Question_activity> screen = Robolectric.buildActivity(Question_activity.class, startExam(configure)).setup();
        Question_activity exam = screen.get();
        idle();
        next(exam);
        View thumb = exam.findViewById(R.id.imageQuestionThumb);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        thumb.performClick();
        Intent image = shadowOf(exam).getNextStartedActivity();
        // The viewer receives the image name in the imagen_name extra and shows a drawable for it.
        assertEquals("eir2015_imagen12", image.getStringExtra("imagen_name"));
        ExamImage_activity viewer = Robolectric.buildActivity(ExamImage_activity.class, image).setup().get();
        assertNotNull(((android.widget.ImageView) viewer.findViewById(R.id.imageViewImageExam)).getDrawable());

        // Once the exam screen is gone, its timer stops.
        TextView timer = exam.findViewById(R.id.question_chrono_TxtVw);
        // Two seconds let the timer tick before the screen is paused, stopped and destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.pause().stop().destroy();
        String stopped = timer.getText().toString();
        // Three more seconds of clock must leave the timer text unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(stopped, timer.getText().toString());
    }

    /**
     * The exam screen adds its QuestionFragment under the tag question_fragment_tag.
     */
    private static QuestionFragment questionFragment(FragmentActivity activity) {
        return (QuestionFragment) activity.getSupportFragmentManager().findFragmentByTag("question_fragment_tag");
    }

    /**
     * The row view comes straight from the adapter, so the ListView needs no layout.
     * performItemClick then reaches the list's item click listener with that row, position and id.
     */
    private static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Picks "start exam" of the selection action mode and waits for the exam to open. */
    private static Intent startExam(FragmentActivity activity) throws InterruptedException {
        ChooseSubjectsFragment fragment = (ChooseSubjectsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // A RoboMenuItem with the start id is passed together with an action mode started for the
        // fragment, as if the user had picked it.
        android.view.MenuItem start = new org.robolectric.fakes.RoboMenuItem(R.id.chooseFragment_menu_start_exam);
        fragment.onActionItemClicked(activity.startActionMode(fragment), start);
        return waitForStart(activity);
    }

    /**
     * Idles the main looper and sleeps 20 ms between tries, up to 200 times, which is about 4 s of
     * real time in all. getNextStartedActivity consumes what it returns, and an AssertionError is
     * thrown if nothing starts.
     */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    private static final int[] SLOTS = {R.id.textRespuesta1, R.id.textRespuesta2, R.id.textRespuesta3,
            R.id.textRespuesta4, R.id.textRespuesta5};

    /**
     * Opens the questions list from the menu and clicks the row at position. The list is first
     * measured and laid out at 480 × 2000, because a RecyclerView creates no view holders until
     * laid out, and findViewHolderForAdapterPosition would otherwise return null.
     */
    private static void jumpTo(Question_activity exam, int position) {
        shadowOf(exam).clickMenuItem(R.id.action_show_questions_list);
        idle();
        RecyclerView list = (RecyclerView) exam.getSupportFragmentManager()
                .findFragmentByTag("question_list_fragment_tag").getView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * answer runs from 1 to 5; 0 or anything above 5 throws ArrayIndexOutOfBoundsException.
     */
    private static void choose(Activity exam, int answer) {
        exam.findViewById(SLOTS[answer - 1]).performClick();
    }

    private static void next(Activity exam) {
        exam.findViewById(R.id.button_preguntaSig).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asserts that a dialog was shown, clicks the given button, and idles so that whatever the
     * click posts has run.
     */
    private static void clickLatestDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
