/*
 * Callback pair for a request whose reply is a JSON array.
 */
package com.game.cookies.publics.net;

import org.json.JSONArray;

public interface OkHttpArrayResult {
    void onSuccess(JSONArray array);

    void onFailure(String message);
}
