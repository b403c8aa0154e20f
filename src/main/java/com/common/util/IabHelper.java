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
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";
    Context mContext;
    String mSignatureBase64;
    BillingClient mBillingClient;

    boolean mAsyncInProgress = false;
    String mAsyncOperation = "";
    final Object mAsyncInProgressLock = new Object();

    int mRequestCode = -1;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mBillingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int response = billingResult.getResponseCode();
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "Error checking for billing: " + billingResult.getDebugMessage()));
            }

            @Override
            public void onBillingServiceDisconnected() {
                logDebug("Billing service disconnected.");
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
        flagStartAsync("refresh inventory");
        Inventory inv = new Inventory();
        IabResult result = queryPurchases(inv);
        flagEndAsync();
        listener.onQueryInventoryFinished(result, inv);
    }

    IabResult queryPurchases(Inventory inv) {
        com.android.billingclient.api.Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(SkuType.INAPP);
        if (purchasesResult.getResponseCode() != BillingResponseCode.OK) {
            return new IabResult(purchasesResult.getResponseCode(), "Error refreshing inventory (querying owned items).");
        }
        boolean verificationFailed = false;
        for (com.android.billingclient.api.Purchase p : purchasesResult.getPurchasesList()) {
            try {
                Purchase purchase = new Purchase(p.getOriginalJson(), p.getSignature());
                if (verifyPurchase(purchase)) {
                    inv.addPurchase(purchase);
                } else {
                    logWarn("Purchase signature verification FAILED for sku " + purchase.getSku() + ": not added.");
                    verificationFailed = true;
                }
            } catch (Exception e) {
                logWarn("Bad purchase data: " + e);
                verificationFailed = true;
            }
        }
        if (verificationFailed) {
            return new IabResult(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (querying owned items).");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        logDebug("Constructing buy intent for " + sku);
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        BillingResult result = mBillingClient.launchBillingFlow(act,
                BillingFlowParams.newBuilder().setSku(sku).setType(SkuType.INAPP).build());
        if (result.getResponseCode() != BillingResponseCode.OK) {
            endPurchaseFlow(new IabResult(result.getResponseCode(), "Unable to buy item"), null);
        }
    }

    /** The purchase flow's answer from the billing library. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
        int response = billingResult.getResponseCode();
        if (response == BillingResponseCode.USER_CANCELED) {
            endPurchaseFlow(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return;
        }
        if (response != BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
            endPurchaseFlow(new IabResult(response, "Problem purchasing item."), null);
            return;
        }
        Purchase purchase;
        try {
            purchase = new Purchase(purchases.get(0).getOriginalJson(), purchases.get(0).getSignature());
        } catch (Exception e) {
            endPurchaseFlow(new IabResult(IABHELPER_VERIFICATION_FAILED, "Failed to parse purchase data."), null);
            return;
        }
        if (!verifyPurchase(purchase)) {
            logWarn("Purchase signature verification FAILED for sku " + purchase.getSku());
            endPurchaseFlow(new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed for sku " + purchase.getSku()), purchase);
            return;
        }
        endPurchaseFlow(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
    }

    /**
     * True when the result is the purchase flow's. The billing library answers through
     * onPurchasesUpdated; a flow that is still waiting when its screen closes ends as cancelled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) {
            return false;
        }
        logDebug("handleActivityResult " + requestCode + "," + resultCode);
        endPurchaseFlow(new IabResult(IABHELPER_USER_CANCELLED, "Purchase screen closed."), null);
        return true;
    }

    private void endPurchaseFlow(IabResult result, Purchase purchase) {
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        if (listener == null) {
            return;
        }
        mPurchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(result, purchase);
    }

    public void consumeAsync(Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        consumeAsync(Collections.singletonList(purchase), new OnConsumeMultiFinishedListener() {
            @Override
            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                listener.onConsumeFinished(purchases.get(0), results.get(0));
            }
        });
    }

    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        final List<IabResult> results = new ArrayList<IabResult>();
        if (purchases.isEmpty()) {
            flagEndAsync();
            listener.onConsumeMultiFinished(purchases, results);
            return;
        }
        for (final Purchase purchase : purchases) {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build();
            mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    int response = billingResult.getResponseCode();
                    logDebug("Consume of sku " + purchase.getSku() + ": " + response);
                    synchronized (results) {
                        results.add(new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                                ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku()));
                        if (results.size() < purchases.size()) {
                            return;
                        }
                    }
                    flagEndAsync();
                    listener.onConsumeMultiFinished(purchases, results);
                }
            });
        }
    }

    public void dispose() throws IabAsyncInProgressException {
        synchronized (mAsyncInProgressLock) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't dispose because an async operation ("
                        + mAsyncOperation + ") is in progress.");
            }
        }
        logDebug("Disposing.");
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
        mPurchaseListener = null;
    }

    /** Checks the purchase's signature with the app's public key (SHA1withRSA). */
    boolean verifyPurchase(Purchase purchase) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(purchase.getOriginalJson().getBytes());
            return sig.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            logWarn("Signature check failed: " + e);
            return false;
        }
    }

    void flagStartAsync(String operation) throws IabAsyncInProgressException {
        synchronized (mAsyncInProgressLock) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't start async operation (" + operation
                        + ") because another async operation (" + mAsyncOperation + ") is in progress.");
            }
            mAsyncOperation = operation;
            mAsyncInProgress = true;
            logDebug("Starting async operation: " + operation);
        }
    }

    void flagEndAsync() {
        synchronized (mAsyncInProgressLock) {
            logDebug("Ending async operation: " + mAsyncOperation);
            mAsyncOperation = "";
            mAsyncInProgress = false;
        }
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }

    void logWarn(String msg) {
        Log.w(mDebugTag, "In-app billing warning: " + msg);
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
