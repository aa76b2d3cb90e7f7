package com.game.cookies;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.game.cookies.api.CookieNetRequest;
import com.game.cookies.server.CatalogServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs the app as Robolectric starts it from the manifest, against the stub catalog
 * server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CookieTestBase {

    public CatalogServer mServer;

    @Before
    public void startServer() {
        mServer = CatalogServer.start();
        CookieNetRequest.sBaseUrl = mServer.baseUrl();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest ToastView toast, or null. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}
