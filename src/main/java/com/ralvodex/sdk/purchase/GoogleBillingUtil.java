/*
 * A singleton around BillingClient that reports every outcome through listeners set beforehand;
 * the listeners are called without null checks, so each one a path reaches must be set first.
 * build creates the file-backed cache of unconsumed orders, connects, and on success asks for
 * details of the configured in-app and subscription skus. A completed purchase is cached under its
 * token before its listener is told, and it leaves the cache only when a consume succeeds, so
 * queryUnConsumeOrders can report orders left over from an earlier run. consumeTokens blocks a
 * second consume of the same token within the process, but a failed consume frees the token for
 * another try.
 */
package com.ralvodex.sdk.purchase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ralvodex.sdk.purchase.cache.FileCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Google Play billing for the game: setup, product details, purchases and their consumption.
 * Orders bought and not yet consumed are kept in the FileCache, so they outlive a restart.
 */
public class GoogleBillingUtil {

    private static final String TAG = "GoogleBillingUtil";
    /** The cache entry holding a JSON object of purchase token to purchase JSON. */
    private static final String UNCONSUMED_ORDERS_KEY = "google_billing_unconsumed_orders";

    /**
     * Created eagerly, and the constructor is private, so getInstance always returns this one
     * object.
     */
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    private boolean isDebug = false;
    /**
     * When true, each completed purchase is consumed right after onPurchaseCompleted.
     */
    private boolean isAutoConsumeAsync = false;
    /**
     * An empty array makes queryInventory skip that sku type entirely, with no callback.
     */
    private String[] inAppSKUS = new String[]{};
    private String[] subsSKUS = new String[]{};
    /**
     * Null until build. purchaseInApp and queryPurchasesInApp check for null; consumeAsync and
     * queryInventory need build to have run.
     */
    private BillingClient billingClient;
    /**
     * Created by build, or lazily by queryUnConsumeOrders when that runs first.
     */
    private TokenCache unConsumeOrders;
    /** Tokens being consumed or already consumed in this process. */
    private final Set<String> consumeTokens = new HashSet<String>();

    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;
    private OnQueryHistoryQurchaseListener onQueryHistoryQurchaseListener;

    private GoogleBillingUtil() {
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public void setDebugAble(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void setInAppSKUS(String[] inAppSKUS) {
        this.inAppSKUS = inAppSKUS;
    }

    public void setSubsSKUS(String[] subsSKUS) {
        this.subsSKUS = subsSKUS;
    }

    public void setAutoConsumeAsync(boolean isAutoConsumeAsync) {
        this.isAutoConsumeAsync = isAutoConsumeAsync;
    }

    public void setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
    }

    public void setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
    }

