/*
 * Runs Google Play in-app billing for an AppActivity through an IabHelper. The constructor starts
 * setup; a successful setup marks the helper ready and queries the inventory, and already-owned
 * purchases are then consumed in one batch. of_buy starts the purchase flow only after setup has
 * succeeded. The purchase listener sends the purchase to Adjust verification and GameAnalytics,
 * tells AppActivity, and then consumes it. The activity must forward onActivityResult so the
 * helper can finish a purchase, and onDestroy disposes the helper and sets mHelper to null, which
 * makes of_buy and the purchase and query listeners fail or return early.
 */
package com.common.util;

import android.content.Intent;
import android.util.Log;

import com.gameanalytics.sdk.GameAnalytics;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.help.plugin.DreamPub;
import org.cocos2dx.help.plugin.PubAdjust;
import org.json.JSONObject;

public class PubGooglePay {
    static final String TAG = "google Iab Helper";
    /**
     * Request code passed to launchPurchaseFlow, so that the later activity result can be matched
     * to this purchase flow.
     */
    static final int RC_REQUEST = 9001111;
    public IabHelper                  mHelper           = null;
    private AppActivity               activity;
    private boolean                   is_debug_log      = false;
    private String                    BASE64KEY         = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * is_ready turns true only after a successful setup, while is_setup_finish turns true after
     * any setup result; is_setup_result keeps the failure message and stays empty on success.
     */
    public boolean                 is_ready          = false;
    public boolean                 is_setup_finish   = false;
    /**
     * Holds the most recent inventory from the async query listener.
     */
    Inventory local_inventory = null;
    public String is_setup_result = "";

