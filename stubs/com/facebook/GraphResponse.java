// Stand-in for the Facebook SDK (see README): a Graph answer, JSON or an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJSONObject;
    private final FacebookException mError;

    public GraphResponse(JSONObject jsonObject, FacebookException error) {
        mJSONObject = jsonObject;
        mError = error;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public FacebookException getError() {
        return mError;
    }
}
