/*
 * Stand-in for Adjust's purchase verification states (com.adjust.sdk.purchase), not served here.
 */
package com.adjust.sdk.purchase;

public enum ADJPVerificationState {
    ADJPVerificationStatePassed,
    ADJPVerificationStateFailed,
    ADJPVerificationStateUnknown,
    ADJPVerificationStateNotVerified
}
