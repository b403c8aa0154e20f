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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and reads what its parts logged. */
public final class TestSupport {
    /** The last launch's activity, for driving its lifecycle on. */
    public static ActivityController<AppActivity> controller;

    /** A new install: unpaid billing, unverified purchases, nobody logged in. */
    public static AppActivity startFresh() {
        // These test states are static and outlive a launch; they are reset before start because
        // onCreate already queries purchases.
        BillingClient.setSelling(false);
        AdjustPurchase.setVerificationState(ADJPVerificationState.ADJPVerificationStateNotVerified);
        AccessToken.setCurrentAccessToken(null);
        return start();
    }

    /** A launch of the app; Adjust queues offline. */
    public static AppActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Offline before setup, so Adjust queues packages, which tests read back as "Added
        // package" lines.
        Adjust.setOfflineMode(true);
        // setup runs create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        return controller.get();
    }

    /**
     * Counts lines that contain the text, so a short text also matches longer names. Callers end
     * texts with a space or ';' to keep them apart.
     */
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
        return waitFor(tag, text, 1);
    }

    public static boolean waitFor(String tag, String text, int times) throws InterruptedException {
        // 100 tries of 50 ms make the five seconds.
        for (int i = 0; i < 100 && count(tag, text) < times; i++) {
            Thread.sleep(50);
        }
        return count(tag, text) >= times;
    }

    /** Whether Adjust queued an event with this token. */
    public static boolean adjustEvent(String token) throws InterruptedException {
        // Adjust logs a queued event's token as event'token'.
        return waitFor("Adjust", "event'" + token + "'");
    }
}
