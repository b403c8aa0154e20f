/*
 * Runs the game's in-app purchase flow through a billing helper and a purchase-verification
 * helper, and reports each purchase to analytics. The constructor configures both singletons with
 * the product list and the listener fields, then builds them. The listener fields are assigned by
 * field initializers before the constructor body runs, so they are ready when passed in. of_buy
 * starts a purchase, and the purchase listener tells AppActivity about success or failure, logs an
 * unverified-purchase event, sends a business event and hands the purchase to verification. After
 * setup succeeds, existing and unconsumed purchases are consumed by token.
 */
package org.cocos2dx.help.plugin;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appgo.lib.SDKAgent;
import com.gameanalytics.sdk.GameAnalytics;
import com.ralvodex.sdk.purchase.GoogleBillingUtil;
import com.ralvodex.sdk.purchase.GooglePurchase;
import com.ralvodex.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.cpp.AppActivity;

public class PubPayUseSDk {
    private String BASE64KEY = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * These ids reach the billing helper only through setInAppSKUS in the constructor, which runs
     * before build.
     */
    private String[] inAppSKUS = new String[]{"g7_tfaa011909002.coins.0099","g7_tfaa011909002.coins.0499","g7_tfaa011909002.coins.0999","g7_tfaa011909002.coins.1999","g7_tfaa011909002.coins.4999","g7_tfaa011909002.coins.9999","g7_tfaa011909002.coinspack1.0199","g7_tfaa011909002.coinspack2.0399","g7_tfaa011909002.coinspack3.0799","g7_tfaa011909002.coinspack4.1499","g7_tfaa011909002.coinspack5.2499","g7_tfaa011909002.salespack1.0499","g7_tfaa011909002.salespack2.1999","g7_tfaa011909002.salespack3.4999"};//直接初始化数据，如果动态获取，可以在onSetupSuccess()之后再初始化
    /**
     * Left empty, so the billing helper is given no subscription products.
     */
    private String[] subsSKUS = new String[]{};
    private AppActivity activity;
    public PubPayUseSDk(AppActivity activity) {
        // An exception anywhere in this setup is only printed, so the instance is still created
        // even if a helper was never built, and later calls such as of_buy then fall into their
        // own catch blocks.
        try {
            this.activity = activity;
            VerifyPurchaseUtil purchaseUtil = VerifyPurchaseUtil.getInstance();

            //设置最大检测时间
            purchaseUtil.setMaxVerifyTime(15);
            // Field initializers run before the constructor body, so onVerifyPurchaseListener is
            // already non-null here.
            purchaseUtil.setOnVerifyPurchaseListener(onVerifyPurchaseListener);
            purchaseUtil.build(activity);

            GoogleBillingUtil googleBillingUtil = GoogleBillingUtil.getInstance();
            googleBillingUtil.setDebugAble(false);
            googleBillingUtil.setInAppSKUS(inAppSKUS);
            googleBillingUtil.setSubsSKUS(subsSKUS);// 包年包月的商品列表
            googleBillingUtil.setAutoConsumeAsync(true);//自动消耗购买的商品
            //设置初始化监听器
            googleBillingUtil.setOnStartSetupFinishedListener(onStartSetupFinishedListener);
            //设置商品详情查询监听
            googleBillingUtil.setOnQueryFinishedListener(onQueryFinishedListener);
            //设置查询未消耗的订单监听
            googleBillingUtil.setOnQueryUnConsumeOrderListener(onQueryUnConsumeOrderListener);
            //购买监听
            googleBillingUtil.setOnPurchaseFinishedListener(onPurchaseFinishedListener);

            //消耗订单监听
            googleBillingUtil.setOnConsumeFinishedListener(onConsumeFinishedListener);

            //查询历史订单监听
            googleBillingUtil.setOnQueryHistoryQurchaseListener(onQueryHistoryQurchaseListener);

            // Build comes last, after the product lists and every listener have been set on the
            // helper.
            googleBillingUtil.build(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 订单购买结果监听
     */


    GoogleBillingUtil.OnPurchaseFinishedListener onPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
    @Override
    public void onPurchaseCompleted(int responseCode, Purchase purchase) {
        try {
            // A null purchase is treated as a failure, even though this is the completion
            // callback.
            if (purchase == null) {
                AppActivity.buyItemFail();
                Log.d("XXXXX", "XXXXX onPurchaseCompleted purchase == null ");
                return;
            }

            // The item is granted before verification starts. In this class, the verification
            // result only feeds tracking and never takes the item back.
            AppActivity.buyItemOk(purchase.getSku());
            PubPayUseSDk.this.of_data_commit_without_verify(purchase);
            of_send_gameanalysis_purchase(purchase);

            // The remark joins the current model and level with a comma, so model "A" and level 3
            // give "A,3".
            String strRemark =  DreamPub.is_current_model + "," + DreamPub.is_current_level;
            VerifyPurchaseUtil.getInstance().verifyPurchase(responseCode, purchase,strRemark);

            Log.d("XXXXX", "XXXXX onPurchaseCompleted ");
        } catch (Exception e) {
            Log.d("XXXXX", "XXXXX onPurchaseCompleted " + e.toString());
        }
    }

    // A pending purchase reports neither success nor failure to AppActivity.
    @Override
    public void onPurchasePending(int responseCode, Purchase purchase) {

        }

    // Cancel, fail and error all end in buyItemFail, so the game sees a single failure path.
    @Override
    public void onPurchaseCanceled() {
        AppActivity.buyItemFail();
        Log.d("XXXXX", "XXXXX onPurchaseCanceled ");

        }

        @Override
    public void onPurchaseFailed(int responseCode) {
        AppActivity.buyItemFail();
        Log.d("XXXXX", "XXXXX onPurchaseFail responseCode:" + responseCode);
        }

        @Override
    public void onPurchaseError(String errorMsg) {
        AppActivity.buyItemFail();
        Log.d("XXXXX", "XXXXX onPurchaseError :" + errorMsg);
        }
    };


    /**
     * 订单验证监听
     */
    VerifyPurchaseUtil.OnVerifyPurchaseListener onVerifyPurchaseListener = new VerifyPurchaseUtil.OnVerifyPurchaseListener() {
        @Override
        public void onVerifyFinish(GooglePurchase googlePurchase) {
            Log.d("XXXXX", "XXXXX onVerifyFinish ");
            try {
                // The order id and product id are sent to tracking only after verification
                // finishes successfully.
                DreamPub._adjust.of_track_moneypay(googlePurchase.getOrderId(),googlePurchase.getProductId());

            } catch (Exception e) {
                Log.d("XXXXX", "XXXXX onVerifyFinish " + e.toString());
            }
        }

        // A verification error is only logged, and the item granted in onPurchaseCompleted stays
        // granted.
        @Override
        public void onVerifyError(int responseCode,GooglePurchase googlePurchase) {
            // 验证失败
            Log.d("XXXXX", "XXXXX onVerifyError ");

        }
    };

    /**
     * 初始化监听器
     */
    GoogleBillingUtil.OnStartSetupFinishedListener onStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
        @Override
        public void onSetupSuccess() {
            try {

                // Every in-app purchase the helper returns is consumed by its token. A null list
                // skips this step, and the unconsumed-order query still runs.
                List<Purchase> purchase_list = GoogleBillingUtil.getInstance().queryPurchasesInApp();
                if (purchase_list != null)
                {
                    for(Purchase purchaseItem : purchase_list)
                    {
                        Log.d("XXXXX", "XXXXX onSetupSuccess.purchaseItem sku = " + purchaseItem.getSku() );
                        GoogleBillingUtil.getInstance().consumeAsync(purchaseItem.getPurchaseToken());
                    }
                }

                // The results of this query arrive in onQueryUnConsumeSuccess, which consumes each
                // returned order in the same way.
                GoogleBillingUtil.getInstance().queryUnConsumeOrders(activity);
                Log.d("XXXXX", "XXXXX onStartSetupFinishedListener.onSetupSuccess");
            }
            catch (Exception e)
            {
                Log.d("XXXXX", "XXXXX onStartSetupFinishedListener.onSetupSuccess Exception" + e.toString());
            }
        }

        // A setup failure is only logged and nothing retries it here, so later purchase attempts
        // depend on the helper's own state.
        @Override
        public void onSetupFail(int responseCode) {
            Log.d("XXXXX", "XXXXX onStartSetupFinishedListener.onSetupFail" + responseCode);
        }

        @Override
        public void onSetupError() {

            Log.d("XXXXX", "XXXXX onStartSetupFinishedListener.onSetupError");
        }
    };

    /**
     * 查询未消耗订单的回调
     */
    GoogleBillingUtil.OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener = new GoogleBillingUtil.OnQueryUnConsumeOrderListener() {

        @Override
        public void onQueryUnConsumeSuccess(int responseCode,List<GooglePurchase> googlePurchaseList) {
            //消耗订单
            if (googlePurchaseList == null) {
                return;
            }
            try {
                for (int i = 0; i < googlePurchaseList.size(); i++) {
                    GooglePurchase purchaseItem  = googlePurchaseList.get(i);
                    GoogleBillingUtil.getInstance().consumeAsync(purchaseItem.getPurchaseToken());
                }
                Log.d("XXXXX", "XXXXX onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess");
            }
            catch (Exception e)
            {
                Log.d("XXXXX", "XXXXX onQueryUnConsumeOrderListener.onQueryUnConsumeSuccess Exception" + e.toString());
            }

        }

        @Override
        public void onQueryUnConsumeFail(int responseCode,String errorMsg) {

        }
    };

    /**
     * Product detail query results are not used anywhere in this class.
     */
    GoogleBillingUtil.OnQueryFinishedListener onQueryFinishedListener = new GoogleBillingUtil.OnQueryFinishedListener() {
    @Override
    public void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList) {

        }

        @Override
    public void onQueryFail(int responseCode, String errorMsg, List<SkuDetails> skuDetailsList) {

        }

        @Override
    public void onQueryError() {

        }
    };

