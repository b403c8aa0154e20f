/*
 * Stand-in for Facebook's SDK (com.facebook), a sign-in service that is not rebuilt here. There
 * is no Graph server, so every request is answered with an error response.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
            HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        Log.d("FacebookSdk", "GraphRequest " + httpMethod + " " + graphPath + " " + parameters
                + ": no Graph server here");
        // The callback runs before this method returns, unlike Facebook's, which calls back later.
        callback.onCompleted(new GraphResponse(null, new FacebookException("no Graph server")));
    }
}
