/*
 * Tests PubAdjust's payment tracking. of_track_moneypay maps a SKU to revenue and product events,
 * raises a stored purchase counter and reports to Umeng and the SDK agent. of_verify sends revenue
 * only when Adjust's purchase verification passes. A Robolectric shadow takes the place of Umeng's
 * game agent so the tests can read the last buy and pay calls.
 */
package org.cocos2dx.help.plugin;

import static org.cocos2dx.cpp.TestSupport.adjustEvent;
import static org.cocos2dx.cpp.TestSupport.count;
import static org.cocos2dx.cpp.TestSupport.last;
import static org.cocos2dx.cpp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.cpp.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PubAdjustTest.ShadowUMGameAgent.class)
public class PubAdjustTest {

    /** Records what reaches Umeng's game agent. */
    @Implements(UMGameAgent.class)
    public static class ShadowUMGameAgent {
        /**
         * Holds only the last call and isn't reset between tests, so each test that reads these
         * makes its own call first.
         */
        static String buyItem = "";
        static double buyPrice;
        static String payItem = "";
        static double payMoney;

        @Implementation
        protected static void buy(String item, int number, double price) {
            buyItem = item;
            buyPrice = price;
        }

        @Implementation
        protected static void pay(double money, String item, int number, double price, int source) {
            payItem = item;
            payMoney = money;
        }
    }

    Activity activity;
    SharedPreferences counts;

    @Before
    public void start() {
        activity = TestSupport.startFresh();
        // paymoney_count in these preferences counts tracked purchases.
        counts = activity.getSharedPreferences("pub_adjust_count", 0);
        DreamPub.is_current_level = "7";
    }

    @Test
    public void moneyPayTracksRevenueProductCounterUmengAndSdkAgent() throws Exception {
        // Leftover counts set on PubAdjustNew's statics appear in the CT_405 Facebook event.
        PubAdjustNew.pub_left_bomb = 3;
        PubAdjustNew.pub_left_beforebombbomb = 9;
        // A SKU ending in 1999 gives 19.99 USD revenue on money_pay, the buy1999 product event,
        // and money_pay_1 for a first purchase. Umeng receives a pay of 19.99 for buy1999 and a
        // buy of PAY_6 at 1999.
        DreamPub._adjust.of_track_moneypay("GPA.1", "g7_tfaa011909002.coins.1999");

        assertTrue(last("AppEventsLogger", "logEvent CT_405 ").contains("LEFT_BOMB=3"));
        assertTrue(waitFor("Adjust", "event(19.99000 USD, 'hgmi3a')")); // money_pay
        assertTrue(adjustEvent("kb53rv")); // buy1999
        assertTrue(adjustEvent("2b8svz")); // money_pay_1
        assertEquals(1, counts.getLong("paymoney_count", 0));
        assertEquals("buy1999", ShadowUMGameAgent.payItem);
        assertEquals(19.99, ShadowUMGameAgent.payMoney, 0);
        assertEquals("PAY_6", ShadowUMGameAgent.buyItem);
        assertEquals(1999, ShadowUMGameAgent.buyPrice, 0);
        // The SDK agent gets a buy_verified event carrying the price in dollars, 19.99.
        String verified = last("SDKAgent", "trackEvent qx_game_level");
        assertTrue(verified.contains("u_event=buy_verified") && verified.contains("u_price=19.99"));
    }

    @Test
    public void fifteenthPurchaseAndLaterGoToTheFifteenMoreCounter() throws Exception {
        // A counter of 14 makes this the 15th purchase, which goes to money_pay_15more instead of
        // a numbered event.
        counts.edit().putLong("paymoney_count", 14).commit();
        DreamPub._adjust.of_track_moneypay("GPA.2", "g7_tfaa011909002.coins.0099");
        assertTrue(adjustEvent("3e63r4")); // money_pay_15more
        assertEquals(15, counts.getLong("paymoney_count", 0));
    }

    @Test
    public void unknownProductsStopBeforeRevenueAndCounter() {
        // A salespack SKU and an unknown SKU still log CT_405 but stop before revenue, so no
        // money_pay is sent and the counter stays 0.
        DreamPub._adjust.of_track_moneypay("GPA.3", "g7_tfaa011909002.salespack1.0499");
        DreamPub._adjust.of_track_moneypay("GPA.4", "no.such.product");
        assertEquals(2, count("AppEventsLogger", "logEvent CT_405 "));
        assertEquals(0, count("ori_ad_facebook", "of_track adjust money_pay"));
        assertEquals(0, counts.getLong("paymoney_count", 0));
    }

    @Test
    public void verifyTracksRevenueOnlyWhenVerificationPasses() {
        // startFresh leaves verification at not verified, so the SDK agent logs
        // buy_without_verified and no revenue is sent.
        DreamPub._adjust.of_verify("GPA.5", "g7_tfaa011909002.coins.0499", "token5", "");
        assertEquals(1, count("SDKAgent", "u_event=buy_without_verified"));
        assertEquals(0, count("ori_ad_facebook", "of_track adjust money_pay"));

        // A failed verification also sends no revenue.
        AdjustPurchase.setVerificationState(ADJPVerificationState.ADJPVerificationStateFailed);
        DreamPub._adjust.of_verify("GPA.6", "g7_tfaa011909002.coins.0499", "token6", "");
        assertEquals(0, count("ori_ad_facebook", "of_track adjust money_pay"));

        // Only a passed verification sends the money_pay revenue event.
        AdjustPurchase.setVerificationState(ADJPVerificationState.ADJPVerificationStatePassed);
        DreamPub._adjust.of_verify("GPA.7", "g7_tfaa011909002.coins.0499", "token7", "");
        assertEquals(1, count("ori_ad_facebook", "of_track adjust money_pay:hgmi3a"));
    }
}
