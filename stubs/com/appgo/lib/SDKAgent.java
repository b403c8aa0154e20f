/*
 * Stand-in for the ad SDK's agent (com.appgo.lib), an ad service and its server that are not
 * rebuilt here: it logs what it receives and shows no ad.
 */
package com.appgo.lib;

import android.util.Log;

import java.util.Map;

public class SDKAgent {

    public static void trackEvent(String name, Map<String, ?> params) {
        Log.d("SDKAgent", "trackEvent " + name + " " + params);
    }

    public static void showVideo(String page) {
        Log.d("SDKAgent", "showVideo " + page + ": no ad service here, no video shown");
    }
}
