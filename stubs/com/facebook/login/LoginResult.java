/*
 * Stand-in for Facebook's SDK (com.facebook.login), a sign-in service that is not rebuilt here.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
