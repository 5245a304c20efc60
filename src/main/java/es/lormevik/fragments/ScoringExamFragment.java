/*
 * Shows the result of an exam. It loads the stored ExamConfig for the ConfExam passed in the
 * arguments, may update statistics, computes pace figures and may show an advert, then fills the
 * score views and wires the review button. The calling-activity argument picks the path: 1001
 * updates stats, computes rates and may launch an interstitial; 1002 only computes rates; any
 * other value skips both, so questions per hour and time per question stay 0. The review button
 * reopens the questions screen with code 1003, and the toolbar menu offers an info dialog.
 */
package es.lormevik.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eirmeapp.R;

import es.lormevik.activities.Question_activity;
import es.lormevik.interstitials.InterstitialActivity;
import es.lormevik.util.Advert;
import es.lormevik.util.ConfExam;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import unnamed.Analytics;
import unnamed.AdvertManager;
import unnamed.BaseListFragment;
import unnamed.DialogTheme;
import unnamed.ExamConfig;
import unnamed.ExamRepository;
import unnamed.ExamStatsUpdater;
import unnamed.MaterialDialog;
import unnamed.AppUtils;
import unnamed.ShowcaseHelper;

public class ScoringExamFragment extends BaseListFragment {

    private static final String logTag = "ScoringExamFragment";

    @Bind(R.id.scoring_txtVw_rights_value) TextView rightsTxtVw;
    @Bind(R.id.scoring_txtVw_wrongs_value) TextView wrongsTxtVw;
    @Bind(R.id.scoring_txtVw_blank_value) TextView blanksTxtVw;
    @Bind(R.id.scoring_txtVw_nets_value) TextView netsTxtVw;
    @Bind(R.id.scoring_txtVw_duration_value) TextView durationTxtVw;
    @Bind(R.id.scoring_txtVw_net_equiv_value) TextView netEquivTxtVw;
    @Bind(R.id.scoring_txtVw_questions_per_hour_value) TextView questionsHourTxtVw;
    @Bind(R.id.scoring_txtVw_time_per_question_value) TextView timeQuestionTxtVw;
    @Bind(R.id.fragment_scoring_button_review_exam) LinearLayout bReviewExam;

    /**
     * Both pace values are set only by computeRates and read by showScores. They keep their
     * default of 0 when computeRates is not called.
     */
    private int questionsPerHour;
    private float timePerQuestion;
    /**
     * exam is the ConfExam from the arguments and is passed on to the review screen. result is the
     * stored ExamConfig looked up by its id; it supplies the counts, mode and timing that are
     * shown.
     */
    private ConfExam exam;
    private ExamConfig result;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ScoringExamFragment.
     */
    public static ScoringExamFragment newInstance(ConfExam mExam, int callingActivity) {
        ScoringExamFragment fragment = new ScoringExamFragment();
        Bundle args = new Bundle();
        // Both keys are read back in onCreate and onViewCreated, and callingActivity decides which
        // steps onViewCreated runs.
        args.putParcelable("ConfExam", mExam);
        args.putInt("calling-activity", callingActivity);
        fragment.setArguments(args);
        return fragment;
    }

