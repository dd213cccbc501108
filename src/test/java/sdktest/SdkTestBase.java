/*
 * Gives each test an SDK initialized and started afresh against one local collector shared by the
 * whole run. The collector's record is cleared once startup's queued work is done. The helpers
 * either wait for CrashQueue and the main looper, or poll the collector's record in 100 ms steps.
 */
package sdktest;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import app.sdk.api.AnalyticsFacade;
import app.sdk.api.CyreLioApi;
import app.taskqueue.CrashQueue;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Starts the SDK as an app does, against the collector stand-in, on a device that granted the
 * SDK's permissions and has an Android ID.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so the first test starts the collector and later tests reuse it; nothing here stops
     * it.
     */
    static HttpServer collector;
    static String collectorUrl;
    Application app;

    @Before
    public void startSdk() throws Exception {
        if (collector == null) {
            // Port 0 lets the system choose a free port, which is read back for the URL.
            collector = StandInServer.start(0);
            collectorUrl = "http://127.0.0.1:" + collector.getAddress().getPort() + "/collect";
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-android-id");
        // The "init_common" property given here shows up on every track event, as SdkApiTest
        // checks.
        AnalyticsFacade.initWithProperties(app, "test-app", collectorUrl, "test", true, 2, false,
                new JSONObject().put("init_common", "yes"));
        CyreLioApi.start();
        // Drained before clearing, so what startup queued has run and each test then reads mainly
        // its own events.
        drain();
        StandInServer.received.clear();
    }

    /** Waits until the tasks queued on CrashQueue so far, and those they queue, have run. */
    static void drain() throws InterruptedException {
        // Three rounds cover tasks that queue further tasks. If A queues B and B queues C, round
        // one's latch runs after A, round two's after B, and round three's after C.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            CrashQueue.getInstance().post(done::countDown);
            done.await(10, TimeUnit.SECONDS);
        }
        // Runs callbacks posted to the main thread, such as the id listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events of that name the collector received, waiting up to ten seconds for the first. */
    static List<JSONObject> events(String name, long waitMillis) throws InterruptedException {
        List<JSONObject> found = new ArrayList<>();
        // With waitMillis 0 there is a single look. Otherwise it retries every 100 ms until a
        // match appears or the wait is used up; 10_000 gives about 101 looks.
        for (long waited = 0; found.isEmpty() && waited <= waitMillis; waited += 100) {
            // The list is locked while read, so a copy is built from a steady list.
            synchronized (StandInServer.received) {
                for (JSONObject event : StandInServer.received) {
                    if (name.equals(event.optString("#event_name"))) {
                        found.add(event);
                    }
                }
            }
            if (found.isEmpty()) {
                Thread.sleep(100);
            }
        }
        return found;
    }

    static JSONObject event(String name) throws Exception {
        return event(name, null);
    }

    /** The first event of that name, with a non-empty value under key where key is not null. */
    static JSONObject event(String name, String key) throws Exception {
        // Up to about 101 single looks, 100 ms apart, before giving up with an AssertionError.
        for (long waited = 0; waited <= 10_000; waited += 100) {
            for (JSONObject event : events(name, 0)) {
                // A key whose value is missing or empty does not match.
                if (key == null || !event.getJSONObject("properties").optString(key).isEmpty()) {
                    return event;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + name + " at the collector");
    }

    static JSONObject properties(String name) throws Exception {
        // optJSONObject gives null when the event has no properties object.
        return event(name).optJSONObject("properties");
    }
}
