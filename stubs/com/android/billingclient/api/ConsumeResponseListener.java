/*
 * Stand-in for Google Play's billing library of the Purchase.getSku() era
 * (com.android.billingclient.api), a billing service that is not rebuilt here.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
