/*
 * Runs one exam screen: it loads a saved exam session from the repository and shows its questions
 * one at a time, using the session's answered count as the index of the current question. Taps on
 * answer rows toggle the chosen answer, which is repainted and saved at once. The eye button
 * reveals the right answer and locks the choice. A self-reposting timer task tracks elapsed
 * seconds, which onPause writes back to the session, while openScoringScreen marks the session
 * finished and moves on to the scoring screen. The calling-activity argument decides which of
 * these behaviours are active.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eirmeapp.R;

import es.lormevik.activities.ExamImage_activity;
import es.lormevik.activities.Question_activity;
import es.lormevik.activities.ScoringExamActivity;
import es.lormevik.data.tools.SyncService;
import es.lormevik.interstitials.InterstitialActivity;
import es.lormevik.models.Question;
import es.lormevik.util.Advert;
import es.lormevik.util.ConfExam;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

/**
 * Shows the questions of an exam one at a time, with a timer, answer marking and review options.
 */

public class QuestionFragment extends BaseListFragment implements QuestionBottomSheet.QuestionActionListener {

    public static final String NAME = "zm";
    static final String TAG = "zm";
    /**
     * Questions in exam order, filled once in onActivityCreated. Every lookup indexes it with the
     * session's answered count, so that count must stay between 0 and size minus one.
     */
    public ArrayList<Question> questions;
    private Context context;
    private TextView timerText;
    /**
     * Loaded exam session. Its answered count is the current question index, and it also carries
     * the finished flag and the saved elapsed seconds.
     */
    private ExamConfig examSession;
    private ImageView questionThumb;
    private TextView progressText;
    /**
     * Separator after the row hidden by the last showQuestion call. It is remembered so the next
     * call can make it visible again before hiding another row.
     */
    private View hiddenAnswerDivider;
    /**
     * Answer row hidden by the last showQuestion call. Like the separator, it is made visible
     * again at the start of the next call.
     */
    private TextView hiddenAnswer;
    private LinearLayout timerLayout;
    private ImageButton correctAnswerButton;
    private Button commentButton;
    /**
     * Nothing here sets this to false, so the previous and next buttons are always wired.
     */
    private boolean showNavigation = true;
    /**
     * Cleared for calling activity 1003, 1006 and 1007. While false, no tap listener is attached
     * to the answer rows.
     */
    private boolean answerable = true;
    /**
     * Set by showQuestion from AnswerStatus and set to true by revealing the answer. While true, a
     * tap on an answer only vibrates.
     */
    private boolean answerLocked = false;
    private boolean showProgress = true;
    /**
     * Set for calling activity 1006 and 1007, so that onDestroy deletes the exam session.
     */
    private boolean saveOnDestroy = false;
    /**
     * Cleared when the exam must not be written back on pause: finished sessions opened from 1002
     * or 1003, sessions from 1006 or 1007, and exams with no questions.
     */
    private boolean saveOnPause = true;
    private boolean isFavorite = false;
    /**
     * Set for 1006 and 1007. It keeps the hide-one-answer preference from applying, though a
     * question without a fifth answer still hides row 5.
     */
    private boolean reviewMode = false;
    private int callingActivity;

    /***  Timer system ***/
    private Handler handler = new Handler();
    /**
     * True while the exam clock runs; the timer task reposts itself only while this holds.
     * onResume sets it from the session's finished flag, and openScoringScreen clears it.
     */
    private boolean timerRunning = true;
    /**
     * Wall-clock millis from which the timer counts. It is set back by the saved seconds, so the
     * count resumes where it left off.
     */
    private long startTime;
    /**
     * Latest second count shown by the timer; onPause and openScoringScreen store it in the
     * session.
     */
    private int elapsedSeconds = 0;
    /**
     * Preference to hide one answer row so that four remain.
     */
    private boolean show4Answers = false;
    /**
     * True when the current question has no fifth answer.
     */
    private boolean only4Answers = false;
    /**
     * Set only for calling activity 1003. It switches paintAnswers to the review colours and lets
     * alwaysShowRight reveal answers automatically.
     */
    private boolean reviewing = false;
    /**
     * Guards against showing the ad twice at the same position.
     */
    private boolean adPending = false;
    /**
     * True when showQuestion hides one answer row; saveAnswerState then reports four possible
     * answers instead of five.
     */
    private boolean shuffleAnswers;
    private boolean alwaysShowRight;
    private boolean alwaysShowComment;
    private ConfExam confExam;
    /**
     * Row ids in order. Their positions are the answer slots 1 to 5 that chosen and right answer
     * numbers refer to.
     */
    private ArrayList<Integer> answerViewIds;
    /**
     * Updates the timer text as hours:minutes:seconds. While running, it derives the seconds from
     * startTime and reposts itself every second. Once stopped, it shows the session's stored
     * seconds one last time and does not repost.
     */
    private Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            int sec;
            if (!timerRunning) {
                sec = examSession.getElapsedSeconds();
            } else {
                sec = (int) (millis / 1000);
            }

            elapsedSeconds = sec;

            // Example: 3725 seconds gives min 62 and hour 1, then min 2 and sec 5, shown as
            // 01:02:05. Hours of ten or more are not padded.
            int min = sec / 60;
            int hour = min / 60;
            min = min % 60;

