/*
 * Stand-in for Facebook's SDK (com.facebook), a sign-in service that is not rebuilt here. The
 * current token is the one the last login gave; there is no server to refresh it.
 */
package com.facebook;

import android.util.Log;

import java.util.Date;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Held only in memory here; the SDK also saves it to its cache.
        current = accessToken;
    }

    public static void refreshCurrentAccessTokenAsync() {
        Log.d("FacebookSdk", "refreshCurrentAccessTokenAsync: no Graph server here, token kept: " + current);
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + ", expires=" + expires + "}";
    }
}
