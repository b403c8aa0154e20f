/*
 * Stand-in for Google Play's billing library of the Purchase.getSku() era
 * (com.android.billingclient.api), a billing service that is not rebuilt here.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
