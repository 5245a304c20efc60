/*
 * Stand-in for the Play Store's in-app billing service, which cannot be had off a device.
 * It keeps the purchases of this install and answers every purchase request unpaid (as if the
 * buyer cancelled). Nothing in the app records a purchase: only a test's own call to
 * recordPurchase does.
 */
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Owned purchases (their JSON) by item type, "subs" or "inapp". */
    private static final Map<String, List<String>> purchases = new HashMap<>();
    /** Product details (their JSON) by product id. */
    private static final Map<String, String> skuDetails = new HashMap<>();

    private InAppBillingService() {
    }

    public static synchronized List<String> getPurchases(String itemType) {
        List<String> owned = purchases.get(itemType);
        return owned == null ? new ArrayList<String>() : new ArrayList<>(owned);
    }

    public static synchronized String getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    /** No payment can be taken here, so every purchase ends cancelled. */
    public static int purchase(String sku, String itemType) {
        return RESULT_USER_CANCELED;
    }

    /** Consumes the owned in-app purchase with this token. */
    public static synchronized int consumePurchase(String token) {
        List<String> owned = getPurchases("inapp");
        for (String json : owned) {
            try {
                if (token.equals(new JSONObject(json).optString("purchaseToken"))) {
                    owned.remove(json);
                    purchases.put("inapp", owned);
                    return RESULT_OK;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    /** For tests only: records a paid purchase and its product details. */
    public static synchronized void recordPurchase(String itemType, String purchaseJson, String skuDetailsJson) {
        List<String> owned = getPurchases(itemType);
        owned.add(purchaseJson);
        purchases.put(itemType, owned);
        try {
            skuDetails.put(new JSONObject(purchaseJson).getString("productId"), skuDetailsJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
