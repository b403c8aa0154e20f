/*
 * Tests the payment helpers against the billing and Adjust stubs. Each test sets whether the store
 * sells and what answer verification gets, buys through AppActivity's pay objects, and checks the
 * logged lines with TestSupport's count, last and waitFor. The stub BillingClient answers before
 * of_buy returns, so delivery and consume results can be checked right away. Verification retries
 * arrive later and are awaited by polling with waitFor. Store contents and the verification answer
 * are static in the stubs, and TestSupport.start or startFresh stands in for the next app launch.
 */
package org.cocos2dx.help.plugin;

import static org.cocos2dx.cpp.TestSupport.count;
import static org.cocos2dx.cpp.TestSupport.last;
import static org.cocos2dx.cpp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.android.billingclient.api.BillingClient;
import com.ralvodex.sdk.purchase.GoogleBillingUtil;
import com.ralvodex.sdk.purchase.VerifyPurchaseUtil;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PubPayUseSDkTest {
    /**
     * The last part reads as cents: 0499 is tracked with Adjust as 4.99000 USD, and 1999 goes to
     * GameAnalytics as 1999.
     */
    static final String COINS_1999 = "g7_tfaa011909002.coins.1999";

    @Before
    public void start() {
        TestSupport.startFresh();
    }

    @Test
    public void unpaidPurchaseEndsInBuyItemFail() {
        // setSelling is not called here; the test expects a store that does not sell, so the flow
        // ends as cancelled and only buyItemFail is logged.
        AppActivity._pay.of_buy(COINS_1999);
        assertEquals(1, count("XXXXX", "AppActivity.buyItemFail"));
        assertEquals(0, count("XXXXX", "AppActivity.buyItemOk"));
    }

    @Test
    public void soldPurchaseIsDeliveredReportedAndConsumed() {
        BillingClient.setSelling(true);
        AppActivity._pay.of_buy(COINS_1999);
        // The sold item is delivered once, reported to the ad SDK as bought without verification,
        // and sent to GameAnalytics. It is then consumed, so nothing stays owned, and no Adjust
        // money_pay event is sent.
        assertEquals(1, count("XXXXX", "AppActivity.buyItemOk " + COINS_1999));
        assertTrue(last("SDKAgent", "trackEvent").contains("u_event=buy_without_verified"));
        assertEquals(1, count("GameAnalytics", "addBusinessEventWithCurrency USD 1999 MONEY " + COINS_1999));
        assertEquals(1, count("BillingClient", "consumed=true"));
        assertTrue(GoogleBillingUtil.getInstance().queryPurchasesInApp().isEmpty());
        assertEquals(0, count("ori_ad_facebook", "of_track adjust money_pay"));
    }

    @Test
    public void verifiedPurchaseTracksRevenue() throws Exception {
        BillingClient.setSelling(true);
        AdjustPurchase.setVerificationState(ADJPVerificationState.ADJPVerificationStatePassed);
        AppActivity._pay.of_buy("g7_tfaa011909002.coins.0499");
        // waitFor polls the log, so the Adjust event with token hgmi3a may be logged after of_buy
        // returns.
        assertTrue(waitFor("Adjust", "event(4.99000 USD, 'hgmi3a')"));
    }

    @Test
    public void unknownVerificationIsAskedAgainUntilItPassesOrTimeRunsOut() throws Exception {
        BillingClient.setSelling(true);
        AdjustPurchase.setVerificationState(ADJPVerificationState.ADJPVerificationStateUnknown);
        AppActivity._pay.of_buy(COINS_1999);
        // The Unknown answer is asked for once during of_buy. Switching to Passed afterwards lets
        // a later retry succeed and send money_pay, with no verify error.
        assertEquals(1, count("AdjustPurchase", "answer=ADJPVerificationStateUnknown"));
        AdjustPurchase.setVerificationState(ADJPVerificationState.ADJPVerificationStatePassed);
        assertTrue(waitFor("ori_ad_facebook", "of_track adjust money_pay:hgmi3a"));
        assertEquals(0, count("XXXXX", "onVerifyError"));

        AdjustPurchase.setVerificationState(ADJPVerificationState.ADJPVerificationStateUnknown);
        // With setMaxVerifyTime(1) and the answer left Unknown, the test expects onVerifyError and
        // no second money_pay event, so the count stays at one.
        VerifyPurchaseUtil.getInstance().setMaxVerifyTime(1);
        AppActivity._pay.of_buy("g7_tfaa011909002.coins.0499");
        assertTrue(waitFor("XXXXX", "onVerifyError"));
        assertEquals(1, count("ori_ad_facebook", "of_track adjust money_pay:hgmi3a"));
    }

    @Test
    public void purchaseLeftUnverifiedIsVerifiedAgainAtTheNextStart() throws Exception {
        BillingClient.setSelling(true);
        AdjustPurchase.setVerificationState(ADJPVerificationState.ADJPVerificationStateUnknown);
        VerifyPurchaseUtil.getInstance().setMaxVerifyTime(2);
        AppActivity._pay.of_buy(COINS_1999);
        // The restart comes before verification has ended, and the next start's build must find
        // the unverified order and verify it again.
        TestSupport.startFresh();
        assertTrue(last("VerifyPurchaseUtil", "build: verifying again").contains(COINS_1999));
        assertTrue(waitFor("XXXXX", "onVerifyError", 2)); // the new start's answer and the old retry's
    }

    @Test
    public void setupConsumesOwnedAndCachedUnconsumedOrders() {
        BillingClient.setSelling(true);
        AppActivity._google_pay.of_buy(COINS_1999); // refused at the signature check, so still owned
        // The order refused by the signature check stays owned in the stub store, and the next
        // start's setup consumes it.
        assertEquals(1, GoogleBillingUtil.getInstance().queryPurchasesInApp().size());
        TestSupport.start();
        assertEquals(1, count("BillingClient", "consumed=true"));
        assertTrue(GoogleBillingUtil.getInstance().queryPurchasesInApp().isEmpty());

        GoogleBillingUtil.getInstance().setAutoConsumeAsync(false);
        AppActivity._pay.of_buy(COINS_1999);
        // With auto consume off, the order stays owned and its token is kept. The following
        // setSelling empties the store, so the next start's consume of that cached token is
        // answered not owned.
        String token = GoogleBillingUtil.getInstance().queryPurchasesInApp().get(0).getPurchaseToken();
        BillingClient.setSelling(true); // the store no longer lists the order
        TestSupport.start();
        assertEquals(1, count("BillingClient", "consumeAsync " + token + " consumed=false"));
    }

    @Test
    public void consumeReportsRepeatsAndFailures() {
        final List<String> seen = new ArrayList<String>();
        GoogleBillingUtil.getInstance().setOnConsumeFinishedListener(new GoogleBillingUtil.OnConsumeFinishedListener() {
            public void onConsumeSuccess(String purchaseToken) {
                seen.add("success " + purchaseToken);
            }

            public void onConsumeFail(int responseCode, String purchaseToken) {
                seen.add("fail " + responseCode + " " + purchaseToken);
            }

            public void onRepeatConsume(String purchaseToken) {
                seen.add("repeat " + purchaseToken);
            }
        });
        BillingClient.setSelling(true);
        AppActivity._pay.of_buy(COINS_1999);
        // The first entry is the success for the order that of_buy consumed; it gives that order's
        // token.
        String token = seen.get(0).substring("success ".length());
        GoogleBillingUtil.getInstance().consumeAsync(token);
        GoogleBillingUtil.getInstance().consumeAsync("unknown");
        GoogleBillingUtil.getInstance().consumeAsync("unknown");
        // Consuming that token again is reported as a repeat. An unknown token fails with 8,
        // ITEM_NOT_OWNED, on both tries.
        assertEquals("repeat " + token, seen.get(1));
        assertEquals("fail 8 unknown", seen.get(2));
        assertEquals("fail 8 unknown", seen.get(3));
    }
}
