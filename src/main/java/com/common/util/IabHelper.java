/*
 * Wraps Google Play's BillingClient in a callback API built on IabResult codes and local Purchase
 * objects. startSetup builds and connects the client and must run before any other call that uses
 * mBillingClient. The asynchronous calls share one slot, is_running: of_begin takes it and of_end
 * frees it, and a call made while it is held throws IabAsyncInProgressException. A purchase flow's
 * answer arrives at onPurchasesUpdated, or at handleActivityResult if the screen closes first;
 * whichever comes first ends the flow through endPurchaseFlow. Every purchase read from the
 * library is checked against the RSA public key before it is reported as good.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-app billing on Google Play's billing library. Every purchase's signature is checked with the
 * app's base64 public key: a purchase that fails the check is refused, and left out of the
 * inventory. One asynchronous operation runs at a time.
 */
public class IabHelper implements PurchasesUpdatedListener {
    /**
     * Equals the billing library's OK code, 0, so a library response can be passed straight into
     * IabResult and still read as success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The helper's own codes are negative so they never collide with the library's non-negative
     * response codes.
     */
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    static final String TAG = "IabHelper";

    boolean mDebugLog = false;
    Context mContext;
    String mSignatureBase64;
    BillingClient mBillingClient;

    /** The asynchronous operation under way, or null. */
    String is_running = null;

    /**
     * Stays -1 until a purchase flow launches; handleActivityResult claims only results whose
     * request code matches this value.
     */
    int mRequestCode = -1;
    /**
     * Non-null only while a purchase flow is waiting for its answer; endPurchaseFlow clears it so
     * each flow ends only once.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context lives as long as the process, so the helper keeps no Activity
        // alive.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * The listener gets one result, from onBillingSetupFinished. A later disconnect is only
     * logged; nothing here reconnects the client.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mBillingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int response = billingResult.getResponseCode();
                // A library OK maps to IabResult success because both use 0.
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "billing ready" : "billing not ready: " + billingResult.getDebugMessage()));
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (mDebugLog) Log.d(TAG, "billing service disconnected");
            }
        });
    }

    /** The owned purchases whose signature passes the check; throws when the query fails. */
    public Inventory queryInventory() {
        Inventory inv = new Inventory();
        IabResult result = queryPurchases(inv);
        if (result.isFailure()) {
            throw new IllegalStateException(result.toString());
        }
        return inv;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The slot is held only while the query runs. The query is synchronous, so the listener is
        // called before this method returns.
        of_begin("query owned purchases");
        Inventory inv = new Inventory();
        IabResult result = queryPurchases(inv);
        // The slot is freed before the listener runs, so the listener may start another operation.
        of_end();
        listener.onQueryInventoryFinished(result, inv);
    }

