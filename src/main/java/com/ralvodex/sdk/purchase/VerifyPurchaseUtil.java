package com.ralvodex.sdk.purchase;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.android.billingclient.api.Purchase;
import com.ralvodex.sdk.purchase.cache.FileCache;
import com.ralvodex.sdk.purchase.scheduler.TaskScheduler;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Verifies purchases with Adjust's purchase verification. Each purchase is kept with its remark in
 * the FileCache until its answer comes, so build() takes up what an earlier run left unverified.
 * While the answer is unknown, it asks again through the TaskScheduler, within the max verify
 * time.
 */
public class VerifyPurchaseUtil {

    private static final String TAG = "VerifyPurchaseUtil";
    /** The cache entry holding a JSON object of purchase token to {purchase, remark, code}. */
    private static final String UNVERIFIED_KEY = "verify_purchase_unverified";
    private static final long RETRY_DELAY_MS = 1000;

    private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();

    private int maxVerifyTime = 15;
    private OnVerifyPurchaseListener onVerifyPurchaseListener;
    private FileCache fileCache;

    private VerifyPurchaseUtil() {
    }

    public static VerifyPurchaseUtil getInstance() {
        return instance;
    }

    /** In seconds, from the purchase's first check. */
    public void setMaxVerifyTime(int maxVerifyTime) {
        this.maxVerifyTime = maxVerifyTime;
    }

    public void setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        onVerifyPurchaseListener = listener;
    }

    /** Opens the cache and verifies again the purchases that an earlier run left unverified. */
    public void build(Context context) {
        fileCache = FileCache.forContext(context);
        try {
            JSONObject unverified = readUnverified();
            for (Iterator<String> it = unverified.keys(); it.hasNext(); ) {
                JSONObject entry = unverified.getJSONObject(it.next());
                Log.d(TAG, "build: verifying again " + entry);
                verify(entry.getInt("code"), new GooglePurchase(entry.getString("purchase")), deadline());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void verifyPurchase(int responseCode, Purchase purchase, String remark) {
        try {
            GooglePurchase googlePurchase = new GooglePurchase(purchase.getOriginalJson());
            saveUnverified(googlePurchase, remark, responseCode);
            verify(responseCode, googlePurchase, deadline());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long deadline() {
        return System.currentTimeMillis() + maxVerifyTime * 1000L;
    }

    private void verify(final int responseCode, final GooglePurchase purchase, final long deadline) {
        AdjustPurchase.verifyPurchase(purchase.getProductId(), purchase.getPurchaseToken(),
                purchase.getDeveloperPayload(), new OnADJPVerificationFinished() {
                    @Override
                    public void onVerificationFinished(ADJPVerificationInfo info) {
                        ADJPVerificationState state = info.getVerificationState();
                        Log.d(TAG, "onVerificationFinished " + purchase.getOrderId() + " " + state
                                + " " + info.getMessage());
                        if (state == ADJPVerificationState.ADJPVerificationStateUnknown
                                && System.currentTimeMillis() + RETRY_DELAY_MS <= deadline) {
                            TaskScheduler.getInstance().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    verify(responseCode, purchase, deadline);
                                }
                            }, RETRY_DELAY_MS);
                            return;
                        }
                        removeUnverified(purchase.getPurchaseToken());
                        if (state == ADJPVerificationState.ADJPVerificationStatePassed) {
                            onVerifyPurchaseListener.onVerifyFinish(purchase);
                        } else {
                            onVerifyPurchaseListener.onVerifyError(responseCode, purchase);
                        }
                    }
                });
    }

    private JSONObject readUnverified() throws Exception {
        String text = fileCache.getString(UNVERIFIED_KEY);
        return text == null ? new JSONObject() : new JSONObject(text);
    }

    private synchronized void saveUnverified(GooglePurchase purchase, String remark, int responseCode) throws Exception {
        JSONObject unverified = readUnverified();
        unverified.put(purchase.getPurchaseToken(), new JSONObject().put("purchase", purchase.getOriginalJson())
                .put("remark", remark).put("code", responseCode));
        fileCache.put(UNVERIFIED_KEY, unverified.toString());
    }

    private synchronized void removeUnverified(String purchaseToken) {
        try {
            JSONObject unverified = readUnverified();
            if (unverified.remove(purchaseToken) != null) {
                fileCache.put(UNVERIFIED_KEY, unverified.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase googlePurchase);

        void onVerifyError(int responseCode, GooglePurchase googlePurchase);
    }
}
