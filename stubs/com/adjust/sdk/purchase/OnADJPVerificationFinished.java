/*
 * Stand-in for Adjust's purchase verification callback (com.adjust.sdk.purchase), not served here.
 */
package com.adjust.sdk.purchase;

public interface OnADJPVerificationFinished {
    void onVerificationFinished(ADJPVerificationInfo info);
}
