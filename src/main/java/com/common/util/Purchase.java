/*
 * Parses the signed purchase JSON once in the constructor into order id, sku, developer payload
 * and token, and keeps the raw text and signature so the purchase can be verified later.
 */
package com.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase, read from the JSON that Google Play signs.
 */
public class Purchase {
    String mOrderId;
    String mSku;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        // The raw text is kept as given, because the signature covers exactly these characters.
        mOriginalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException; optString means a missing field does not throw.
        JSONObject o = new JSONObject(mOriginalJson);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
        mSignature = signature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
