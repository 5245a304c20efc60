/*
 * Runs the premium screen. start reads PremiumManager and pushes the matching state to the view.
 * Purchase results from BillingHelper come back through showPremium and showPremiumError, and both
 * simply rerun start. The constructor registers this object with both the view and billing, so
 * both must exist before it is built.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

/**
 * Drives the premium screen from PremiumManager's state and hands purchases to BillingHelper.
 */
public class PremiumPresenter implements PremiumContract.View2 {

    static final String TAG = "PremiumPresenter";

    private final PremiumContract.Presenter view;
    private final BillingHelper billing;
    private final PremiumManager premiumManager;

    public PremiumPresenter(PremiumContract.Presenter view, BillingHelper billing, PremiumManager premiumManager) {
        this.view = view;
        this.billing = billing;
        this.premiumManager = premiumManager;
        view.setPresenter(this);
        billing.setPresenter(this);
    }

    @Override
    public void start() {
        view.start();
        boolean premium = premiumManager.isPremium();
        view.setEnabled(premium);
        // When not premium, the view stays disabled and nothing else is shown.
        if (!premium) {
            return;
        }
        view.onRefresh();
        // An active subscription takes precedence; the days left are shown only for a consumable
        // whose expiry time, in epoch milliseconds, is still ahead.
        if (premiumManager.isSubscriptionEnabled()) {
            view.setUserName(premiumManager.getSubscriptionPeriodName());
        } else if (premiumManager.getConsumableExpireDate() > System.currentTimeMillis()) {
            view.setPremiumDays(premiumManager.getRemainingDays());
        }
        // This check does not depend on the branches above, so the legacy notice can appear with
        // either of them.
        if (premiumManager.isLegacySubscriptionEnabled()) {
            view.showLegacySubscription();
        }
    }

    @Override
    public void showPremium() {
        start();
    }

    @Override
    public void showPremiumError() {
        Log.d(TAG, "Purchase not completed");
        start();
    }

    @Override
    public void purchaseSubscription() {
        billing.purchaseSubscription();
    }

    @Override
    public void manageSubscription() {
        // Builds the store's subscription-management address for the current sku and hands it to
        // the view.
        view.setPhotoUri(Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                + premiumManager.getSubscriptionSku() + "&package=com.eirmeapp"));
    }
}
