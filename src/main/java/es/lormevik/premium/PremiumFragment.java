/*
 * Shows the premium screen and implements the PremiumContract.Presenter interface, whose methods
 * update the display. setPresenter must be called before onViewCreated, which binds the fields
 * with ButterKnife, attaches the two click handlers and then calls presenter.start(). The premium
 * info panel and the remaining-days panel share one slot: setUserName shows the info panel and
 * hides the days panel, and setPremiumDays does the reverse.
 */
package es.lormevik.premium;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eirmeapp.R;

import unnamed.AppUtils;
import unnamed.BaseListFragment;
import unnamed.PremiumContract;

/**
 * Display the premium information and buy button.
 */
public class PremiumFragment extends BaseListFragment implements PremiumContract.Presenter {

    @SuppressWarnings("unused")
    static final String TAG = "PremiumFragment";

    @Bind(R.id.fp_txtVw_improve_w_premium)
    TextView premiumTitle;

    @Bind(R.id.button_premium_monthly_subscription)
    LinearLayout bPremiumMonthlySubscription;

    @Bind(R.id.premium_info_value)
    TextView txtVwPremiumInfoValue;

    @Bind(R.id.premium_info_options)
    TextView txtVwPremiumInfoOptions;

    @Bind(R.id.premium_days_value)
    TextView txtVwPremiumDaysValue;

    @Bind(R.id.fp_relLay_premium_info)
    RelativeLayout relLayPremiumInfo;

    @Bind(R.id.fp_relLay_days_info)
    RelativeLayout relLayDaysInfo;

    @Bind(R.id.premium_rl_multiple_subjects)
    RelativeLayout premium_paragraph_about_subjects;

    @Bind(R.id.fp_txtVw_premium_congratulations_for_having_old_subscription_fee)
    TextView txtVwLegacySubscription;

    /**
     * Assigned only through setPresenter. onViewCreated and both click handlers call it without a
     * null check.
     */
    private PremiumContract.View2 presenter;

    public static PremiumFragment newInstance() {
        return new PremiumFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the inherited rootView, not the view parameter. Every @Bind field is null
        // until this line runs.
        ButterKnife.bind(this, rootView);

        bPremiumMonthlySubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A purchase starts only when the connection check passes; otherwise the tap does
                // nothing here.
                if (AppUtils.checkInternetConnection(getActivity()))
                    presenter.purchaseSubscription();
            }
        });

        txtVwPremiumInfoOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the purchase button, this handler does no connection check.
                presenter.manageSubscription();
            }
        });
        presenter.start();
    }

    @Override
    public void setPresenter(PremiumContract.View2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Sets the default non-premium state: the buy title and button are shown and both info panels
     * are hidden.
     */
    @Override
    public void start() {
        premiumTitle.setText(getText(R.string.premium_improve_with));
        bPremiumMonthlySubscription.setVisibility(View.VISIBLE);
        relLayDaysInfo.setVisibility(View.GONE);
        relLayPremiumInfo.setVisibility(View.GONE);

    }

    /**
     * Switches to the premium title and hides the buy button, but leaves both info panels as they
     * are.
     */
    @Override
    public void onRefresh() {
        premiumTitle.setText(getText(R.string.premium_you_are));
        bPremiumMonthlySubscription.setVisibility(View.GONE);
    }

    @Override
    public void setUserName(String userName) {
        relLayPremiumInfo.setVisibility(View.VISIBLE);
        relLayDaysInfo.setVisibility(View.GONE);
        txtVwPremiumInfoValue.setText(userName);
    }

    @Override
    public void setPremiumDays(int days) {
        relLayDaysInfo.setVisibility(View.VISIBLE);
        relLayPremiumInfo.setVisibility(View.GONE);
        // The shown count is one higher than passed, and the plural form is chosen for that
        // incremented value. For example, days = 0 shows "1" with the quantity string for 1, and
        // days = 4 shows "5".
        days++;
        String daysText = days + " " + getResources().getQuantityString(R.plurals.days, days);
        txtVwPremiumDaysValue.setText(daysText);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only toggles the subjects paragraph between VISIBLE and GONE; nothing else changes.
        if (enabled)
            premium_paragraph_about_subjects.setVisibility(View.VISIBLE);
        else
            premium_paragraph_about_subjects.setVisibility(View.GONE);
    }

    @Override
    public void showLegacySubscription() {
        // Fills the string's format argument with a fixed app name, then makes the text visible.
        txtVwLegacySubscription.setText(getActivity().getString(R.string.premium_enjoying_old_subscription, "EirMeApp"));
        txtVwLegacySubscription.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPhotoUri(Uri photoUri) {
        // Opens the Uri in whichever activity handles ACTION_VIEW. startActivity throws
        // ActivityNotFoundException if no activity does.
        startActivity(new Intent(Intent.ACTION_VIEW, photoUri));
    }

    @Override
    public int getTitleRes() {
        return R.string.premium_fragment_title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_premium;
    }
}