    /**
     * Consume results are only logged on success. Failures and repeated consumes are ignored.
     */
    GoogleBillingUtil.OnConsumeFinishedListener onConsumeFinishedListener = new GoogleBillingUtil.OnConsumeFinishedListener() {
    @Override
    public void onConsumeSuccess(String purchaseToken) {
             Log.d("XXXXX", "XXXXX onConsumeFinishedListener.onConsumeSuccess");
        }

        @Override
    public void onConsumeFail(int responseCode, String purchaseToken) {

        }

        @Override
    public void onRepeatConsume(String purchaseToken) {

        }
    };
    /**
     * Purchase history responses are received but not used.
     */
    GoogleBillingUtil.OnQueryHistoryQurchaseListener onQueryHistoryQurchaseListener = new GoogleBillingUtil.OnQueryHistoryQurchaseListener() {
    @Override
    public void onPurchaseHistoryResponse(String itemType, int responseCode, List<Purchase> purchases) {

        }
    };

    /**
     * Sends a "buy_without_verified" event before verification. ConcurrentHashMap rejects null
     * values, so a null level, model, version, SKU or order id makes put throw outside this try
     * block. That exception then goes to the catch in onPurchaseCompleted and skips the analytics
     * and verification steps.
     */
    void of_data_commit_without_verify(Purchase purchase)
    {
        Map<String, Object> map1 = new ConcurrentHashMap<>();
        map1.put("u_event","buy_without_verified");
        map1.put("u_level",DreamPub.is_current_level);
        map1.put("u_model",DreamPub.is_current_model);
        map1.put("u_resource_ver",DreamPub.is_current_level_version);
        map1.put("u_good_id",purchase.getSku());
        map1.put("u_google_order_id",purchase.getOrderId());
        Log.d("XXXXX", "XXXXX buy_without_verified " + "  is_current_level=" + DreamPub.is_current_level + "  is_current_model =" + DreamPub.is_current_model + " is_current_level_version = " +DreamPub.is_current_level_version);
        // Only a failure in trackEvent itself is caught here, and it is logged with the same
        // fields as a success.
        try {
            SDKAgent.trackEvent("qx_game_level", map1);
            Log.d("XXXXX", "XXXXX  buy_without_verified succ " + " SDKAgent.trackEvent( qx_game_level map1.length = "+ map1.size()  + "    orderid = " + purchase.getOrderId() + "  goodid=" + purchase.getSku());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("XXXXX", "XXXXX buy_without_verified error " + " SDKAgent.trackEvent( qx_game_level map1.length = "+ map1.size()  + "    orderid = " + purchase.getOrderId() + "  goodid=" + purchase.getSku());
        }
    }


