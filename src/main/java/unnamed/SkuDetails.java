/*
 * Reads only the subscription period from a product-details JSON string.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the store reports them, read from their JSON.
 */
public class SkuDetails {

    private final String subscriptionPeriod;

    public SkuDetails(String details) throws JSONException {
        // Invalid JSON throws; a missing field gives an empty string.
        subscriptionPeriod = new JSONObject(details).optString("subscriptionPeriod");
    }

    /** ISO 8601 period of a subscription, for example "P1M". */
    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }
}
