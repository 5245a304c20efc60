/*
 * Butter Knife view binder for the scoring fragment. bind looks up nine views in the inflated
 * layout by resource id, casts each one to its field's declared type and stores it on the target
 * fragment; unbind clears the same nine fields. The fragment calls ButterKnife.bind in
 * onViewCreated, so its score fields can be used only after that point.
 */
package es.lormevik.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.eirmeapp.R;

// Generated code from Butter Knife. Do not modify!
public class ScoringExamFragment$$ViewBinder<T extends es.lormevik.fragments.ScoringExamFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the fragment's root view. Each pair of calls below throws an exception naming the
   * field if the id is missing from the layout or the view has a different class. A layout change
   * that drops or retypes one of these views therefore fails here, not later as a null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scoring_txtVw_rights_value, "field 'rightsTxtVw'");
    target.rightsTxtVw = (TextView) finder.castView(view, R.id.scoring_txtVw_rights_value, "field 'rightsTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_wrongs_value, "field 'wrongsTxtVw'");
    target.wrongsTxtVw = (TextView) finder.castView(view, R.id.scoring_txtVw_wrongs_value, "field 'wrongsTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_blank_value, "field 'blanksTxtVw'");
    target.blanksTxtVw = (TextView) finder.castView(view, R.id.scoring_txtVw_blank_value, "field 'blanksTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_nets_value, "field 'netsTxtVw'");
    target.netsTxtVw = (TextView) finder.castView(view, R.id.scoring_txtVw_nets_value, "field 'netsTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_duration_value, "field 'durationTxtVw'");
    target.durationTxtVw = (TextView) finder.castView(view, R.id.scoring_txtVw_duration_value, "field 'durationTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_net_equiv_value, "field 'netEquivTxtVw'");
    target.netEquivTxtVw = (TextView) finder.castView(view, R.id.scoring_txtVw_net_equiv_value, "field 'netEquivTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_questions_per_hour_value, "field 'questionsHourTxtVw'");
    target.questionsHourTxtVw = (TextView) finder.castView(view, R.id.scoring_txtVw_questions_per_hour_value, "field 'questionsHourTxtVw'");
    view = finder.findRequiredView(source, R.id.scoring_txtVw_time_per_question_value, "field 'timeQuestionTxtVw'");
    target.timeQuestionTxtVw = (TextView) finder.castView(view, R.id.scoring_txtVw_time_per_question_value, "field 'timeQuestionTxtVw'");
    view = finder.findRequiredView(source, R.id.fragment_scoring_button_review_exam, "field 'bReviewExam'");
    target.bReviewExam = (LinearLayout) finder.castView(view, R.id.fragment_scoring_button_review_exam, "field 'bReviewExam'");
  }

  /**
   * Sets every field assigned in bind back to null, so the fragment keeps no references to the
   * destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.rightsTxtVw = null;
    target.wrongsTxtVw = null;
    target.blanksTxtVw = null;
    target.netsTxtVw = null;
    target.durationTxtVw = null;
    target.netEquivTxtVw = null;
    target.questionsHourTxtVw = null;
    target.timeQuestionTxtVw = null;
    target.bReviewExam = null;
  }
}
