/*
 * Stand-in for Facebook's SDK (com.facebook.share.widget), a sign-in service that is not rebuilt
 * here. show starts the request screen for a result; the result that comes back through the
 * CallbackManager becomes onSuccess or onCancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {

    public static final int REQUEST_CODE = 0xface + 9;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE,
                new CallbackManager.ResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onSuccess(new Result());
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    public void show(GameRequestContent content) {
        Log.d("FacebookSdk", "GameRequestDialog.show message=" + content.getMessage());
        Intent intent = new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putExtra("message", content.getMessage());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Empty, unlike Facebook's Result, which carries the request id and recipients.
     */
    public static final class Result {
    }
}
