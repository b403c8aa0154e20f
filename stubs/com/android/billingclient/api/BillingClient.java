/*
 * Stand-in for Google Play's billing library of the Purchase.getSku() era
 * (com.android.billingclient.api), a billing service that is not rebuilt here. Every client
 * shares one store, the account of this device. It answers unpaid: a purchase flow ends without a
 * purchase and nothing is owned, unless a test's own call to setSelling opens a store that sells.
 * Then a purchase stays owned until it is consumed, and a second consume of it fails.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final String TAG = "BillingClient";
    private static boolean selling = false;
    /** Owned purchases and their sku type, in the order they were bought. */
    private static final Map<Purchase, String> owned = new LinkedHashMap<Purchase, String>();

    /** For tests only: opens a new, empty store that sells or not. */
    public static synchronized void setSelling(boolean sell) {
        selling = sell;
        owned.clear();
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; the real builder refuses to build unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * Reports OK before returning, with no Play service bound; the real client connects and
     * answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        Log.d(TAG, "startConnection: connected, selling=" + selling);
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        Log.d(TAG, "endConnection");
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        Log.d(TAG, "querySkuDetailsAsync " + params.getSkuType() + " " + params.getSkusList());
        if (!ready) {
            responseListener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        try {
            for (String sku : params.getSkusList()) {
                // Any sku gets details holding only its id and type, with no price or title. Play
                // answers only for products set up for the app.
                details.add(new SkuDetails(new JSONObject().put("productId", sku)
                        .put("type", params.getSkuType()).toString()));
            }
        } catch (Exception e) {
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR, e.toString()), null);
            return;
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    /** The purchase screen's answer goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen opens here: the listener gets the outcome before this method returns.
        Log.d(TAG, "launchBillingFlow " + params.getSku() + " selling=" + selling);
        if (!ready) {
            return disconnected();
        }
        Purchase purchase;
        synchronized (BillingClient.class) {
            for (Purchase p : owned.keySet()) {
                if (p.getSku().equals(params.getSku())) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED,
                            "item already owned"), null);
                    return new BillingResult(BillingResponseCode.OK, "");
                }
            }
            if (!selling) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                        "unpaid: the purchase ended without payment"), null);
                return new BillingResult(BillingResponseCode.OK, "");
            }
            try {
                String token = UUID.randomUUID().toString();
                // The signature is empty, whereas Play signs the purchase JSON.
                purchase = new Purchase(new JSONObject()
                        .put("orderId", "GPA." + token.substring(0, 18))
                        .put("packageName", context.getPackageName())
                        .put("productId", params.getSku())
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("purchaseToken", token)
                        .put("developerPayload", "").toString(), "");
            } catch (Exception e) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, e.toString()), null);
                return new BillingResult(BillingResponseCode.OK, "");
            }
            owned.put(purchase, params.getSkuType());
        }
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> list = new ArrayList<Purchase>();
        synchronized (BillingClient.class) {
            for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
                if (entry.getValue().equals(skuType)) {
                    list.add(entry.getKey());
                }
            }
        }
        Log.d(TAG, "queryPurchases " + skuType + ": " + list.size() + " owned");
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        if (!ready) {
            responseListener.onConsumeResponse(disconnected(), token);
            return;
        }
        boolean consumed = false;
        synchronized (BillingClient.class) {
            for (Purchase p : owned.keySet()) {
                if (p.getPurchaseToken().equals(token)) {
                    owned.remove(p);
                    consumed = true;
                    break;
                }
            }
        }
        Log.d(TAG, "consumeAsync " + token + " consumed=" + consumed);
        responseListener.onConsumeResponse(consumed ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), token);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }
}
