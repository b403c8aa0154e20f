/*
 * Stand-in for Facebook's app events (com.facebook.appevents), a service that is not rebuilt
 * here: it logs each event with its value and parameters.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d("AppEventsLogger", "logEvent " + eventName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.d("AppEventsLogger", "logEvent " + eventName + " " + valueToSum + " " + parameters);
    }
}
