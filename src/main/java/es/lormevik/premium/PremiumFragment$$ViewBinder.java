/*
 * Binds PremiumFragment's view fields to views found in source. bind looks up each id, fails if it
 * is absent, casts the view to the field's declared type and assigns it. unbind sets the same nine
 * fields to null so the fragment drops its view references. Any field added to one method has to
 * be added to the other.
 */
package es.lormevik.premium;

import android.view.View;

import butterknife.ButterKnife;

import com.eirmeapp.R;

public class PremiumFragment$$ViewBinder<T extends PremiumFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each quoted "field '...'" string only describes the field in the error raised when a view is
   * missing or has the wrong type. Each pair of lines finds a view and then casts and stores it,
   * so the id in both calls must match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null. A layout without this id therefore fails
    // when binding, not later when the fragment first uses the field.
    view = finder.findRequiredView(source, R.id.fp_txtVw_improve_w_premium, "field 'premiumTitle'");
    target.premiumTitle = finder.castView(view, R.id.fp_txtVw_improve_w_premium, "field 'premiumTitle'");
    view = finder.findRequiredView(source, R.id.button_premium_monthly_subscription, "field 'bPremiumMonthlySubscription'");
    target.bPremiumMonthlySubscription = finder.castView(view, R.id.button_premium_monthly_subscription, "field 'bPremiumMonthlySubscription'");
    view = finder.findRequiredView(source, R.id.premium_info_value, "field 'txtVwPremiumInfoValue'");
    target.txtVwPremiumInfoValue = finder.castView(view, R.id.premium_info_value, "field 'txtVwPremiumInfoValue'");
    view = finder.findRequiredView(source, R.id.premium_info_options, "field 'txtVwPremiumInfoOptions'");
    target.txtVwPremiumInfoOptions = finder.castView(view, R.id.premium_info_options, "field 'txtVwPremiumInfoOptions'");
    view = finder.findRequiredView(source, R.id.premium_days_value, "field 'txtVwPremiumDaysValue'");
    target.txtVwPremiumDaysValue = finder.castView(view, R.id.premium_days_value, "field 'txtVwPremiumDaysValue'");
    view = finder.findRequiredView(source, R.id.fp_relLay_premium_info, "field 'relLayPremiumInfo'");
    target.relLayPremiumInfo = finder.castView(view, R.id.fp_relLay_premium_info, "field 'relLayPremiumInfo'");
    view = finder.findRequiredView(source, R.id.fp_relLay_days_info, "field 'relLayDaysInfo'");
    target.relLayDaysInfo = finder.castView(view, R.id.fp_relLay_days_info, "field 'relLayDaysInfo'");
    view = finder.findRequiredView(source, R.id.premium_rl_multiple_subjects, "field 'premium_paragraph_about_subjects'");
    target.premium_paragraph_about_subjects = finder.castView(view, R.id.premium_rl_multiple_subjects, "field 'premium_paragraph_about_subjects'");
    view = finder.findRequiredView(source, R.id.fp_txtVw_premium_congratulations_for_having_old_subscription_fee, "field 'txtVwLegacySubscription'");
    target.txtVwLegacySubscription = finder.castView(view, R.id.fp_txtVw_premium_congratulations_for_having_old_subscription_fee, "field 'txtVwLegacySubscription'");
  }

  /**
   * After this runs, any fragment method that touches these fields would throw
   * NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.premiumTitle = null;
    target.bPremiumMonthlySubscription = null;
    target.txtVwPremiumInfoValue = null;
    target.txtVwPremiumInfoOptions = null;
    target.txtVwPremiumDaysValue = null;
    target.relLayPremiumInfo = null;
    target.relLayDaysInfo = null;
    target.premium_paragraph_about_subjects = null;
    target.txtVwLegacySubscription = null;
  }
}
