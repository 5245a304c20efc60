/*
 * Runs an exam session: QuestionFragment shows the questions in fragment_container, and once it
 * reports the exam loaded through onExamLoaded, a QuestionsListFragment is created from its
 * question list. On tablets the layout has its own container, and the list stays visible there. On
 * phones the list is added hidden over the question and slid in or out by the toolbar action or
 * the back key. QuestionFragment reports position changes through onQuestionChanged, which updates
 * the title and the list's selection. A tap in the list goes back through onQuestionSelected to
 * QuestionFragment.goToQuestion.
 */
package es.lormevik.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.eirmeapp.R;

import es.lormevik.models.Question;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import unnamed.Analytics;
import unnamed.ExamConfig;
import unnamed.QuestionFragment;
import unnamed.QuestionsListFragment;
import unnamed.ShowcaseHelper;

public class Question_activity extends BaseActivity implements QuestionsListFragment.OnQuestionsListListener {
    final static String TAG = "Question_activity";
    /**
     * Detected from the inflated layout: only the tablet layout contains
     * fragment_questions_list_container.
     */
    private boolean isTablet;
    private QuestionsListFragment questionListFragment;
    private boolean showQuestionFragment = true;
    public int currentPosition = 0;
    private int currentQuestion = 0;
    private Handler handler = new Handler();
    private boolean isListShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads SQLCipher's native libraries before any encrypted database is opened by the
        // fragments.
        SQLiteDatabase.loadLibs(this);

        setContentView(R.layout.activity_question);

        if (findViewById(R.id.fragment_questions_list_container) != null) {
            isTablet = true;//estamos en tableta ya que existe el container de questionList
        } else {
            isTablet = false;
            getSupportActionBar().setElevation(0);
        }

        Bundle bn = getIntent().getExtras();

        if (savedInstanceState == null) {
            QuestionFragment questionFragment = new QuestionFragment();
            // The question fragment receives the launching intent's extras unchanged as its
            // arguments.
            questionFragment.setArguments(bn);
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragment_container, questionFragment, "question_fragment_tag").commit();
        }
        ShowcaseHelper.showAfterDelay(this, 0, 500);
    }

    /**
     * currentQuestion is set before toggling, so on phones the title written while hiding the list
     * already shows the chosen number. On tablets the toggle does nothing.
     */
    @Override
    public void onQuestionSelected(int position) {
        currentQuestion = position;
        toggleQuestionsList();
        QuestionFragment questionFragment = (QuestionFragment) getSupportFragmentManager().findFragmentByTag("question_fragment_tag");
        if (questionFragment != null) {
            questionFragment.goToQuestion(position);
        }
    }

    /**
     * Looks up the question fragment by tag without a null check, so this must run only after that
     * fragment exists and has loaded its exam, which is why onExamLoaded calls it.
     */
    public void createQuestionsList() {
        QuestionFragment questionFragment = (QuestionFragment) getSupportFragmentManager().findFragmentByTag("question_fragment_tag");
        ArrayList<Question> questions = questionFragment.questions;
        ExamConfig examConfig = questionFragment.getExamSession();

        // currentQuestion is passed so the list opens with the current question selected.
        questionListFragment = QuestionsListFragment.newInstance(
                questions, currentQuestion, examConfig.getId());
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();

        if (isTablet) {
            tran.add(R.id.fragment_questions_list_container, questionListFragment, "question_list_fragment_tag")
                    .commit();
        } else {
            tran.add(R.id.fragment_container, questionListFragment, "question_list_fragment_tag")
                    .hide(questionListFragment).commit();
        }
    }

    /**
     * Called by QuestionFragment once its exam and questions are loaded.
     */
    public void onExamLoaded() {
        createQuestionsList();
    }

    /**
     * Called by QuestionFragment whenever it shows or answers a question.
     */
    public void onQuestionChanged(int position) {
        selectQuestion(position);
    }

    public void selectQuestion(int position) {
        currentQuestion = position;
        updateTitle("question_fragment_tag");
        if (questionListFragment != null) {
            questionListFragment.selectQuestion(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_question_activity, menu);
        // The toggle action is hidden on tablets because the list is always shown there.
        if (isTablet) {
            menu.findItem(R.id.action_show_questions_list).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_show_questions_list: {
                toggleQuestionsList();
                Analytics.trackEvent(this,
                        "Questions", "Show_questions_list", "", 1);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Does nothing until the list fragment has been created, and never acts on tablets.
     */
    public void toggleQuestionsList() {
        if (questionListFragment != null) {
            if (!isTablet) {
                FragmentTransaction tran = getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down, R.anim.bottom_up, R.anim.bottom_down);
                if (questionListFragment.isVisible()) {
                    tran.hide(questionListFragment).commit();
                    updateTitle("question_fragment_tag");
                } else {
                    tran.show(questionListFragment).commit();
                    updateTitle("question_list_fragment_tag");
                }
            }
        }
    }

    public void updateTitle(String fragmentTag) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;

        if (fragmentTag == "question_list_fragment_tag") {
            actionBar.setTitle(getString(R.string.questions_list_title));
        } else {
            // The title is one-based: currentQuestion 0 is formatted as question 1.
            actionBar.setTitle(String.format(getString(R.string.question_number), currentQuestion + 1));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // On phones, back while the list is visible hides the list and consumes the key instead of
        // leaving. The toolbar arrow calls onBackPressed directly and so leaves without passing
        // through this method.
        if (keyCode == KeyEvent.KEYCODE_BACK && questionListFragment != null) {

            if (questionListFragment.isVisible() && !isTablet) {
                toggleQuestionsList();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean shouldShowBackArrow() {
        return true;
    }
}
