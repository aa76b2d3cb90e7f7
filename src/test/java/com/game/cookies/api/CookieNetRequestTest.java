package com.game.cookies.api;

import static org.junit.Assert.*;

import android.os.Looper;

import com.game.cookies.CookieTestBase;
import com.game.cookies.publics.net.OkHttpObjectResult;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;

public class CookieNetRequestTest extends CookieTestBase {

    // the failure message, failing the test if it arrives off the main thread or as a success
    static String failure() {
        AtomicReference<String> message = new AtomicReference<>();
        CookieNetRequest.getGameList(new OkHttpObjectResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                message.set("success");
            }

            @Override
            public void onFailure(String ex) {
                message.set(Looper.myLooper() == Looper.getMainLooper() ? ex : "off main");
            }
        });
        waitFor(() -> message.get() != null);
        return message.get();
    }

    // a non-2xx answer reaches onFailure on the main thread
    @Test
    public void serverErrorReachesOnFailure() {
        mServer.failNext(503);
        assertEquals("HTTP 503", failure());
    }

    // a refused connection reaches onFailure on the main thread
    @Test
    public void refusedConnectionReachesOnFailure() {
        mServer.stop();
        assertTrue(failure().contains("ConnectException"));
    }
}
