/*
 * Stand-in for Google Play's billing library of the Purchase.getSku() era
 * (com.android.billingclient.api), a billing service that is not rebuilt here.
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
