/*
 * Drives the sign-up screen end to end and checks that a finished exam's score reaches the
 * ranking. `openRanking` opens the screen with the `Destiny` extra set to 1. `signUp` fills the
 * form and submits it. `rankedScore` lays out the ranking list and reads the score of a named row.
 * The first test chains sign-up, an exam run through `Question_activity` and its
 * `QuestionFragment`, and a fresh ranking screen. The second test checks that a refused sign-up
 * leaves the form on screen and nobody logged in.
 */
package es.lormevik.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eirmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import es.lormevik.activities.Question_activity;
import es.lormevik.models.Question;
import es.lormevik.util.ConfExam;
import unnamed.AuthManager;
import unnamed.ExamConfig;
import unnamed.ExamRepository;
import unnamed.QuestionFragment;
import unnamed.QuestionLoader;
import unnamed.TestQuestionsDatabase;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * One application context is shared by the test database, the intents and `AuthManager`.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private SignUpActivity openRanking() {
        Intent intent = new Intent(context, SignUpActivity.class).putExtra("Destiny", 1);
        // `setup()` takes the activity through create, start and resume, so its views exist when
        // the helpers look them up.
        return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
    }

    private static void signUp(SignUpActivity activity, String name, String email, String password) {
        ((EditText) activity.findViewById(R.id.sign_up_name)).setText(name);
        ((EditText) activity.findViewById(R.id.sign_up_email)).setText(email);
        ((EditText) activity.findViewById(R.id.sign_up_password)).setText(password);
        // The click runs the sign-up synchronously enough that the assertions right after it
        // already see the result.
        activity.findViewById(R.id.sign_up_button).performClick();
    }

    /** The score shown in the ranking row of the given name, or null. */
    private static String rankedScore(SignUpActivity activity, String name) {
        // Returns null when no laid-out row carries the name, so a missing user fails
        // `assertEquals` instead of throwing.
        RecyclerView ranking = (RecyclerView) activity.findViewById(R.id.sign_up_ranking);
        ranking.measure(0, 0);
        // Without an explicit measure and layout the list creates no child rows. The 4000-pixel
        // height gives every row room, so rows further down can also be found.
        ranking.layout(0, 0, 480, 4000);
        for (int i = 0; i < ranking.getChildCount(); i++) {
            View row = ranking.getChildAt(i);
            // Only attached children are scanned, so a row outside the laid-out area would be
            // reported as absent.
            if (name.equals(((TextView) row.findViewById(R.id.ranking_adapter_name)).getText().toString()))
                return ((TextView) row.findViewById(R.id.ranking_adapter_score)).getText().toString();
        }
        return null;
    }

    @Test
    public void signedUpUserFinishesAnExamAndTheRankingShowsTheirScore() throws Exception {
        TestQuestionsDatabase.install(context);
        SignUpActivity signUp = openRanking();
        // A successful sign-up hides the form, and the new user enters the ranking with a score of
        // "0".
        signUp(signUp, "Lucía", "lucia@eir.es", "secreto");
        assertEquals(View.GONE, signUp.findViewById(R.id.sign_up_form).getVisibility());
        assertEquals("0", rankedScore(signUp, "Lucía"));

        // An official 2015 exam, as ChooseSubjectsFragment stores and opens it.
        ConfExam conf = new ConfExam();
        conf.setType(1);
        conf.setLength(10);
        conf.getListSelectableItems().add(2015);
        List<Question> questions = QuestionLoader.loadQuestions(context, conf);
        // The stored length is reset to the number of questions actually loaded, which can be
        // fewer than the 10 asked for.
        conf.setLength(questions.size());
        ExamConfig stored = new ExamConfig(new Date(), questions.size());
        stored.setMode(1);
        stored.setExam(conf);
        new ExamRepository().createExamAnswers(stored, questions);
        // Copying the stored exam's id into the config makes the activity continue this stored
        // exam instead of creating another.
        conf.setId(stored.getId());
        Intent examIntent = new Intent(context, Question_activity.class)
                .putExtra("ConfExam", conf).putExtra("calling-activity", 1011);
        Question_activity exam = Robolectric.buildActivity(Question_activity.class, examIntent).setup().get();
        // Idling the main looper lets the fragment transaction commit, so the tagged fragment can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        QuestionFragment fragment = (QuestionFragment) exam.getSupportFragmentManager()
                .findFragmentByTag("question_fragment_tag");
        // Two right answers, the rest blank: a score of 2.
        int[] slots = {R.id.textRespuesta1, R.id.textRespuesta2, R.id.textRespuesta3, R.id.textRespuesta4,
                R.id.textRespuesta5};
        for (int i = 0; i < 2; i++) {
            // `getRightAnswer` is 1-based while the slot array is 0-based. A right answer of 3
            // clicks `textRespuesta3`, at index 2.
            exam.findViewById(slots[fragment.questions.get(i).getRightAnswer() - 1]).performClick();
            exam.findViewById(R.id.button_preguntaSig).performClick();
        }
        // Opening the scoring screen is what submits the score. Two right answers and eight blanks
        // give 2, so the fresh ranking screen must show "2".
        fragment.openScoringScreen();

        assertEquals("2", rankedScore(openRanking(), "Lucía"));
    }

    @Test
    public void refusedSignUpShowsTheBackendMessageAndLogsNobodyIn() {
        // Signing out first means the test starts with no session, whatever an earlier step left
        // behind.
        AuthManager.getInstance(context).signOut(null);
        SignUpActivity signUp = openRanking();
        // An empty email makes the backend refuse, and the test expects a toast, a form still
        // visible and no login.
        signUp(signUp, "Nadie", "", "secreto");

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.sign_up_form).getVisibility());
        assertFalse(AuthManager.getInstance(context).isLoggedIn());
    }
}