    public void setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        onQueryUnConsumeOrderListener = listener;
    }

    public void setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
    }

    public void setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        onConsumeFinishedListener = listener;
    }

    public void setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        onQueryHistoryQurchaseListener = listener;
    }

    /**
     * Connects to Google Play, reports the setup's result, then queries the details of the
     * products given before.
     */
    public GoogleBillingUtil build(Context context) {
        // The cache is made before connecting, so purchases that arrive after the connection can
        // be saved.
        unConsumeOrders = new TokenCache(FileCache.forContext(context), UNCONSUMED_ORDERS_KEY);
        // purchasesUpdatedListener is a field set when the singleton is constructed, so it is
        // already non-null here.
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
                .enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                log("onBillingSetupFinished " + billingResult.getResponseCode());
                // On failure only onSetupFail is called, and no sku details are queried.
                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                    onStartSetupFinishedListener.onSetupFail(billingResult.getResponseCode());
                    return;
                }
                onStartSetupFinishedListener.onSetupSuccess();
                // One details query per non-empty list; each answer reaches onQuerySuccess or
                // onQueryFail tagged with its own sku type.
                queryInventory(SkuType.INAPP, inAppSKUS);
                queryInventory(SkuType.SUBS, subsSKUS);
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("onBillingServiceDisconnected");
                // A disconnect is reported as onSetupError; nothing here reconnects.
                onStartSetupFinishedListener.onSetupError();
            }
        });
        return this;
    }

    private void queryInventory(final String skuType, String[] skus) {
        // An empty list returns without calling any listener.
        if (skus.length == 0) {
            return;
        }
        // Reports onQueryError instead of querying a client that is not connected.
        if (!billingClient.isReady()) {
            onQueryFinishedListener.onQueryError();
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(skus)).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    onQueryFinishedListener.onQuerySuccess(skuType, skuDetailsList);
                } else {
                    // On failure the list is passed on exactly as received.
                    onQueryFinishedListener.onQueryFail(billingResult.getResponseCode(),
                            billingResult.getDebugMessage(), skuDetailsList);
                }
            }
        });
    }

    /**
     * Only a client that is not ready, or a launch that fails, is reported here; the purchase
     * itself comes back through purchasesUpdatedListener.
     */
    public void purchaseInApp(Activity activity, String skuId) {
        if (billingClient == null || !billingClient.isReady()) {
            onPurchaseFinishedListener.onPurchaseError("Google Play billing is not ready");
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(SkuType.INAPP).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingResponseCode.OK) {
            onPurchaseFinishedListener.onPurchaseFailed(result.getResponseCode());
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            log("onPurchasesUpdated " + responseCode + " " + billingResult.getDebugMessage());
            if (responseCode == BillingResponseCode.USER_CANCELED) {
                onPurchaseFinishedListener.onPurchaseCanceled();
            } else if (responseCode != BillingResponseCode.OK || purchases == null) {
                onPurchaseFinishedListener.onPurchaseFailed(responseCode);
            } else {
                for (Purchase purchase : purchases) {
                    // Pending purchases are only reported; they are neither cached nor consumed
                    // here.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        onPurchaseFinishedListener.onPurchasePending(responseCode, purchase);
                        continue;
                    }
                    // Cached before the listener runs, so the order is on file even if the
                    // listener fails.
                    saveUnConsumeOrder(purchase);
                    onPurchaseFinishedListener.onPurchaseCompleted(responseCode, purchase);
                    if (isAutoConsumeAsync) {
                        consumeAsync(purchase.getPurchaseToken());
                    }
                }
            }
        }
    };

    /** The in-app purchases that Google Play says are owned, or null when it can't say. */
    public List<Purchase> queryPurchasesInApp() {
        if (billingClient == null) {
            return null;
        }
        Purchase.PurchasesResult result = billingClient.queryPurchases(SkuType.INAPP);
        return result.getResponseCode() == BillingResponseCode.OK ? result.getPurchasesList() : null;
    }

    public void consumeAsync(String purchaseToken) {
        synchronized (consumeTokens) {
            // add returns false when the token is already present. Example: calling
            // consumeAsync(t) twice before the first answer reports onRepeatConsume for the second
            // call and sends only one request.
            if (!consumeTokens.add(purchaseToken)) {
                onConsumeFinishedListener.onRepeatConsume(purchaseToken);
                return;
            }
        }
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                log("onConsumeResponse " + billingResult.getResponseCode() + " " + purchaseToken);
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    // The cached order is removed before onConsumeSuccess; the token stays in
                    // consumeTokens, so a later consume of it is reported as a repeat.
                    removeUnConsumeOrder(purchaseToken);
                    onConsumeFinishedListener.onConsumeSuccess(purchaseToken);
                } else {
                    synchronized (consumeTokens) {
                        // Freeing the token lets a later consumeAsync retry the failed consume.
                        consumeTokens.remove(purchaseToken);
                    }
                    onConsumeFinishedListener.onConsumeFail(billingResult.getResponseCode(), purchaseToken);
                }
            }
        });
    }

    /** Reports the orders bought and not yet consumed, as kept in the cache. */
    public void queryUnConsumeOrders(Context context) {
        // The lazy creation lets this run before build.
        if (unConsumeOrders == null) {
            unConsumeOrders = new TokenCache(FileCache.forContext(context), UNCONSUMED_ORDERS_KEY);
        }
        List<GooglePurchase> list = new ArrayList<GooglePurchase>();
        try {
            JSONObject orders = unConsumeOrders.read();
            for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
                // Each value is the purchase JSON stored by saveUnConsumeOrder. One unreadable
                // entry fails the whole query with ERROR and the exception text, and nothing is
                // reported as success.
                list.add(new GooglePurchase(orders.getString(it.next())));
            }
        } catch (Exception e) {
            onQueryUnConsumeOrderListener.onQueryUnConsumeFail(BillingResponseCode.ERROR, e.toString());
            return;
        }
        log("queryUnConsumeOrders " + list.size());
        onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess(BillingResponseCode.OK, list);
    }

    /**
     * A cache failure is only printed, and the purchase flow goes on, but the order is then absent
     * from the cache.
     */
    private void saveUnConsumeOrder(Purchase purchase) {
        try {
            unConsumeOrders.put(purchase.getPurchaseToken(), purchase.getOriginalJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure here is only printed; the consume is still reported as a success.
     */
    private void removeUnConsumeOrder(String purchaseToken) {
        try {
            unConsumeOrders.remove(purchaseToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void log(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode, String errorMsg, List<SkuDetails> skuDetailsList);

        void onQueryError();
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> googlePurchaseList);

        void onQueryUnConsumeFail(int responseCode, String errorMsg);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String errorMsg);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);

        void onRepeatConsume(String purchaseToken);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String itemType, int responseCode, List<Purchase> purchases);
    }
}
