/*
 * Decides whether premium mode is on and keeps the purchase data, user id and expiry time in the
 * SharedPreferences file "premiumAccount". Premium holds when the override is set, when the stored
 * consumable expiry lies in the future, or when the stored subscription flag is true. Each
 * evaluation may first start a Play Store purchase check through a BillingClient, at most once per
 * five minutes; when that check reports back through onPlayStoreChecked, premium is evaluated
 * again. One shared Editor writes every key, and the single instance stays bound to the Activity
 * it was first created with.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import org.joda.time.Interval;
import org.json.JSONException;

/**
 * This class manages premium functionality.
 */
public class PremiumManager implements BillingClient.PlayStoreCallback {

    public static final String TAG = "abb";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PremiumManager instance;
    private final Activity activity;
    private BillingClient billing;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean forcePremium = false;

    private PremiumManager(Activity activity) {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class");
        }
        this.activity = activity;
        prefs = this.activity.getSharedPreferences("premiumAccount", 0);
        editor = prefs.edit();
    }

    /**
     * Later calls return the existing instance and ignore their activity argument.
     */
    public static PremiumManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (PremiumManager.class) {
                if (instance == null) {
                    instance = new PremiumManager(activity);
                }
            }
        }
        return instance;
    }

    public boolean isPremium() {
        // The override skips both the Play Store check and all stored state.
        if (forcePremium) {
            return true;
        } else {

            return evaluatePremium();
        }
    }

    private boolean evaluatePremium() {

        checkPlayStore();

        // The consumable expiry is checked before the subscription flag, so while unexpired days
        // remain the subscription flag is not read.
        if (getConsumableExpireDate() > System.currentTimeMillis()) {
            Interval interval = new Interval(System.currentTimeMillis(), getConsumableExpireDate());
            Log.d(TAG, "Premium service enabled: remaining time available: " + interval.toDuration().toStandardDays().getDays() + " days, " + interval.toDuration().toStandardHours().getHours() + " hours");
            return true;
        }

        if (isSubscriptionEnabled()) {
            Log.d(TAG, "Premium service enabled: subscription");
            return true;
        }

        Log.d(TAG, "Premium service not enabled");
        return false;
    }

    private void checkPlayStore() {

        long currentLocalTime = System.currentTimeMillis();
        // On the very first call the timestamp is seeded with the current time, so the difference
        // below is 0 and no check runs until five minutes later.
        if (!prefs.contains("last_time_play_store_checked"))
            editor.putLong("last_time_play_store_checked", currentLocalTime).apply();

        long lastTimeChecked = prefs.getLong("last_time_play_store_checked", currentLocalTime);

        // check the Play Store at most every five minutes
        if (currentLocalTime - lastTimeChecked > 300000L) {
            Log.d(TAG, "Checking Google Play Store for Premium elegibility");
            billing = new BillingClient(activity);
            billing.addListener(this);
            billing.checkPurchases();
            // The timestamp is set when the check starts, not when it finishes, so no second check
            // can start within five minutes even if the first never reports back.
            editor.putLong("last_time_play_store_checked", System.currentTimeMillis()).apply();
        }
    }

    public void setPremiumOverride(boolean pemiumOverride) {
        this.forcePremium = pemiumOverride;
    }

    public void setUserId(String uuid) {
        Log.d(TAG, "Persisting user id: " + uuid);
        editor.putString("user_id", uuid).apply();
    }

    public String getUserId() {
        return prefs.getString("user_id", null);
    }

    void setSubscriptionEnabled(boolean enable) {
        Log.d(TAG, "Subscription " + (enable ? "enabled" : "disabled"));
        editor.putBoolean("subscription_enabled", enable).apply();
    }

    public boolean isSubscriptionEnabled() {
        return prefs.getBoolean("subscription_enabled", false);
    }

    void setLegacySubscriptionEnabled(boolean enable) {
        editor.putBoolean("subscription_legacy_enabled", enable).apply();
    }

    public boolean isLegacySubscriptionEnabled() {
        return prefs.getBoolean("subscription_legacy_enabled", false);
    }

    void saveSubscriptionPurchase(Purchase purchase) {
        Log.d(TAG, "Persisting subscription purchase: " + purchase.getDetails());
        editor.putString("subscription_sku", purchase.getSku()).apply();
        editor.putString("subscription_order_id", purchase.getOrderId()).apply();
        editor.putLong("subscription_purchase_time", purchase.getPurchaseTime()).apply();
        editor.putString("subscription_token", purchase.getToken()).apply();
    }

    String getSubscriptionSku() {
        return prefs.getString("subscription_sku", "");
    }

    boolean saveSubscriptionSkuDetails(String skuDetails) {
        Log.d(TAG, "Persisting subscription sku details: " + skuDetails);
        // commit writes synchronously and returns whether the write succeeded, unlike the apply
        // calls elsewhere.
        return editor.putString("subscription_sku_details", skuDetails).commit();
    }

    private SkuDetails getSubscriptionSkuDetails() {
        String sku_details = prefs.getString("subscription_sku_details", "");
        try {
            return new SkuDetails(sku_details);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    String getSubscriptionPeriodName() {
        if (isSubscriptionEnabled()) {
            SkuDetails skuDetails = getSubscriptionSkuDetails();
            if (skuDetails != null) {
                switch (skuDetails.getSubscriptionPeriod()) {
                    case "P1M":
                        return "Mensual"; //1 month
                    case "P3M":
                        return "Trimestral"; //3 months
                    case "P6M":
                        return "Semestral"; //6 months
                    case "P1Y":
                        return "Anual"; //1 year
                    default:
                        return "Anual"; // year is the default for unknown periods
                }
            }
        }
        // Reached when the subscription flag is false or the stored details fail to parse.
        return "No definido";
    }

    void saveConsumablePurchase(Purchase purchase) {
        Log.d(TAG, "Persisting consumable purchase: " + purchase.getDetails());
        editor.putString("consumable_sku", purchase.getSku()).apply();
        editor.putString("consumable_order_id", purchase.getOrderId()).apply();
        editor.putLong("consumable_purchase_time", purchase.getPurchaseTime()).apply();
        editor.putString("consumable_token", purchase.getToken()).apply();
        // A newly saved purchase always starts unconsumed.
        editor.putBoolean("consumable_is_consumed", false).apply();
    }

    String getConsumableSku() {
        return prefs.getString("consumable_sku", "");
    }

    String getConsumableToken() {
        return prefs.getString("consumable_token", "");
    }

    boolean saveConsumableSkuDetails(String skuDetails) {
        Log.d(TAG, "Persisting consumable sku details: " + skuDetails);
        return editor.putString("consumable_sku_details", skuDetails).commit();
    }

    boolean hasUnconsumedPurchase() {
        // True only when a non-empty consumable token is stored and markConsumableConsumed has not
        // run since the last saveConsumablePurchase.
        return !prefs.getString("consumable_token", "").equals("") && !prefs.getBoolean("consumable_is_consumed", false);
    }

    void markConsumableConsumed() {
        editor.putBoolean("consumable_is_consumed", true).apply();
        editor.putLong("consumable_consumed_on", System.currentTimeMillis()).apply();
    }

    long getConsumableExpireDate() {
        return prefs.getLong("consumable_expire_date", 0);
    }

    int getRemainingDays() {
        // Joda's Interval rejects an end before its start, so this needs an expiry that is not in
        // the past; whole days are truncated, so 47 hours gives 1.
        return new Interval(System.currentTimeMillis(), getConsumableExpireDate()).toDuration().toStandardDays().getDays();
    }

    void addPremiumDays(int premiumDays) {
        // The long factors keep the multiplication in 64 bits; 3 days gives 259,200,000 ms.
        long addTime = premiumDays * 24L * 60L * 60L * 1000L;
        long newExpireDate;

        // Time that has not expired is extended from the current expiry; an expired or unset
        // expiry (0) restarts from now, so no remaining time is lost and no past gap is counted.
        if (getConsumableExpireDate() > System.currentTimeMillis()) {
            newExpireDate = getConsumableExpireDate() + addTime;
        } else {
            newExpireDate = System.currentTimeMillis() + addTime;
        }

        editor.putLong("consumable_expire_date", newExpireDate).apply();
    }

    @Override
    public void onPlayStoreChecked() {
        // Re-evaluation calls checkPlayStore again, but the timestamp set when this check started
        // keeps it from starting another within five minutes.
        evaluatePremium();
        // Detaches from this BillingClient; a later check creates a new one.
        billing.removeListener(this);
    }
}
