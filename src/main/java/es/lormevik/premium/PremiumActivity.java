/*
 * Hosts the premium screen. onCreate reuses the PremiumFragment already in fragment_container or
 * adds a new one, then creates a BillingHelper and passes it, the fragment and the PremiumManager
 * from getInstance to a new PremiumPresenter. Only the BillingHelper is kept in a field, so that
 * onDestroy can dispose it.
 */
package es.lormevik.premium;

import android.os.Bundle;

import com.eirmeapp.R;

import es.lormevik.activities.BaseActivity;

import unnamed.BillingHelper;
import unnamed.PremiumManager;
import unnamed.PremiumPresenter;

/**
 * Displays premium info and upgrade status.
 */
public class PremiumActivity extends BaseActivity {

    static final String TAG = "PremiumActivity";

    /**
     * Holds the BillingHelper; it is kept only so that onDestroy can dispose it.
     */
    private BillingHelper presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set up the fragment.
        PremiumFragment fragment = (PremiumFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // This is null on first creation. After a configuration change the fragment manager
        // restores the earlier fragment, and adding another would stack a second copy.
        if (fragment == null) {

            // Create the fragment
            fragment = PremiumFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, null).commit();
        }

        // Set up billing.
        presenter = new BillingHelper(this);

        PremiumManager premiumManager = PremiumManager.getInstance(this);
        // Create the presenter
        new PremiumPresenter(fragment, presenter, premiumManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This guard skips dispose if onCreate never reached the line that assigns the helper.
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    public boolean isPremiumScreen() {
        return true;
    }
}
