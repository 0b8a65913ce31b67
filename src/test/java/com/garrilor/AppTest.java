/*
 * Sets up each Robolectric test so the app's network calls reach a local MockWebServer and its
 * AsyncTasks wait on a paused executor until the test runs them. A test queues replies with reply,
 * drives the app, calls runTasks to run the background work and then the main-thread callbacks it
 * posted, and reads the sent form with posted. The server listens on the loopback address at the
 * port taken from Constants.SERVER_URL, so the app's own base URL points at it.
 */
package com.garrilor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garrilor.utils.Constants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the tests: the app's API server is a MockWebServer at Constants.SERVER_URL, and the
 * app's AsyncTasks run when a test says so.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final MockWebServer server = new MockWebServer();
    /**
     * AsyncTasks collect here instead of running at once; nothing runs until runAll.
     */
    protected final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startServer() throws IOException {
        // Done before any activity is built, so tasks started during creation land on the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        server.start(InetAddress.getByName("127.0.0.1"), URI.create(Constants.SERVER_URL).getPort());
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * Replies are served in queue order, one per request, so enqueue them before running the task
     * that sends.
     */
    protected void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** Runs the queued AsyncTasks, then what they posted to the main thread. */
    protected void runTasks() {
        background.runAll();
        // idle(0) runs only main-thread work that is already due, such as onPostExecute; delayed
        // posts stay queued.
        idle(0);
    }

    /**
     * Moves the paused main looper's clock forward and runs everything that falls due within that
     * time.
     */
    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The form fields of the next request that the app posted. */
    protected Map<String, String> posted() throws InterruptedException {
        // Waits up to 5 seconds; requests are taken in the order the server received them.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        Map<String, String> fields = new HashMap<>();
        // Parses a URL-encoded form body; the split limit of 2 keeps an '=' inside a value, so
        // "a=1&b=x%3Dy" gives a to "1" and b to "x=y".
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