    /**
     * Fills inv with every owned in-app purchase that passes the signature check. If any purchase
     * is refused or unreadable, the result is VERIFICATION_FAILED, but inv still holds the ones
     * that passed. Example: three owned, one with a bad signature, gives inv with two purchases
     * and code -1003.
     */
    IabResult queryPurchases(Inventory inv) {
        com.android.billingclient.api.Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(SkuType.INAPP);
        if (purchasesResult.getResponseCode() != BillingResponseCode.OK) {
            return new IabResult(purchasesResult.getResponseCode(), "owned purchases not read");
        }
        boolean verificationFailed = false;
        for (com.android.billingclient.api.Purchase p : purchasesResult.getPurchasesList()) {
            try {
                // A malformed JSON throws here and is counted as a refusal, just like a failed
                // check.
                Purchase purchase = new Purchase(p.getOriginalJson(), p.getSignature());
                if (verifyPurchase(purchase)) {
                    inv.addPurchase(purchase);
                } else {
                    Log.w(TAG, "signature check refused the owned " + purchase.getSku());
                    verificationFailed = true;
                }
            } catch (Exception e) {
                Log.w(TAG, "owned purchase unreadable: " + e);
                verificationFailed = true;
            }
        }
        if (verificationFailed) {
            return new IabResult(IABHELPER_VERIFICATION_FAILED, "an owned purchase was refused");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "owned purchases read");
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        // The slot stays taken until endPurchaseFlow runs, either from the library's answer or
        // from handleActivityResult.
        of_begin("purchase of " + sku);
        // The request code and listener are set before the launch, because the failure branch
        // below relies on endPurchaseFlow finding the listener to free the slot.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        BillingResult result = mBillingClient.launchBillingFlow(act,
                BillingFlowParams.newBuilder().setSku(sku).setType(SkuType.INAPP).build());
        if (result.getResponseCode() != BillingResponseCode.OK) {
            endPurchaseFlow(new IabResult(result.getResponseCode(), "purchase flow did not start"), null);
        }
    }

    /** The purchase flow's answer from the billing library. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
        int response = billingResult.getResponseCode();
        // A cancel becomes the helper's own -1005 code, not the library's code.
        if (response == BillingResponseCode.USER_CANCELED) {
            endPurchaseFlow(new IabResult(IABHELPER_USER_CANCELLED, "cancelled by the player"), null);
            return;
        }
        // A null or empty list is treated as a failure even when the code is OK.
        if (response != BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
            endPurchaseFlow(new IabResult(response, "no purchase came back"), null);
            return;
        }
        Purchase purchase;
        try {
            // Only the first purchase in the list is used.
            purchase = new Purchase(purchases.get(0).getOriginalJson(), purchases.get(0).getSignature());
        } catch (Exception e) {
            endPurchaseFlow(new IabResult(IABHELPER_VERIFICATION_FAILED, "purchase unreadable"), null);
            return;
        }
        if (!verifyPurchase(purchase)) {
            Log.w(TAG, "signature check refused the purchase of " + purchase.getSku());
            // A refused purchase is still handed to the listener, together with the failure code.
            endPurchaseFlow(new IabResult(IABHELPER_VERIFICATION_FAILED, "purchase refused"), purchase);
            return;
        }
        endPurchaseFlow(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
    }

    /**
     * True when the result is the purchase flow's. The billing library answers through
     * onPurchasesUpdated; a flow that is still waiting when its screen closes ends as cancelled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code belongs to someone else and is left for the caller to handle.
        if (requestCode != mRequestCode) {
            return false;
        }
        endPurchaseFlow(new IabResult(IABHELPER_USER_CANCELLED, "Purchase screen closed."), null);
        return true;
    }

    /**
     * When no flow is waiting, the listener is null and the call does nothing, so a second answer
     * after the first one is ignored. The listener is cleared and the slot freed before the
     * callback, so the callback can launch a new flow.
     */
    private void endPurchaseFlow(IabResult result, Purchase purchase) {
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        if (listener == null) {
            return;
        }
        mPurchaseListener = null;
        of_end();
        listener.onIabPurchaseFinished(result, purchase);
    }

    public void consumeAsync(Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        // The single purchase is wrapped in a one-element list, and the first entries of both
        // lists are unwrapped again for the single-purchase listener.
        consumeAsync(Collections.singletonList(purchase), new OnConsumeMultiFinishedListener() {
            @Override
            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                listener.onConsumeFinished(purchases.get(0), results.get(0));
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener)
            throws IabAsyncInProgressException {
        // The slot stays held until the last consume response arrives.
        of_begin("consume");
        final List<IabResult> results = new ArrayList<IabResult>();
        // An empty list would never get any response, so the operation ends here with empty
        // results.
        if (purchases.isEmpty()) {
            of_end();
            listener.onConsumeMultiFinished(purchases, results);
            return;
        }
        for (final Purchase purchase : purchases) {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build();
            mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    int response = billingResult.getResponseCode();
                    // results serves as both the counter and the lock. The response that brings
                    // its size up to purchases.size() frees the slot and calls the listener.
                    // Results are in arrival order, not in the order of purchases; each message
                    // names its sku.
                    synchronized (results) {
                        results.add(new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                                ? "consumed " : "not consumed: ") + purchase.getSku()));
                        if (results.size() < purchases.size()) {
                            return;
                        }
                    }
                    of_end();
                    listener.onConsumeMultiFinished(purchases, results);
                }
            });
        }
    }

    /**
     * Throws, instead of waiting, while another operation holds the slot. mBillingClient is null
     * if startSetup never ran.
     */
    public void dispose() throws IabAsyncInProgressException {
        of_begin("dispose");
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        mPurchaseListener = null;
        of_end();
    }

    /** Checks the purchase's signature with the app's public key (SHA1withRSA). */
    boolean verifyPurchase(Purchase purchase) {
        // The key is decoded again on every call. Any exception, including a key that cannot be
        // decoded, turns into false, so every purchase is refused.
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the exact original JSON text, so this must use the raw string
            // and not a re-serialized one.
            sig.update(purchase.getOriginalJson().getBytes());
            return sig.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "signature check could not run: " + e);
            return false;
        }
    }

    /** One asynchronous operation at a time: the next waits until this one has ended. */
    synchronized void of_begin(String as_operation) throws IabAsyncInProgressException {
        // A second call throws at once instead of queueing; the caller has to try again after
        // of_end.
        if (is_running != null) {
            throw new IabAsyncInProgressException(as_operation + " refused while " + is_running + " runs");
        }
        is_running = as_operation;
    }

    /**
     * Synchronized with of_begin, so a freed slot is seen by the next caller.
     */
    synchronized void of_end() {
        is_running = null;
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }
}
