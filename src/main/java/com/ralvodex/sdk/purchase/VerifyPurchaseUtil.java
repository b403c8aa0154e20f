/*
 * A singleton that sends each purchase to AdjustPurchase.verifyPurchase and reports the final
 * state to its listener. A purchase's entry records the purchase JSON, the remark and the response
 * code under its token. The entry is removed as soon as any final answer arrives: passed, failed,
 * or still unknown at the deadline. build creates the cache and must run before verifyPurchase.
 */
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

    /**
     * Default 15 seconds, which deadline turns into a 15000 ms window.
     */
    private int maxVerifyTime = 15;
    private OnVerifyPurchaseListener onVerifyPurchaseListener;
    private TokenCache unverified;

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
        unverified = new TokenCache(FileCache.forContext(context), UNVERIFIED_KEY);
        try {
            JSONObject entries = unverified.read();
            for (Iterator<String> it = entries.keys(); it.hasNext(); ) {
                JSONObject entry = entries.getJSONObject(it.next());
                Log.d(TAG, "build: verifying again " + entry);
                // Each resumed entry gets a fresh deadline from now, not the one it had before.
                // The try wraps the whole loop, so one unreadable entry stops the entries after it
                // from being resumed.
                verify(entry.getInt("code"), new GooglePurchase(entry.getString("purchase")), deadline());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before build, unverified is null, so the put throws; the exception is only printed and no
     * verification starts.
     */
    public void verifyPurchase(int responseCode, Purchase purchase, String remark) {
        try {
            GooglePurchase googlePurchase = new GooglePurchase(purchase.getOriginalJson());
            // Recorded before the first check, so a restart in the middle of verification can
            // resume it.
            unverified.put(googlePurchase.getPurchaseToken(), new JSONObject()
                    .put("purchase", googlePurchase.getOriginalJson()).put("remark", remark).put("code", responseCode));
            verify(responseCode, googlePurchase, deadline());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long deadline() {
        // The 1000L makes the multiplication long, so a large maxVerifyTime cannot overflow int.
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
                        // Retries only while waiting one more delay stays within the deadline.
                        // Example: with the default, deadline = start + 15000; retry k runs no
                        // earlier than start + k·1000, so there are at most 15 retries, after
                        // which Unknown falls through and is reported through onVerifyError.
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
                        try {
                            // The entry is removed before the listener is told, whether or not
                            // verification passed.
                            unverified.remove(purchase.getPurchaseToken());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (state == ADJPVerificationState.ADJPVerificationStatePassed) {
                            onVerifyPurchaseListener.onVerifyFinish(purchase);
                        } else {
                            // Every state other than Passed, including Unknown past the deadline,
                            // is reported as an error with the stored response code.
                            onVerifyPurchaseListener.onVerifyError(responseCode, purchase);
                        }
                    }
                });
    }

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase googlePurchase);

        void onVerifyError(int responseCode, GooglePurchase googlePurchase);
    }
}
