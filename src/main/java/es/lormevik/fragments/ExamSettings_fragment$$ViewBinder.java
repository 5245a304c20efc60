/*
 * Connects seven views from ExamSettings_fragment's layout to its fields by resource id, and
 * unbind drops those references again.
 */
package es.lormevik.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.eirmeapp.R;

/**
 * The type bound limits this binder to ExamSettings_fragment and its subclasses, whose fields it
 * writes directly.
 */
public class ExamSettings_fragment$$ViewBinder<T extends ExamSettings_fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; each field takes a find step then a
        // cast step.
        View view;
        // findRequiredView fails when the id is absent from source instead of returning null; the
        // quoted text names the field in that failure.
        view = finder.findRequiredView(source, R.id.button_fes_make_exam_official, "field 'bMakeOfficialExam'");
        // castView converts the found view to the field's declared type, here a LinearLayout,
        // reusing the same description if the cast fails.
        target.bMakeOfficialExam = finder.castView(view, R.id.button_fes_make_exam_official, "field 'bMakeOfficialExam'");
        view = finder.findRequiredView(source, R.id.button_fes_make_exam_subjects, "field 'bMakeSubjectsExam'");
        target.bMakeSubjectsExam = finder.castView(view, R.id.button_fes_make_exam_subjects, "field 'bMakeSubjectsExam'");
        view = finder.findRequiredView(source, R.id.button_fes_make_exam_random, "field 'bMakeRandomExam'");
        target.bMakeRandomExam = finder.castView(view, R.id.button_fes_make_exam_random, "field 'bMakeRandomExam'");
        view = finder.findRequiredView(source, R.id.switch_fastExam, "field 'switchFastExam'");
        target.switchFastExam = finder.castView(view, R.id.switch_fastExam, "field 'switchFastExam'");
        view = finder.findRequiredView(source, R.id.switch_failedQuestionsExam, "field 'switchFailedQuestionsExam'");
        target.switchFailedQuestionsExam = finder.castView(view, R.id.switch_failedQuestionsExam, "field 'switchFailedQuestionsExam'");
        view = finder.findRequiredView(source, R.id.switch_blankQuestionsExam, "field 'switchBlankQuestionsExam'");
        target.switchBlankQuestionsExam = finder.castView(view, R.id.switch_blankQuestionsExam, "field 'switchBlankQuestionsExam'");
        view = finder.findRequiredView(source, R.id.fem_indicator_only_premium_users, "field 'indicatorButtonsOnly4PremiumUsers'");
        target.indicatorButtonsOnly4PremiumUsers = finder.castView(view, R.id.fem_indicator_only_premium_users, "field 'indicatorButtonsOnly4PremiumUsers'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field lets the fragment outlive its views without holding them.
        target.bMakeOfficialExam = null;
        target.bMakeSubjectsExam = null;
        target.bMakeRandomExam = null;
        target.switchFastExam = null;
        target.switchFailedQuestionsExam = null;
        target.switchBlankQuestionsExam = null;
        target.indicatorButtonsOnly4PremiumUsers = null;
    }
}
