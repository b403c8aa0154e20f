/*
 * Stand-in for Facebook's SDK (com.facebook), a sign-in service that is not rebuilt here.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookException error;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookException getError() {
        return error;
    }
}