    /**
     * Returns right after starting the purchase, and the outcome arrives later through
     * onPurchaseFinishedListener. If the start throws, the player sees a toast and AppActivity
     * gets buyItemFail, so the game is not left waiting.
     */
    public void of_buy(String id)
    {
        Log.d("ori_ad_facebook", " GoogleBillingUtil.getInstance().purchaseInApp " + " id = " + " " + id);
        try
        {
            // The id is passed as given, and nothing here checks it against inAppSKUS.
            GoogleBillingUtil.getInstance().purchaseInApp(activity, id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DreamPub.of_toast(activity,"Unable to connect to google service.");
            AppActivity.buyItemFail();
        }


    }


    /**
     * Maps the SKU to a buy name and then to a configured event. If the SKU has no matching event,
     * no business event is sent.
     */
    private void of_send_gameanalysis_purchase(Purchase purchase)
    {
        try
        {
            String strbuyname = DreamPub._adjust.of_get_buy_name_by_purchaseid(purchase.getSku());
            PubAdjust.PubAdjustEvent myevent = DreamPub._adjust.of_get_by_id(strbuyname);
            if (null == myevent)
            {
                return;
            }
            // 金额换算为美分，四舍五入避免浮点误差
            GameAnalytics.addBusinessEventWithCurrency( "USD",  (int ) Math.round( myevent.money_dollar * 100.0), "MONEY", purchase.getSku(), "BUY",  purchase.getOriginalJson(), "google_play",   purchase.getSignature());
        }
        catch (Exception e)
        {
            // Failures here are only printed, so a missing analytics event never blocks the
            // verification call that follows in onPurchaseCompleted.
            e.printStackTrace();
        }

    }

}