    public PubGooglePay(AppActivity activity) {
        // Any exception here is only printed, so is_ready stays false and every later of_buy
        // reports failure.
        try
        {
            this.activity = activity;
            mHelper = new IabHelper(activity, BASE64KEY);
            mHelper.enableDebugLogging(is_debug_log);
            mHelper.startSetup(listener_setup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IabHelper.OnIabSetupFinishedListener listener_setup = new IabHelper.OnIabSetupFinishedListener() {
        public void onIabSetupFinished(IabResult result) {
            // Set before the success check so callers can tell that setup ended even when it
            // failed.
            is_setup_finish = true;
            if (!result.isSuccess()) {
                of_alert("Problem setting up in-app billing: " + result);
                is_setup_result = result.getMessage();
                return;
            }
            if (mHelper == null) {
                of_alert("Unable to connect to google service.");
                return;
            }
            is_ready = true;
            try {
                // The async query drives consumption through listener_query, while the synchronous
                // queryInventory below only logs the owned SKUs; an exception from either is
                // caught after is_ready has already been set.
                mHelper.queryInventoryAsync(listener_query);
                Inventory inventoryBase = mHelper.queryInventory();
                for( Purchase p : inventoryBase.getAllPurchases() ) {
                    Log.d("XXXXX", "XXXXX OLD SDK  queryInventory  " + p.mSku);
                }
                Log.d("XXXXX", "XXXXX OLD SDK  OnIabSetupFinishedListener  mHelper.queryInventoryAsync(listener_query); ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private IabHelper.QueryInventoryFinishedListener listener_query = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("XXXXX", "XXXXX OLD SDK  listener_query onQueryInventoryFinished ");
            if (mHelper == null) return;
            if (result.isFailure()) {
                // A failed inventory query is reported to the game as a failed buy.
                AppActivity.buyItemFail();
                return;
            }

            // Consume every owned purchase so the items can be bought again
            local_inventory = inventory;
            List<Purchase> purchases = inventory.getAllPurchases();
            for( Purchase p : purchases ) {
                Log.d("XXXXX", "XXXXX OLD SDK  onQueryInventoryFinished " + p.mSku);
            }
            try {
                // Consumes the whole owned list in one call; if another async operation is
                // running, the exception is only printed and these purchases stay unconsumed in
                // this pass.
                mHelper.consumeAsync(purchases, listener_consumes);
                Log.d("XXXXX", "XXXXX OLD SDK  consumeAsync " + purchases.size());
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    };

    private IabHelper.OnIabPurchaseFinishedListener listener_purchase = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) return;
            if (result.isFailure()) {
                of_alert("Error purchasing: " + result);
                AppActivity.buyItemFail();
                return;
            }

            // Stays empty when a successful result carries no purchase, and buyItemOk is still
            // called with the empty string.
            String ls_goodid = "";
            if( purchase != null ){
                ls_goodid = purchase.getSku();
                of_adjust_verify( purchase );
                of_send_gameanalysis_purchase( purchase );
                Log.d("ori_ad_facebook"," XXXXXX  OnIabPurchaseFinishedListener   purchase != null " );
            }else{
                Log.d("ori_ad_facebook"," XXXXXX  OnIabPurchaseFinishedListener   purchase == null " );
            }

            // The game is told of success before consumption, so a later consume failure does not
            // take back the granted item.
            AppActivity.buyItemOk(ls_goodid);
            Log.d("ori_ad_facebook"," XXXXXX  AppActivity.buyItemOk(ls_goodid)  " +  ls_goodid );

            if( purchase != null ) {
                try {
                    // Consuming lets the same SKU be bought again; the outcome only goes to
                    // of_alert.
                    mHelper.consumeAsync(purchase, listener_consume);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void of_buy(String id) {
        Log.d("ori_ad_facebook","of_buy  id =  " +  id );
        try {
            if (mHelper == null) {
                AppActivity.buyItemFail();
                return;
            }
            // Until setup succeeds, every buy request fails at once.
            if( ! is_ready ){
                AppActivity.buyItemFail();
                return;
            }
            // The result comes back through onActivityResult and is handled by listener_purchase.
            mHelper.launchPurchaseFlow(activity, id, RC_REQUEST, listener_purchase);
        } catch (Exception e) {
            e.printStackTrace();
            DreamPub.of_toast(activity, "Unable to connect to google service.");
            AppActivity.buyItemFail();
        }
    }

    private IabHelper.OnConsumeFinishedListener listener_consume = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            of_alert("single consume finished: " + result);
        }
    };

    private IabHelper.OnConsumeMultiFinishedListener listener_consumes = new IabHelper.OnConsumeMultiFinishedListener() {
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            of_alert("batch consume finished: " + results.size());
        }
    };

    void of_alert(String message) {

    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if( mHelper == null ) return false;
        // Returns false for results the helper does not claim, so the activity can handle them
        // itself.
        if( ! mHelper.handleActivityResult(requestCode, resultCode, data) ) return false;

        Log.d(TAG, "onActivityResult handled by IABUtil.");
        return true;
    }

    public void onDestroy() {
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            // With mHelper null, later purchase and query callbacks return early and of_buy
            // reports failure.
            mHelper = null;
        }
    }

    private void of_send_gameanalysis_purchase(Purchase purchase){
        try {
            String ls_purchase_id = purchase.getSku();
            // Maps the Play SKU to a local buy name and then to an Adjust event config; without a
            // config no analytics event is sent.
            String ls_local_buy_id = DreamPub._adjust.of_get_buy_name_by_purchaseid(ls_purchase_id);
            PubAdjust.PubAdjustEvent event_conf = DreamPub._adjust.of_get_by_id(ls_local_buy_id);
            if (event_conf == null) return;
            // Rounding avoids float truncation: 0.29 * 100.0 is 28.999999999999996, which a plain
            // cast would turn into 28, but Math.round gives 29.
            int li_price_cent = (int) Math.round( event_conf.money_dollar * 100.0 );

            GameAnalytics.addBusinessEventWithCurrency("USD", li_price_cent, "MONEY", purchase.getSku(), "BUY", purchase.getOriginalJson(), "google_play", purchase.getSignature());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //-------- 根据google的返回json,取结果中的价格 ---------//
    private int of_get_price_cent(String as_json){
        try {
            // Drops the first 11 characters before parsing, so the string must be longer than that
            // or the method falls through to the fallback.
            String as_json_child = as_json.substring( 11 );
            JSONObject o_json = new JSONObject(as_json_child);
            // optInt yields 0 when the key is missing, so the result is then 0 cents.
            int li_price_micro = o_json.optInt( "price_amount_micros" );
            // For example, 4990000 micros / 10000 gives 499 cents.
            return li_price_micro / 10000;                  // 百万分之一元,转成百分之一元
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure falls back to 100 cents.
            return 100;
        }
    }

    String as_good_id_verity = "";

    private void of_adjust_verify( Purchase purchase ){
        try {
            if (purchase == null) {
                Log.d("ori_ad_facebook"," XXXXXX of_adjust_verify  purchase == null " );
                return ;
            } else {
                Log.d("ori_ad_facebook"," XXXXXX of_adjust_verify  purchase != null " );
            }
            // Passes the order id, SKU, token and developer payload to Adjust; exceptions are
            // caught so they cannot stop the purchase listener before buyItemOk.
            DreamPub._adjust.of_verify(
                    purchase.getOrderId(),
                    purchase.getSku(),
                    purchase.getToken(),
                    purchase.getDeveloperPayload());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
