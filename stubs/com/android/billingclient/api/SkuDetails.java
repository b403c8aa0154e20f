/*
 * Stand-in for Google Play's billing library of the Purchase.getSku() era
 * (com.android.billingclient.api), a billing service that is not rebuilt here.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String originalJson;

    public SkuDetails(String jsonSkuDetails) {
        this.originalJson = jsonSkuDetails;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
