/*
 * Stand-in for Facebook's SDK (com.facebook), a sign-in service that is not rebuilt here. The
 * manager hands an activity result to the callback registered for its request code.
 */
package com.facebook;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** What a screen's result becomes for the callback registered on its request code. */
    interface ResultCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    class Impl implements CallbackManager {
        private final Map<Integer, ResultCallback> callbacks = new HashMap<Integer, ResultCallback>();

        public void registerCallback(int requestCode, ResultCallback callback) {
            callbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultCallback callback = callbacks.get(requestCode);
            Log.d("FacebookSdk", "CallbackManager.onActivityResult " + requestCode + "," + resultCode
                    + " registered=" + (callback != null));
            if (callback == null) {
                return false;
            }
            callback.onActivityResult(resultCode, data);
            return true;
        }
    }
}
