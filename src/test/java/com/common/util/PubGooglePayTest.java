/*
 * Drives PubGooglePay after a fresh launch under Robolectric and judges each outcome by counting
 * log lines written by the billing helper, Adjust, GameAnalytics and AppActivity. startFresh turns
 * store selling off, so of_buy fails unless a test turns it on with
 * BillingClient.setSelling(true). A purchase bought that way is refused by the signature check and
 * stays owned. Tests that need a granted purchase take that owned purchase and hand it straight to
 * PubGooglePay's private listeners, which they read by reflection.
 */
package com.common.util;

import static org.cocos2dx.cpp.TestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.ralvodex.sdk.purchase.GoogleBillingUtil;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PubGooglePayTest {
    /**
     * PubAdjustTest ties this same product to a 19.99 USD revenue event.
     */
    static final String COINS_1999 = "g7_tfaa011909002.coins.1999";

    AppActivity activity;
    PubGooglePay pay;

    @Before
    public void start() {
        // startFresh runs onCreate, which builds the PubGooglePay instance that is read back from
        // the static.
        activity = TestSupport.startFresh();
        pay = AppActivity._google_pay;
    }

    /** Buys in a store that sells; the signature check refuses it, so it stays owned. */
    Purchase ownedPurchase() throws Exception {
        BillingClient.setSelling(true);
        pay.of_buy(COINS_1999);
        com.android.billingclient.api.Purchase p = GoogleBillingUtil.getInstance().queryPurchasesInApp().get(0);
        return new Purchase(p.getOriginalJson(), p.getSignature());
    }

    /**
     * Reads a private listener field by name so a test can call it directly; renaming the field in
     * PubGooglePay makes this throw NoSuchFieldException.
     */
    Object listener(String name) throws Exception {
        Field field = PubGooglePay.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(pay);
    }

    @Test
    public void setupReportsItsResultAndQueriesOwnedPurchases() {
        // Setup finishes during onCreate and is followed by exactly one inventory query and one
        // consume pass.
        assertTrue(pay.is_setup_finish);
        assertTrue(pay.is_ready);
        assertEquals(1, count("XXXXX", "OLD SDK  listener_query onQueryInventoryFinished"));
        assertEquals(1, count("XXXXX", "OLD SDK  consumeAsync 0"));
    }

    @Test
    public void unpaidPurchaseEndsInBuyItemFail() {
        // Selling is off after startFresh, so the purchase fails and reaches buyItemFail once.
        pay.of_buy(COINS_1999);
        assertEquals(1, count("XXXXX", "AppActivity.buyItemFail"));
    }

    @Test
    public void soldPurchaseIsRefusedByTheSignatureCheck() throws Exception {
        BillingClient.setSelling(true);
        pay.of_buy(COINS_1999);
        // A refused purchase reaches neither buyItemOk nor the unverified-purchase report to the
        // SDK agent.
        assertEquals(1, count("IabHelper", "signature check refused the purchase of " + COINS_1999));
        assertEquals(1, count("XXXXX", "AppActivity.buyItemFail"));
        assertEquals(0, count("XXXXX", "AppActivity.buyItemOk"));
        assertEquals(0, count("SDKAgent", "buy_without_verified"));

        // Rerunning the inventory query with the real listener shows that the still-owned purchase
        // is refused again rather than granted.
        pay.mHelper.queryInventoryAsync((IabHelper.QueryInventoryFinishedListener) listener("listener_query"));
        assertEquals(2, count("XXXXX", "AppActivity.buyItemFail")); // the inventory refuses it too
    }

    @Test
    public void purchaseBehindTheCheckIsVerifiedReportedAndConsumed() throws Exception {
        // Calling the purchase listener directly with a success result skips the signature check,
        // so the whole grant path runs.
        Purchase purchase = ownedPurchase();
        ((IabHelper.OnIabPurchaseFinishedListener) listener("listener_purchase"))
                .onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        // Granting means buyItemOk, Adjust purchase verification with the purchase token, a
        // GameAnalytics business event of 1999 in USD, and consumption of that token.
        assertEquals(1, count("XXXXX", "AppActivity.buyItemOk " + COINS_1999));
        assertEquals(1, count("AdjustPurchase", "verifyPurchase sku=" + COINS_1999 + " token=" + purchase.getToken()));
        assertEquals(1, count("GameAnalytics", "addBusinessEventWithCurrency USD 1999 MONEY " + COINS_1999));
        assertEquals(1, count("BillingClient", "consumeAsync " + purchase.getToken() + " consumed=true"));
    }

    @Test
    public void ownedPurchasesBehindTheCheckAreConsumed() throws Exception {
        Purchase purchase = ownedPurchase();
        Inventory inventory = new Inventory();
        inventory.addPurchase(purchase);
        ((IabHelper.QueryInventoryFinishedListener) listener("listener_query"))
                .onQueryInventoryFinished(new IabResult(0, "owned purchases read"), inventory);
        // Passing the owned purchase to the query listener consumes it, so the store's owned list
        // ends up empty.
        assertTrue(GoogleBillingUtil.getInstance().queryPurchasesInApp().isEmpty());

        final List<IabResult> second = new ArrayList<IabResult>();
        // A second consume of the same purchase must fail because the store no longer owns it.
        pay.mHelper.consumeAsync(Collections.singletonList(purchase), new IabHelper.OnConsumeMultiFinishedListener() {
            public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
                second.addAll(results);
            }
        });
        assertFalse(second.get(0).isSuccess());
    }

    @Test
    public void activityResultAndDestroyReachTheHelper() {
        pay.of_buy(COINS_1999);
        // Only RC_REQUEST reaches the billing helper; the result for request code 1 below leaves
        // the count at one.
        shadowOf(activity).callOnActivityResult(PubGooglePay.RC_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals(1, count("google Iab Helper", "onActivityResult handled by IABUtil."));
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(1, count("google Iab Helper", "onActivityResult handled by IABUtil."));

        // Driving the controller through destroy runs AppActivity.onDestroy, which tears down the
        // helper and ends the billing connection.
        TestSupport.controller.pause().stop().destroy();
        assertNull(pay.mHelper);
        assertEquals(1, count("BillingClient", "endConnection"));
    }
}
