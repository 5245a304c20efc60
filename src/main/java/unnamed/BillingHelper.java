/*
 * Owns a BillingClient that reports back to this object, starts a purchase check on construction,
 * and forwards the results to the presenter. The presenter may be set after construction and is
 * cleared by dispose.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.vending.billing.InAppBillingService;

/**
 * Billing for the premium screen: checks the store's purchases when the screen opens, buys the
 * subscription, and tells the presenter how it went.
 */
public class BillingHelper implements BillingClient.PlayStoreCallback {

    private final Activity activity;
    private final BillingClient billing;
    private PremiumContract.View2 presenter;

    public BillingHelper(Activity activity) {
        this.activity = activity;
        billing = new BillingClient(activity);
        billing.addListener(this);
        // The check's notification is posted to the main thread, so a presenter set right after
        // construction on that thread still receives it.
        billing.checkPurchases();
    }

    void setPresenter(PremiumContract.View2 presenter) {
        this.presenter = presenter;
    }

    void purchaseSubscription() {
        int response = billing.purchase(BillingClient.SKU_SUBSCRIPTION, BillingClient.ITEM_TYPE_SUBS);
        // A failed purchase shows a toast and an error. A successful one reaches the presenter
        // through onPlayStoreChecked, via the check that purchase runs.
        if (response != InAppBillingService.RESULT_OK) {
            Toast.makeText(activity, "La compra no se ha completado", Toast.LENGTH_SHORT).show();
            if (presenter != null) {
                presenter.showPremiumError();
            }
        }
    }

    @Override
    public void onPlayStoreChecked() {
        if (presenter != null) {
            presenter.showPremium();
        }
    }

    /**
     * After this call, a notification that was already posted finds no presenter and does nothing.
     */
    public void dispose() {
        billing.removeListener(this);
        presenter = null;
    }
}