            sec = sec % 60;

            String minutos = "";
            if (min < 10) {
                minutos = (hour < 10 ? "0" + hour : hour) + ":0" + min;
            } else {
                minutos = (hour < 10 ? "0" + hour : hour) + ":" + min;
            }

            if (sec < 10) {
                timerText.setText(minutos + ":0" + sec);
            } else {
                timerText.setText(minutos + ":" + sec);
            }

            // Stopping the clock ends the loop; onDestroy also removes any pending post.
            if (timerRunning) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_question;
    }

    public ExamConfig getExamSession() {
        return examSession;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Required for onCreateOptionsMenu to be called, which adds the show-more item to the
        // toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate extra menu items.
        inflater.inflate(R.menu.menu_toolbar_question_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the toolbar buttons
        switch (item.getItemId()) {
            case R.id.action_show_more:
                // The sheet acts on the current question and calls back onShare, onFavorite or
                // onReport. It is passed the cached favorite flag that showQuestion refreshed.
                QuestionBottomSheet bottomSheet = new QuestionBottomSheet(context, this,
                        questions.get(examSession.getAnsweredCount()));
                bottomSheet.show(isFavorite);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the views and their listeners, loads the exam and starts the timer.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments must hold a ConfExam parcelable; calling-activity defaults to 0, which
        // keeps every default flag.
        context = getActivity();
        confExam = getArguments().getParcelable("ConfExam");
        callingActivity = getArguments().getInt("calling-activity", 0);

        // 1003 opens the exam read-only with review colours. 1007 and 1006 open it read-only in
        // review mode and delete it on destroy, and 1006 also hides the progress text. Any other
        // value leaves answers tappable.
        if (callingActivity != 1003) {
            switch (callingActivity) {
                case 1007:
                    answerable = false;
                    saveOnDestroy = true;
                    reviewMode = true;
                    break;
                case 1006:
                    answerable = false;
                    saveOnDestroy = true;
                    showProgress = false;
                    reviewMode = true;
                    break;
            }
        } else {
            answerable = false;
            reviewing = true;
        }

        // ajustamos el tamaño del scrollview
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int actionBarHeight = (int) getResources().getDimension(R.dimen.action_bar_height);
        int toggleHeaderHeight = (int) getResources().getDimension(R.dimen.header_height);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int statusBarHeight = prefs.getInt("pref_altura_status_bar", 25);

        // The scroll area fills the screen below the bars. With a display height of 1920, a stored
        // status bar height of 25, an action bar of 112 and a header of 96, it gets a height of
        // 1687.
        int ajuste = display.getHeight() - statusBarHeight - actionBarHeight - toggleHeaderHeight;
        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.wrap_pregunta_resp_scroll);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = ajuste;

        correctAnswerButton = (ImageButton) rootView.findViewById(R.id.button_showCorrectAnswer);
        // The reveal state lives in this tag. paintAnswers and revealCorrectAnswer cast it to
        // Boolean, so it must be set before any painting.
        correctAnswerButton.setTag(R.id.show_answer_clicked, Boolean.valueOf(false));

        questionThumb = (ImageView) rootView.findViewById(R.id.imageQuestionThumb);
        questionThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps can't open the image screen twice; onResume makes it
                // clickable again.
                v.setClickable(false);
                openQuestionImage();
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        alwaysShowRight = preferences.getBoolean(
                getString(R.string.preference_reviewing_always_show_right), false);

        // Define the buttons
        ImageButton nextQuestionButton = (ImageButton) rootView.findViewById(R.id.button_preguntaSig);
        ImageButton previousQuestionButton = (ImageButton) rootView.findViewById(R.id.button_preguntaAnt);

        // Chosen and right answer numbers use these slot positions, not the numbers printed after
        // a row is hidden.
        answerViewIds = new ArrayList<Integer>();
        answerViewIds.add(R.id.textRespuesta1);
        answerViewIds.add(R.id.textRespuesta2);
        answerViewIds.add(R.id.textRespuesta3);
        answerViewIds.add(R.id.textRespuesta4);
        answerViewIds.add(R.id.textRespuesta5);

        if (showNavigation) {
            nextQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goNextQuestion();
                }
            });

            previousQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPreviousQuestion();
                }
            });
        } else {
            nextQuestionButton.setVisibility(View.INVISIBLE);
            previousQuestionButton.setVisibility(View.INVISIBLE);
        }

        // Read-only modes attach no listener, so their rows ignore taps.
        if (answerable) {
            // If we are not reviewing, we make the answers tappable.
            for (Integer viewId : answerViewIds) {
                rootView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAnswerClicked(v);
                    }
                });
            }
        }

        // Set up the 'show comment' button
        commentButton = (Button) rootView.findViewById(R.id.button_ShowCommentedAnswer);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComment();
            }
        });

        // Set up the correct answer button
        correctAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRevealClicked();
            }
        });

        /*** From now on, we populate the fragment ***/

        /**
         * We get the exam details out of the DB.
         */
        ExamRepository examRepository = new ExamRepository();
        try {

            // The session must load before anything below runs. A finished exam is reopened from
            // its first question.
            examSession = examRepository.findExam(confExam.getId());

            if (examSession.isFinished()) {
                examSession.setAnsweredCount(0);
            }

        } catch (Exception e) {
            // Any failure lands here, including a null session, which throws on isFinished. The
            // arguments are logged and the activity finishes, returning before the timer and the
            // activity callback are set up.
            e.printStackTrace();
            ErrorLogger.log("[QuestionFragment.java]: Exam is " +
                            (examSession == null ? "null " : "not null") +
                            "\nCalling activity is " +
                            callingActivity +
                            "\nConfExamenId is " +
                            confExam.getId() +
                            "\nlengthExam is " +
                            confExam.getLength() +
                            "\nTypeExam is " +
                            confExam.getType()
                    , "warning");

            getActivity().finish();
            return;
        }

        // Restores the clock from the saved session before startTime is derived from it.
        elapsedSeconds = examSession.getElapsedSeconds();

        /*** Populates the main list. *****************************************************/
        questions = QuestionLoader.loadQuestions(context, examSession);

        // Do not shuffle answers when reviewing exam
        show4Answers = reviewMode ? false : preferences.getBoolean(
                getString(R.string.preference_show_4_answers), true);

        /***  Timer system.
         *
         * Sets up timekeeping
         */
        timerText = (TextView) rootView.findViewById(R.id.question_chrono_TxtVw);
        timerLayout = (LinearLayout) rootView.findViewById(R.id.wrap_chrono);
        // Backdating the start by the saved seconds makes the count continue. For example, 90
        // saved seconds put startTime 90000 ms in the past, so the first tick shows 00:01:30.
        startTime = System.currentTimeMillis() - elapsedSeconds * 1000;
        // Removing any earlier post first keeps a single timer loop.
        handler.removeCallbacks(timerTask);
        handler.postDelayed(timerTask, 100);

        boolean showTimer = preferences.getBoolean(
                getString(R.string.show_timer_preference_key), true);

        // The timer is hidden, though still ticking, when the preference is off or for calling
        // activity 1006 and 1007.
        if (!showTimer | callingActivity == 1006 | callingActivity == 1007) {
            timerLayout.setVisibility(View.INVISIBLE);
        }

        progressText = (TextView) rootView.findViewById(R.id.question_progress_TxtVw);

        /**
         * The exam isn't saved on pause when it is already finished or being reviewed.
         */
        if ((callingActivity == 1002 | callingActivity == 1003) & examSession.isFinished()) {
            saveOnPause = false;
        } else if (callingActivity == 1007 | callingActivity == 1006) {
            saveOnPause = false;
        }

        ((Question_activity) getActivity()).onExamLoaded();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer task reposts itself; it ends with the screen.
        handler.removeCallbacks(timerTask);
        // The session is null when the exam lookup failed and the screen was finished.
        if (saveOnDestroy && examSession != null) {
            ExamRepository repo = new ExamRepository();
            // Removes the stored session through the repository when the screen is destroyed.
            repo.deleteExam(examSession.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the thumbnail that its click handler disabled.
        rootView.findViewById(R.id.imageQuestionThumb).setClickable(true);
        // Stops the clock for finished exams; the timer task then shows the stored seconds and
        // does not repost.
        timerRunning = !examSession.isFinished();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // El tamaño se guarda como string porque la preferencia es una lista
        String savedSize = preferences.getString(getString(R.string.preference_font_size), "14");
        // The list preference stores the size as text, for example "14". A non-numeric value makes
        // Float.valueOf throw NumberFormatException.
        Float savedSizeF = Float.valueOf(savedSize);

        for (Integer viewId : answerViewIds) {
            ((TextView) rootView.findViewById(viewId)).setTextSize(savedSizeF);
        }

        ((TextView) rootView.findViewById(R.id.txtVw_question)).setTextSize(savedSizeF);

        // Show comment if enabled in settings
        alwaysShowComment = preferences.getBoolean(
                getString(R.string.show_always_commented_answer_preference_key), false);

        // An exam with no questions can't be shown, so saving on pause is turned off before the
        // activity finishes.
        if (questions.size() == 0) {
            Toast.makeText(getActivity(),
                    "Lo sentimos, no se puede acceder a este examen porque su tamaño es de 0 preguntas.\n\nSi aparece en el listado puedes borrarlo",
                    Toast.LENGTH_LONG).show();

            saveOnPause = false;
            getActivity().finish();
        } else {
            // Resumes at the saved position, so coming back to the screen redraws the current
            // question and runs showQuestion's per-question setup again.
            showQuestion(questions.get(examSession.getAnsweredCount()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        long t = System.currentTimeMillis();

        // Saves only unfinished sessions, storing the current timer value first so a later load
        // resumes the clock.
        if (saveOnPause && !examSession.isFinished()) {
            examSession.setElapsedSeconds(elapsedSeconds);
            examSession.save();

            Toast.makeText(getActivity(), "Examen guardado", Toast.LENGTH_SHORT).show();
        }

        // Logs how long the save took, in milliseconds.
        Log.d("BBDD", "Time saving exam: " + String.valueOf(System.currentTimeMillis() - t));
    }

    /**
     * Toggles the tapped answer as the chosen one and saves it.
     */
    public void onAnswerClicked(View view) {
        // Slot number of the row being checked, matching the numbering in paintAnswers.
        int counter = 1; // Evaluation counter
        Question question;
        Vibrator vibrator;

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // A locked answer can't change; the short vibration signals that.
        if (answerLocked) {
            vibrator.vibrate(50);
            return;
        }

        // Answers of a finished exam can't change.
        if (!examSession.isFinished()) {
            Iterator<Integer> it;
            question = questions.get(examSession.getAnsweredCount());

            for (it = answerViewIds.iterator(); it.hasNext(); ) {
                int value = it.next();

                if (view.getId() == value) {
                    // Tapping the chosen slot again clears the choice to 0. For example, with 3
                    // chosen, tapping row 3 gives 0 and tapping row 2 gives 2.
                    if (question.getChosenAnswer() != counter) {
                        question.setChosenAnswer(counter);
                    } else {
                        question.setChosenAnswer(0);
                    }
                }

                counter++;
            }

            // Repaints, stores the choice with the current lock flag, then tells the activity
            // which position changed.
            paintAnswers(question, false);
            saveAnswerState();
            ((Question_activity) getActivity()).onQuestionChanged(examSession.getAnsweredCount());
        }
    }

    /**
     * Redraws the screen for one question: text, optional image, answer rows with one possibly
     * hidden, colours, reveal and comment buttons, progress text and lock state. It runs on every
     * navigation and from onResume. It resets per-question state such as the reveal tag and the
     * favorite flag.
     */
    protected void showQuestion(Question question) {
        // Positions 14, 29, 44 and so on may show an ad. adPending makes a second call at the same
        // position skip it. That happens when the interstitial activity returns and onResume calls
        // showQuestion again. Any call that doesn't show an ad clears the flag.
        if ((examSession.getAnsweredCount() % 15 == 14) && !adPending) {
            adPending = true;
            maybeShowAd();
        } else {
            adPending = false;
        }

        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.wrap_pregunta_resp_scroll);
        // New questions start at the top of the scroll area.
        scrollView.scrollTo(0, 0);
        TextView yearText = (TextView) rootView.findViewById(R.id.text_num_anio_conv);
        TextView numberText = (TextView) rootView.findViewById(R.id.text_num_pregunta_conv);
        yearText.setText(Book.formatYear(question.getYear()));
        numberText.setText("Pregunta: " + question.getNum());
        ((TextView) rootView.findViewById(R.id.txtVw_question)).setText(question.getText());

        // Image number 0 means no image; otherwise the thumbnail is looked up by year and number.
        if (question.getImage() != 0) {
            questionThumb.setVisibility(View.VISIBLE);
            loadQuestionImage(question.getYear(), question.getImage());
            ShowcaseHelper.showAfterDelay(getActivity(), 7, 500);
        } else {
            questionThumb.setImageDrawable(null);
            questionThumb.setVisibility(View.GONE);
        }

        // Restores the row and separator hidden for the previous question before this one decides
        // what to hide.
        if (hiddenAnswerDivider != null) {
            hiddenAnswerDivider.setVisibility(View.VISIBLE);
        }

        if (hiddenAnswer != null) {
            hiddenAnswer.setVisibility(View.VISIBLE);
        }

        ((TextView) rootView.findViewById(R.id.textRespuesta1)).setText("1. " + question.getTextAnswer_1());
        ((TextView) rootView.findViewById(R.id.textRespuesta2)).setText("2. " + question.getTextAnswer_2());
        ((TextView) rootView.findViewById(R.id.textRespuesta3)).setText("3. " + question.getTextAnswer_3());
        ((TextView) rootView.findViewById(R.id.textRespuesta4)).setText("4. " + question.getTextAnswer_4());
        TextView answer5 = (TextView) rootView.findViewById(R.id.textRespuesta5);

        // A null fifth answer means the question has only four. The fifth row keeps its old text
        // and is hidden below, because only4Answers forces slot 5.
        if (question.getTextAnswer_5() != null) {
            answer5.setText("5. " + question.getTextAnswer_5());
            only4Answers = false;
        } else {
            only4Answers = true;
        }

        // Either the preference or a missing fifth answer leads to hiding exactly one row.
        shuffleAnswers = show4Answers || only4Answers;

        if (shuffleAnswers) {
            ArrayList answerStrings = new ArrayList<>();
            answerStrings.add(question.getTextAnswer_1());
            answerStrings.add(question.getTextAnswer_2());
            answerStrings.add(question.getTextAnswer_3());
            answerStrings.add(question.getTextAnswer_4());
            answerStrings.add(question.getTextAnswer_5());

            Random random;
            int hiddenNumber;

            // Picks a slot from 1 to 5 to hide, retrying while it is the right or the chosen
            // answer. When the right answer is 0, any slot is accepted. For example, with right 2
            // and chosen 4, draws of 2 and 4 are rejected and 3 is kept.
            do {
                random = new Random();
                hiddenNumber = random.nextInt(5) + 1;
            } while ((hiddenNumber == question.getRightAnswer() || hiddenNumber == question.getChosenAnswer())
                    && question.getRightAnswer() != 0);

            // This overrides the random pick, since slot 5 has no text.
            if (only4Answers) {
                // Always hides answer 5
                hiddenNumber = 5;
            }

            // Rows keep their slot order but are renumbered around the hidden one: hiding slot 2
            // shows slots 1, 3, 4 and 5 labelled 1 to 4.
            int displayOrderCounter = 0;
            int slotCounter = 0;

            Iterator<Integer> it = answerViewIds.iterator();
            Iterator textIterator = answerStrings.iterator();
            // Both lists hold five entries, so every slot is visited once.
            while (it.hasNext() & textIterator.hasNext()) {
                slotCounter++;
                Integer id = it.next();
                String text = (String) textIterator.next();

                if (slotCounter == hiddenNumber) {
                    hiddenAnswer = (TextView) rootView.findViewById(id);
                    hiddenAnswer.setVisibility(View.GONE);
                    ViewGroup parent = (ViewGroup) hiddenAnswer.getParent();
                    // The separator is the sibling right after the row; it is null when the row is
                    // the parent's last child.
                    hiddenAnswerDivider = parent.getChildAt(parent.indexOfChild(hiddenAnswer) + 1);

                    if (hiddenAnswerDivider != null) {
                        hiddenAnswerDivider.setVisibility(View.GONE);
                    }
                } else {
                    displayOrderCounter++;
                    TextView answerView = (TextView) rootView.findViewById(id);
                    answerView.setVisibility(View.VISIBLE);
                    answerView.setText(displayOrderCounter + ". " + text);
                }
            }
        }

        // Each question starts with the answer not revealed, so the tag and icon are reset before
        // painting.
        correctAnswerButton.setTag(R.id.show_answer_clicked, Boolean.valueOf(false));
        setRevealIcon(false);
        paintAnswers(question, false);

        // Show answer right away when reviewing answers
        if (alwaysShowRight && reviewing) {
            // performClick goes through onRevealClicked, so the reveal warning can still appear
            // first.
            correctAnswerButton.performClick();
        }

        isFavorite = false;
        // Resetting and then querying the repository keeps the flag tied to the question on
        // screen.
        refreshFavoriteState(question);

        // The comment button shows for finished exams, or when the preference asks for it, and
        // only if the explanation is non-empty.
        if ((examSession.isFinished() | alwaysShowComment) && question.getExplanation().length() > 0) {
            commentButton.setVisibility(View.VISIBLE);
            ShowcaseHelper.showAfterDelay(getActivity(), 6, 500);
        } else {
            commentButton.setVisibility(View.GONE);
        }

        ((Question_activity) getActivity()).onQuestionChanged(examSession.getAnsweredCount());

        // Shows a 1-based position; for example, answered count 4 in a 20-question exam formats
        // the string with 5 and 20.
        if (showProgress) {
            progressText.setText(String.format(context.getString(R.string.questions_progress),
                    (examSession.getAnsweredCount() + 1), examSession.getQuestionCount()));
        }

        // A right answer of 0 shows a warning dialog each time the question is displayed.
        if (question.getRightAnswer() == 0) {
            AppUtils.showWarning(null, R.string.aviso_preguntaImpugnada, R.string.aviso_preguntaImpugnadaDescr,
                    null, getActivity(), 0);
        }

        // The lock is recomputed from the session and the question on each display, replacing the
        // value left by the previous question.
        AnswerStatus status = AnswerStatus.forQuestion(examSession, question);
        answerLocked = status.isLocked();
    }

    /**
     * Colours each row by slot number. Without review, a chosen row gets the chosen colour. The
     * right row gets the correct colour once the reveal tag is set, and a row that is both right
     * and chosen switches to it only when revealAnswer is true. In review, a wrong choice gets the
     * incorrect colour and a right choice the correct colour. The chosen row's text is also made
     * bold.
     */
    public void paintAnswers(Question question, boolean revealAnswer) {
        int counter = 1; // Evaluation counter
        int color;
        Iterator<Integer> iterator;
        // 0 means nothing chosen, so no row matches it.
        int selectedAnswer = question.getChosenAnswer();
        // The reveal tag set in onActivityCreated and showQuestion; a missing tag would fail here.
        boolean showAnswerClicked = ((Boolean) correctAnswerButton.getTag(
                R.id.show_answer_clicked)).booleanValue();

        iterator = answerViewIds.iterator();
        while (iterator.hasNext()) {
            int id = iterator.next();
            TextView tv = (TextView) rootView.findViewById(id);

            // Review mode shows right and wrong at once. The reveal tag only decides whether an
            // unchosen right answer is highlighted.
            if (reviewing) {
                if (counter == question.getChosenAnswer()) {
                    SpannableString spannableString = new SpannableString(tv.getText());
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
                    tv.setText(spannableString);
                }

                if (counter == question.getRightAnswer()) {
                    if (showAnswerClicked) {
                        if (counter == selectedAnswer) {
                            if (!revealAnswer & counter == selectedAnswer) {
                                color = R.color.resp_eleg;
                            } else {
                                color = R.color.resp_corr;
                            }
                        } else {
                            color = R.color.resp_corr;
                        }
                    } else {
                        if (counter == selectedAnswer) {
                            color = R.color.resp_corr;
                        } else {
                            color = R.color.blanco_marengo;
                        }
                    }
                } else if (counter == selectedAnswer) {
                    color = R.color.resp_incorr;
                } else {
                    color = R.color.blanco_marengo;
                }
            } else { // Not reviewing answers
                // During the exam, correctness stays hidden until the reveal tag is set. Example:
                // right 3 and chosen 2 paint row 2 with the chosen colour and row 3 neutral. After
                // reveal, row 3 gets the correct colour and row 2 keeps the chosen one.
                if (counter == question.getRightAnswer()) {
                    if (showAnswerClicked) {
                        if (counter == selectedAnswer) {
                            if (!revealAnswer & counter == selectedAnswer) {
                                color = R.color.resp_eleg;
                            } else {
                                color = R.color.resp_corr;
                            }
                        } else {
                            color = R.color.resp_corr;
                        }
                    } else {
                        if (counter == selectedAnswer) {
                            color = R.color.resp_eleg;
                        } else {
                            color = R.color.blanco_marengo;
                        }
                    }
                } else if (counter == selectedAnswer) {
                    color = R.color.resp_eleg;
                } else {
                    color = R.color.blanco_marengo;
                }
            }

            // The colour id is resolved to a colour value before it is applied as the background.
            tv.setBackgroundColor(getResources().getColor(color));
            counter++;
        }
    }

    /**
     * The last position is reached when the next index would equal the configured exam length. For
     * example, with length 20, position 19 opens the end dialog instead of moving on.
     */
    private void goNextQuestion() {
        if (examSession.getAnsweredCount() + 1 == confExam.getLength()) {
            // Last question
            if (callingActivity == 1007 | callingActivity == 1006) {
                // Read-only review modes have no scoring step, so they only report the end.
                Toast.makeText(getActivity(), "Has alcanzado la última pregunta", Toast.LENGTH_LONG).show();
            } else {
                showEndOfExamDialog();
            }
        } else {
            try {
                // Advances the session's position, then shows the question at the new index. Any
                // exception is printed and not rethrown.
                examSession.addAnswered(1);
                showQuestion(questions.get(examSession.getAnsweredCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void goPreviousQuestion() {
        // Stays on the first question instead of going below 0.
        if (examSession.getAnsweredCount() == 0) {
            Toast.makeText(getActivity(), "Has alcanzado la primera pregunta", Toast.LENGTH_LONG).show();
        } else {
            examSession.addAnswered(-1);

            showQuestion(questions.get(examSession.getAnsweredCount()));
        }
    }

    /**
     * Marks the session as having used the reveal and locks the answer. It then saves with the
     * lock set before flipping the reveal tag. Each press toggles the highlight on or off, but the
     * lock stays for this question.
     */
    private void revealCorrectAnswer() {
        examSession.setReviewEnabled(true);
        answerLocked = true;
        saveAnswerState();

        Question question = questions.get(examSession.getAnsweredCount());

        // set and paint
        if (((Boolean) correctAnswerButton.getTag(R.id.show_answer_clicked)).booleanValue()) {
            correctAnswerButton.setTag(R.id.show_answer_clicked, Boolean.valueOf(false));
            setRevealIcon(false);
        } else {
            correctAnswerButton.setTag(R.id.show_answer_clicked, Boolean.valueOf(true));
            setRevealIcon(true);
        }

        // revealAnswer true gives a right-and-chosen row the correct colour rather than the chosen
        // one.
        paintAnswers(question, true);
    }

    private void onRevealClicked() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The warning shows until the user ticks its checkbox, which stores this key as true.
        boolean showWarning = !preferences.getBoolean("dont_show_warning_eye_2", false);

        if (showWarning) {
            showRevealWarning();
        } else {
            revealCorrectAnswer();
        }
    }

    /**
     * The dialog can't be dismissed by tapping outside. Its callback is the only path to
     * revealCorrectAnswer.
     */
    private void showRevealWarning() {
        new MaterialDialog.MaterialDialogBuilder(context)
                .theme(DialogTheme.LIGHT)
                .title("Chivar respuesta (nuevo modo)")
                .content("Este botón te permite ver en cualquier momento la respuesta correcta. " +
                        "Cuando lo uses en una pregunta, la respuesta seleccionada se bloqueará para que no puedas modificarla.\n\n" +
                        "¡De esta forma todos tus exámenes pueden puntuar para el ranking!")
                .positiveText("Ok, quiero ver la correcta")
                .negativeText("Cancelar")
                .cancelable(false)
                .callback(new MaterialDialog.DialogCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        revealCorrectAnswer();
                    }
                })
                .checkBoxPrompt("No mostrar más este mensaje", false, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The checkbox state is stored as soon as it changes, whichever button is
                        // pressed afterwards.
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                .putBoolean("dont_show_warning_eye_2", isChecked).apply();
                    }
                })
                .show();
    }

    private void setRevealIcon(boolean reveal) {
        if (reveal) {
            ImageButton button = (ImageButton) rootView.findViewById(R.id.button_showCorrectAnswer);
            // Tint a copy of the icon to show the active state
            Drawable icon = button.getDrawable().getConstantState().newDrawable().mutate();
            // The colour resource is read as its string form and parsed to an int.
            int showAnswerTintColor = Color.parseColor(getResources().getString(R.color.marca_dark));

            if (icon != null) {
                icon.setColorFilter(showAnswerTintColor, PorterDuff.Mode.SRC_ATOP);
            }

            correctAnswerButton.setImageDrawable(icon);
        } else {
            // The plain icon resource shows the not-revealed state.
            correctAnswerButton.setImageResource(R.drawable.ic_hacerexamen_bottom_ojo);
        }
    }

    /**
     * Adds or removes the current question from favourites based on the cached flag, then flips
     * the flag. The cache is refreshed from the repository each time a question is shown.
     */
    private void toggleFavorite() {
        Question question = questions.get(examSession.getAnsweredCount());

        if (isFavorite) {
            FavoriteRepository.removeFavorite(question);
            Toast.makeText(context, "Ya no es favorita", Toast.LENGTH_SHORT).show();
            Analytics.logEvent(context, "Questions", "Remove_as_favorite",
                    question.getYear() + "-" + question.getNum(), 1);
        } else {
            FavoriteRepository.addFavorite(question);
            Toast.makeText(context, "Marcada como favorita", Toast.LENGTH_SHORT).show();
            Analytics.logEvent(context, "Questions", "Add_as_favorite",
                    question.getYear() + "-" + question.getNum(), 1);
        }

        isFavorite = !isFavorite;
        Analytics.logButtonEvent(context, "Button", "favoritar_pregunta",
                question.getYear() + "-" + question.getNum(), 1);

    }

    private void refreshFavoriteState(Question question) {
        if (FavoriteRepository.isFavorite(question)) {
            isFavorite = true;
        } else {
            isFavorite = false;
        }
    }

    /**
     * Stops the clock. The first call on an unfinished exam marks it finished, computes stats,
     * stores the time and date, saves it, updates weekly stats, adds the score for a logged-in
     * user, starts a sync and logs analytics. Every call then opens the scoring screen and
     * finishes this activity.
     */
    public void openScoringScreen() {
        timerRunning = false;

        // A finished exam skips all bookkeeping, so stats and score are recorded only once per
        // exam.
        if (!examSession.isFinished()) {
            examSession.setFinished(true);
            // Stats are computed before saving, so the stored session and the score added below
            // include them.
            examSession.computeStats(getActivity(), true);
            examSession.setElapsedSeconds(elapsedSeconds);
            examSession.setDate(new Date());
            examSession.save();

            WeekStatsUpdater.updateWeekStat(examSession);

            UserSession userSession = AuthManager.getInstance(getContext());

            if (userSession.isLoggedIn()) {
                // The score is cast to int before being added to the user's data.
                userSession.getUserData().addScore((int) examSession.getScore(), null);
            }

            // Starts SyncService after the finished session is saved.
            Intent intent = new Intent(context, SyncService.class);
            getBaseActivity().startService(intent);

            Analytics.logButtonEvent(context, "Button", "finalizar_examen",
                    String.valueOf(examSession.getQuestionCount()), 1);
            // Mode 3 and mode 6 get their own labels; every other mode is logged as other.
            Analytics.logButtonEvent(context, "Button",
                    examSession.getMode() == 3 ? "finalizar_asignatura" :
                            examSession.getMode() == 6 ? "finalizar_rapido" :
                                    "finalizar_otro", String.valueOf(examSession.getQuestionCount()), 1);
            Analytics.logEvent(getContext(), "Exam", "End", confExam.getAnalyticsLabel(), examSession.getQuestionCount());
        }

        Intent intent = new Intent(getActivity(), ScoringExamActivity.class);
        intent.putExtra("ConfExam", confExam);
        intent.putExtra("calling-activity", 1001);
        // CLEAR_TOP removes activities above an existing scoring screen rather than stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        getActivity().finish();
    }

    /**
     * The dialog's callback goes to scoring; the negative action restarts from the first question
     * for review.
     */
    public void showEndOfExamDialog() {
        new MaterialDialog.MaterialDialogBuilder(context)
                .theme(DialogTheme.LIGHT)
                .title("Final del examen")
                .content("Has llegado al final del examen. ¿Qué quieres hacer?")
                .positiveText("Ver resultados")
                .negativeText("Revisarlo")
                .callback(new MaterialDialog.DialogCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        openScoringScreen();
                    }
                })
                .onNegative(new MaterialDialog.DialogCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        // Resets the position before showing, so later navigation starts from
                        // index 0.
                        examSession.setAnsweredCount(0);
                        showQuestion(questions.get(0));
                    }
                })
                .show();
    }

    /**
     * Shows the current question's explanation in a dialog whose negative button opens the error
     * report, and logs two analytics events.
     */
    private void showComment() {
        Question question = questions.get(examSession.getAnsweredCount());

        new MaterialDialog.MaterialDialogBuilder(context)
                .theme(DialogTheme.LIGHT)
                .title("Comentario")
                .content(question.getExplanation() + "\n\nComentado por Marta Lozano (Academia Demo)")
                .negativeText("Informar error")
                .onNegative(new MaterialDialog.DialogCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        reportError();
                    }
                })
                .positiveText("Ok")
                .callback(new MaterialDialog.DialogCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // nothing
                    }
                })
                .show();

        Analytics.logButtonEvent(context, "Button", "mostrar_comentario",
                question.getYear() + "-" + question.getNum(), 1);
        Analytics.logEvent(context, "Questions", "Show_comment",
                question.getYear() + "-" + question.getNum(), 1);
    }

    /**
     * Opens the full-size image screen for the current question. The image name is built the same
     * way as in loadQuestionImage, so year 7 and image 3 give eir7_imagen3.
     */
    private void openQuestionImage() {
        Question question = questions.get(examSession.getAnsweredCount());

        String imageName = "eir" + question.getYear() + "_imagen" + question.getImage();

        Intent intent = new Intent(getActivity(), ExamImage_activity.class);
        intent.putExtra("imagen_name", imageName);
        startActivity(intent);

        Analytics.logEvent(context, "Questions", "View_image",
                question.getYear() + "-" + question.getNum(), 1);
    }

    /**
     * Builds a mail intent naming the current question's number and formatted year. The subject
     * and body are URI-encoded so spaces and line breaks survive in the mailto link. A chooser
     * lets the user pick a mail app.
     */
    private void reportError() {
        Question question = questions.get(examSession.getAnsweredCount());

        String text = "[ Puedes informarnos del error enviando un correo a: contacto@preguntapp.example\n\n"
                + "Por favor explica el error a continuación para que podamos solucionarlo. Muchas gracias ]\n\n"
                + "Existe un error en la pregunta " + question.getNum() + " - " + Book.formatYear(question.getYear());
        String subject = "Error en pregunta en PreguntApp";

        Uri uri = Uri.parse("mailto:contacto@preguntapp.example?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(text));
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        startActivity(Intent.createChooser(intent, "Mándanos un correo"));
    }

    /**
     * Logs analytics, then sends the question text and its answers as plain text through the
     * system share sheet.
     */
    public void shareQuestion(Question question) {
        Analytics.logButtonEvent(context, "Button", "compartir_pregunta",
                question.getYear() + "-" + question.getNum(), 1);
        Analytics.logEvent(context, "Questions", "Share_question",
                question.getYear() + "-" + question.getNum(), 1);

        String sharetext = "Estoy usando PreguntApp y quería compartir una pregunta contigo\n\n"
                + "Pregunta " + question.getNum() + " - " + Book.formatYear(question.getYear()) + ".\n\n"
                + question.getText() + "\n\n"
                + "1. " + question.getTextAnswer_1() + "\n"
                + "2. " + question.getTextAnswer_2() + "\n"
                + "3. " + question.getTextAnswer_3() + "\n"
                + "4. " + question.getTextAnswer_4() + "\n";

        // The fifth answer is added only when the question has one.
        if (question.getTextAnswer_5() != null) {
            sharetext += ("5. " + question.getTextAnswer_5() + "\n");
        }

        sharetext += "\nConsigue PreguntApp en la Play Store: https://play.google.com/store/apps/details?id=com.example.preguntapp"
                + "\n\no en ITunes: https://itunes.apple.com/es/app/preguntapp/id000000000?mt=8\n\n";

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharetext);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Estoy usando PreguntApp y quería compartir una pregunta contigo");
        startActivity(shareIntent);
    }

    /**
     * Stores the current question's answer with its position, the number of possible answers (4
     * when a row was hidden, 5 otherwise) and the lock flag.
     */
    private void saveAnswerState() {
        Question question = questions.get(examSession.getAnsweredCount());
        ExamRepository repo = new ExamRepository();

        repo.saveAnswer(
                examSession,
                question,
                examSession.getAnsweredCount(),
                this.shuffleAnswers ? (short) 4 : (short) 5, // Number of possible answers
                answerLocked
        );
    }

    @Override
    public void onShare(Question question) {
        shareQuestion(question);
    }

    @Override
    public void onFavorite() {
        toggleFavorite();
    }

    @Override
    public void onReport() {
        reportError();
    }

    /**
     * position must be between 0 and size minus one. An out-of-range value makes ArrayList.get
     * throw before the session's position changes.
     */
    public void goToQuestion(int position) {
        Question question = questions.get(position);

        examSession.setAnsweredCount(position);
        showQuestion(question);
    }

    /**
     * Shows an interstitial unless the user is premium. Roughly half of the eligible calls go
     * further, and the ad is shown only if an advert is available and ads are enabled in
     * preferences.
     */
    private void maybeShowAd() {
        PremiumManager premiumManager = PremiumManager.getInstance(getActivity());

        // Don't show for premium users.
        if (premiumManager.isPremium()) {
            return;
        }

        // Only do this about 50% of times.
        if (Math.random() > 0.50) {
            return;
        }

        Advert advert = AdvertManager.getInstance().pickAdvert(1);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean adsEnabled = preferences.getBoolean(getString(R.string.show_ads_preference_key), true);

        if (advert == null) {
            Log.d("ADS", "Ad won't be shown because the advert was null");
            return;
        }

        if (!adsEnabled) {
            Log.d("ADS", "Ad won't be shown because it was disabled in preferences");
            return;
        }

        Intent intent = new Intent(getActivity(), InterstitialActivity.class);
        intent.putExtra("Advert", advert);
        // The interstitial gets the same calling-activity value, 1001, that openScoringScreen
        // passes to the scoring screen.
        intent.putExtra("calling-activity", 1001);
        startActivity(intent);
    }

    private void loadQuestionImage(int year, int imageNumber) {
        // Looks up the drawable of the question's image by its name
        String imageName = "eir" + year + "_imagen" + imageNumber;
        // getIdentifier returns 0 when no drawable has this name.
        int imageId = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());

        ImageLoader.with(getActivity()).load(imageId).into(questionThumb);
    }

    @Override
    protected int getTitleRes() {
        return R.string.makeExam_title;
    }
}