    public ScoringExamFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            exam = getArguments().getParcelable("ConfExam");
        }
        setHasOptionsMenu(true);

        ShowcaseHelper.showAfterDelay(getActivity(), 2, 500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // This needs exam from onCreate, so the fragment must be created through newInstance.
        // Without arguments exam stays null and this line throws.
        result = new ExamRepository().findExam(exam.getId());

        int callingActivity = getArguments().getInt("calling-activity", 0);
        switch (callingActivity) {
            // Stats are applied before computeRates and before the advert, so the interstitial
            // activity starts only after applyExamStats returns.
            case 1001:
                ExamStatsUpdater.applyExamStats(getActivity(), exam);
                computeRates(result);
                showInterstitialAd();
                break;
            case 1002:
                computeRates(result);
                break;
            default:
                break;
        }

        // In mode 4 the button is removed from its parent rather than hidden, so it leaves no gap
        // in the layout and never gets a click listener.
        if (result.getMode() != 4) {
            bReviewExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReview();
                }
            });
        } else { // hide the review button in mode 4
            ViewGroup parent = ((ViewGroup) bReviewExam.getParent());
            if(parent != null) {
                parent.removeView(bReviewExam);
            }
        }

        showScores(result);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Toolbar toolbar = getBaseActivity().getToolbar();
        toolbar.inflateMenu(R.menu.menu_toolbar_scoring_fragment);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_show_info) {
                    showInfoDialog();
                    return true;
                }
                return false;
            }
        });
    }

    private void showInfoDialog() {
        new MaterialDialog.MaterialDialogBuilder(getActivity())
                .theme(DialogTheme.LIGHT)
                .customView(R.layout.dialog_scoring_info, true)
                .positiveText("Aceptar")
                .show();
    }

    /**
     * The parameter is the ExamConfig result, not the ConfExam field. Scores show up to two
     * decimals, round half up and drop trailing zeros, so 7.125 shows as 7.13 and 12.0 as 12.
     * Counts print as plain integers, and times go through AppUtils.formatClock.
     */
    private void showScores(ExamConfig exam) {
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);

        rightsTxtVw.setText(String.valueOf(exam.getCorrectCount()));
        wrongsTxtVw.setText(String.valueOf(exam.getWrongCount()));
        blanksTxtVw.setText(String.valueOf(exam.getUnansweredCount()));
        netsTxtVw.setText(df.format(exam.getScore()));
        durationTxtVw.setText(AppUtils.formatClock(exam.getElapsedSeconds()));
        netEquivTxtVw.setText(df.format(exam.getMaxScore()));
        questionsHourTxtVw.setText(String.valueOf(questionsPerHour));
        // The float is truncated to whole seconds before it is formatted.
        timeQuestionTxtVw.setText(AppUtils.formatClock((int) timePerQuestion));
    }

    private void computeRates(ExamConfig exam) {
        // Example: 1800 s over 60 questions is 30 s each, so 3600 / 30 = 120 per hour. The
        // division is in float, so zero elapsed seconds give 3600 / 0 = Infinity, which the int
        // cast turns into Integer.MAX_VALUE.
        questionsPerHour = (int)(3600f/((float)exam.getElapsedSeconds()/exam.getQuestionCount()));
        timePerQuestion = exam.getElapsedSeconds() / exam.getQuestionCount();
    }

    private void openReview(){
        Intent i = new Intent(getActivity(), Question_activity.class);
        i.putExtra("ConfExam", exam);
        // The review screen gets the same ConfExam and calling code 1003. The analytics event is
        // sent after startActivity and uses the question count from result.
        i.putExtra("calling-activity", 1003);
        startActivity(i);
        Analytics.trackEvent(getContext(), "Exam", "Review", exam.getAnalyticsLabel(), result.getQuestionCount());
    }

    private void showInterstitialAd() {
        AdvertManager advertManager = AdvertManager.getInstance();
        // The advert is picked before the preference is checked, so pickAdvert runs even when ads
        // are disabled.
        Advert advert = advertManager.pickAdvert(1);

        // Check for preference
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing preference counts as true, so ads stay enabled until the preference is stored
        // as false.
        boolean showAds = preferences.getBoolean(getString(R.string.show_ads_preference_key), true);

        // The interstitial starts only when an advert was picked and the preference allows ads.
        // Otherwise the reason is logged and nothing is shown.
        if(advert == null) {
            Log.d(logTag, "Ad won't be shown because the advert was null");
        } else if(!showAds) {
            Log.d(logTag, "Ad won't be shown because it was disabled in preferences");
        } else {
            Intent intent = new Intent(getActivity(), InterstitialActivity.class);
            intent.putExtra("Advert", advert);
            intent.putExtra("calling-activity", 1003);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_scoring_exam;
    }

    @Override
    public int getTitleRes() {
        return R.string.scoring_title;
    }
}
