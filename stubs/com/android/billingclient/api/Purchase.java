/*
 * Stand-in for Google Play's billing library of the Purchase.getSku() era
 * (com.android.billingclient.api), a billing service that is not rebuilt here.
 */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /**
     * Lacks the real class's UNSPECIFIED_STATE, 0.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getOrderId() {
        return parsedJson.optString("orderId");
    }

    public String getPurchaseToken() {
        return parsedJson.optString("purchaseToken");
    }

    /** The JSON's purchaseState is 0 when purchased and 4 while pending. */
    public int getPurchaseState() {
        return parsedJson.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchaseList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchaseList) {
            this.billingResult = billingResult;
            this.purchaseList = purchaseList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchaseList;
        }
    }
}
