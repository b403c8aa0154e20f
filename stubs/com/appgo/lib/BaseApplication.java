/*
 * Stand-in for the ad SDK's Application (com.appgo.lib), an ad service that is not rebuilt here:
 * it only logs its start.
 */
package com.appgo.lib;

import android.app.Application;
import android.util.Log;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("SDKAgent", "BaseApplication.onCreate " + getClass().getName());
    }
}
