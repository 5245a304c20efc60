/*
 * Reads subscriptions and in-app purchases from InAppBillingService and writes them into the
 * PremiumManager instance. It then consumes a pending consumable to grant premium days, and
 * finally posts a notification to every listener on the main thread. purchase runs a check right
 * after a successful sale, so PremiumManager is already up to date before the listeners hear of
 * it.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks with the Play Store: brings PremiumManager's stored purchases up to date with what the
 * store reports and starts purchases. Listeners hear when a check has finished.
 */
public class BillingClient {

    public interface PlayStoreCallback {
        void onPlayStoreChecked();
    }

    static final String TAG = "BillingClient";
    static final String ITEM_TYPE_SUBS = "subs";
    static final String ITEM_TYPE_INAPP = "inapp";
    /** The subscription on sale; any other subscription sku is an older (legacy) fee. */
    static final String SKU_SUBSCRIPTION = "premium_monthly_subscription";
    /** Premium days that a consumable purchase gives. */
    static final int CONSUMABLE_PREMIUM_DAYS = 30;

    private final Activity activity;
    private final List<PlayStoreCallback> listeners = new ArrayList<>();

    public BillingClient(Activity activity) {
        this.activity = activity;
    }

    public void addListener(PlayStoreCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayStoreCallback listener) {
        listeners.remove(listener);
    }

    public void checkPurchases() {
        PremiumManager premiumManager = PremiumManager.getInstance(activity);
        try {
            List<String> subscriptions = InAppBillingService.getPurchases(ITEM_TYPE_SUBS);
            // The subscription flag follows whether the store reports any subscription at all, so
            // an empty list switches it off.
            premiumManager.setSubscriptionEnabled(!subscriptions.isEmpty());
            // With several subscriptions, each one overwrites the saved purchase, the details and
            // the legacy flag, so the last one in the store's order wins.
            for (String details : subscriptions) {
                Purchase purchase = new Purchase(details);
                premiumManager.saveSubscriptionPurchase(purchase);
                premiumManager.saveSubscriptionSkuDetails(InAppBillingService.getSkuDetails(purchase.getSku()));
                premiumManager.setLegacySubscriptionEnabled(!SKU_SUBSCRIPTION.equals(purchase.getSku()));
            }

            for (String details : InAppBillingService.getPurchases(ITEM_TYPE_INAPP)) {
                premiumManager.saveConsumablePurchase(new Purchase(details));
            }
            // A consumable gives its days once: when the store has consumed it.
            if (premiumManager.hasUnconsumedPurchase()
                    && InAppBillingService.consumePurchase(premiumManager.getConsumableToken()) == InAppBillingService.RESULT_OK) {
                // Reached only when a token is pending and the store returned RESULT_OK. Otherwise
                // none of these steps run and the purchase is not marked consumed.
                premiumManager.saveConsumableSkuDetails(InAppBillingService.getSkuDetails(premiumManager.getConsumableSku()));
                // Days are added before the purchase is marked consumed; one consumed purchase
                // adds 30 days.
                premiumManager.addPremiumDays(CONSUMABLE_PREMIUM_DAYS);
                premiumManager.markConsumableConsumed();
            }
        } catch (JSONException e) {
            // A JSON error skips the remaining purchase steps, but the listeners are still
            // notified below.
            Log.e(TAG, "Unreadable purchase from the Play Store", e);
        }

        // The store answers later than the call, as the Play Store does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so a listener can remove itself during the callback, as
                // BillingHelper.dispose does, without a ConcurrentModificationException.
                for (PlayStoreCallback listener : new ArrayList<>(listeners)) {
                    listener.onPlayStoreChecked();
                }
            }
        });
    }

    /**
     * Asks the store to sell the sku; returns the store's answer. A paid purchase is then read
     * back by a check.
     */
    int purchase(String sku, String itemType) {
        int response = InAppBillingService.purchase(sku, itemType);
        if (response == InAppBillingService.RESULT_OK) {
            // The check's store calls run before this method returns; only the listener
            // notification is delivered later.
            checkPurchases();
        }
        return response;
    }
}
