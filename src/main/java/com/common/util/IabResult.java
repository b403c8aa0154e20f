package com.common.util;

/**
 * The result of an in-app billing operation: a response code (0 is success, the billing library's
 * codes above it, IabHelper's own below zero) and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // The code is appended to the message, e.g. "purchase refused, code -1003".
        mMessage = message + ", code " + response;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        // Only 0 is success. Cancellation (-1005) counts as a failure.
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return getMessage();
    }
}
