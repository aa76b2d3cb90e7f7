/*
 * Callback pair for a request whose reply is a JSON object.
 */
package com.game.cookies.publics.net;

import org.json.JSONObject;

public interface OkHttpObjectResult {
    void onSuccess(JSONObject object);

    void onFailure(String message);
}
