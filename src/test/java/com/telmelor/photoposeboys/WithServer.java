/*
 * Gives each test a fresh MockWebServer and points api.url at it before the test runs, so
 * ApiClient sends every request there. waitFor then idles the main looper, where Retrofit delivers
 * callbacks, until a condition holds.
 */
package com.telmelor.photoposeboys;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Points ApiClient at a MockWebServer and runs the main looper while a test waits for a callback. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Queues the server's next answer: this JSON, or an HTTP 500 for null. */
    void answer(String json) {
        server.enqueue(json == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(json));
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Gives up silently after 300 rounds, about three seconds of real sleep. A condition that
        // never holds then fails at the test's next assertion rather than here.
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
