package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and reads what its parts logged. */
public final class TestSupport {

    /** Unpaid billing, unverified purchases, nobody logged in; Adjust queues offline. */
    public static AppActivity start() {
        BillingClient.setSelling(false);
        AdjustPurchase.setVerificationState(ADJPVerificationState.ADJPVerificationStateNotVerified);
        AccessToken.setCurrentAccessToken(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Adjust.setOfflineMode(true);
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    /** The last line that starts with the prefix, or null. */
    public static String last(String tag, String prefix) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg;
            }
        }
        return found;
    }

    /** Waits up to five seconds for a log line, as Adjust and the scheduler log on their threads. */
    public static boolean waitFor(String tag, String text) throws InterruptedException {
        for (int i = 0; i < 100 && count(tag, text) == 0; i++) {
            Thread.sleep(50);
        }
        return count(tag, text) > 0;
    }

    /** Whether Adjust queued an event with this token. */
    public static boolean adjustEvent(String token) throws InterruptedException {
        return waitFor("Adjust", "event'" + token + "'");
    }
}
