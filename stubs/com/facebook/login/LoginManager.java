/*
 * Stand-in for Facebook's SDK (com.facebook.login), a sign-in service that is not rebuilt here.
 * Login starts the login screen for a result; the result that comes back through the
 * CallbackManager becomes onSuccess (its token becomes the current one), onCancel or onError.
 * The screen answers with the extras "access_token", "user_id" and "expires_in" (seconds), or
 * "error".
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManager.ResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        String token = data == null ? null : data.getStringExtra("access_token");
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else if (resultCode != Activity.RESULT_OK || token == null) {
                            callback.onError(new FacebookException(
                                    data == null ? "no result" : data.getStringExtra("error")));
                        } else {
                            AccessToken accessToken = new AccessToken(token,
                                    data.getStringExtra("user_id"), new Date(System.currentTimeMillis()
                                            + data.getLongExtra("expires_in", 0) * 1000));
                            AccessToken.setCurrentAccessToken(accessToken);
                            callback.onSuccess(new LoginResult(accessToken));
                        }
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d("FacebookSdk", "logInWithReadPermissions " + permissions);
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        Log.d("FacebookSdk", "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
