/*
 * Stand-in for Adjust's purchase verification SDK (com.adjust.sdk.purchase), a billing service
 * that no registry here serves. It answers that the purchase is not verified; only a test's own
 * call to setVerificationState may set another answer.
 */
package com.adjust.sdk.purchase;

import android.util.Log;

public class AdjustPurchase {

    private static ADJPVerificationState answer = ADJPVerificationState.ADJPVerificationStateNotVerified;

    /** For tests only: the answer that the following verifications get. */
    public static void setVerificationState(ADJPVerificationState state) {
        answer = state;
    }

    public static void verifyPurchase(String itemSku, String itemToken, String developerPayload,
            OnADJPVerificationFinished callback) {
        Log.d("AdjustPurchase", "verifyPurchase sku=" + itemSku + " token=" + itemToken
                + " payload=" + developerPayload + " answer=" + answer);
        // Answers at once on the caller's thread, with no server asked.
        callback.onVerificationFinished(new ADJPVerificationInfo(answer, "stand-in answer: " + answer));
    }
}
