/*
 * Stand-in for Facebook's SDK (com.facebook), a sign-in service that is not rebuilt here: it
 * logs the application id that the manifest gives it.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
        String applicationId = null;
        try {
            applicationId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("FacebookSdk", "sdkInitialize applicationId=" + applicationId);
    }
}
