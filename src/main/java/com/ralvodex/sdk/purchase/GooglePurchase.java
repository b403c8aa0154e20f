/*
 * Keeps the purchase JSON both raw and parsed. The constructor throws JSONException on malformed
 * text, and each getter reads its field with optString, so a missing field does not throw.
 */
package com.ralvodex.sdk.purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase's data, read from the purchase's JSON as Google Play gives it.
 */
public class GooglePurchase {

    private final String originalJson;
    private final JSONObject json;

    public GooglePurchase(String originalJson) throws JSONException {
        // The raw text is kept unchanged for getOriginalJson, which is what the caches store.
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }
}
