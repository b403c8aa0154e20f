/*
 * Starts the game's Android side. onCreate configures Adjust and Umeng, then builds the ad,
 * tracking, Facebook and payment helpers and stores them in statics that DreamPub and this class
 * expose. Later lifecycle callbacks forward to those helpers: resume and pause go to Adjust and
 * PubAdjustNew, activity results go to Facebook and Google Pay, and destroy lets Google Pay
 * release its connection before the activity ends. The statics stay null until onCreate has run.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.common.util.PubGooglePay;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.help.plugin.AvidlyInterface;
import org.cocos2dx.help.plugin.DreamPub;
import org.cocos2dx.help.plugin.PubAdjust;
import org.cocos2dx.help.plugin.PubAdjustNew;
import org.cocos2dx.help.plugin.PubFacebook;
import org.cocos2dx.help.plugin.PubPayUseSDk;

/**
 * The start: creates the plug-ins that the native game calls and forwards the lifecycle to them.
 */
public class AppActivity extends Activity {
    // The app's Adjust token (12 characters): fill in the app's own.
    static final String ADJUST_APP_TOKEN = "YOURAPPTOKEN";

    /**
     * Reassigned on every onCreate, so a second launch replaces the helpers the first one built.
     */
    public static PubFacebook _facebook;
    public static PubPayUseSDk _pay;
    public static PubGooglePay _google_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("XXXXX", "XXXXX AppActivity.onCreate");
        // Adjust.onCreate receives the finished config, so the log level has to be set before that
        // call.
        AdjustConfig adjustConfig = new AdjustConfig(this, ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_SANDBOX);
        adjustConfig.setLogLevel(LogLevel.DEBUG); // a run's log shows each event that Adjust queues
        Adjust.onCreate(adjustConfig);
        UMGameAgent.init(this);

        AvidlyInterface.initad(this);
        DreamPub._adjust = new PubAdjust(this);
        DreamPub._adjust_new = new PubAdjustNew(this);
        _facebook = new PubFacebook(this);
        _pay = new PubPayUseSDk(this);
        _google_pay = new PubGooglePay(this);
        // Reads fields of several helpers, so it must stay after all of them are built;
        // AppActivityTest sees the launch count go from 1 to 2 across two starts.
        Log.d("XXXXX", "XXXXX AppActivity parts going: Adjust, UMGameAgent, AvidlyInterface guid = "
                + AvidlyInterface.ls_guid_current + ", PubAdjust, PubAdjustNew launches = "
                + DreamPub._adjust_new.il_start_times_oncreate + ", PubFacebook, PubPayUseSDk, PubGooglePay ready = "
                + _google_pay.is_ready);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PubAdjustNew.onResume also advances the day streak, as PubAdjustNewTest shows.
        Adjust.onResume();
        DreamPub._adjust_new.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
        DreamPub._adjust_new.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to both helpers; PubGooglePayTest shows that the billing helper handles
        // only its own RC_REQUEST code.
        _facebook.onActivityResult(requestCode, resultCode, data);
        _google_pay.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The billing helper is torn down before super.onDestroy; afterwards PubGooglePayTest
        // expects its mHelper to be null and the billing connection ended.
        _google_pay.onDestroy();
        super.onDestroy();
    }

    /** A purchase's result for the game; the native game is not part of this code. */
    public static void buyItemOk(String as_sku) {
        // Only logs the SKU; PubGooglePayTest counts these lines to tell a granted purchase from a
        // failed one.
        Log.d("XXXXX", "XXXXX AppActivity.buyItemOk " + as_sku);
    }

    public static void buyItemFail() {
        Log.d("XXXXX", "XXXXX AppActivity.buyItemFail");
    }
}
