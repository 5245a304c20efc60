/*
 * Parses a store purchase's JSON once, in the constructor, and keeps the raw text next to the
 * fields it extracts.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it, read from its JSON.
 */
public class Purchase {

    private final String details;
    private final String sku;
    private final String orderId;
    private final long purchaseTime;
    private final String token;

    public Purchase(String details) throws JSONException {
        JSONObject json = new JSONObject(details);
        this.details = details;
        // productId and purchaseToken are required: getString throws JSONException when either is
        // missing, so a Purchase without them never exists.
        sku = json.getString("productId");
        // orderId and purchaseTime are optional and fall back to an empty string and 0.
        orderId = json.optString("orderId");
        purchaseTime = json.optLong("purchaseTime");
        token = json.getString("purchaseToken");
    }

    public String getDetails() {
        return details;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }
}
