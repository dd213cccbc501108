/*
 * Checks the session events that follow an activity's lifecycle, what the SDK's store gives back
 * when opened again, and that an error answer from a collector keeps events for a later flush.
 * Each test builds on SdkTestBase's started SDK and its shared collector.
 */
package sdktest

import android.app.Activity
import app.sdk.api.CyreLioApi
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSystemClock
import sdk.analytics.core.lifecycle.ActivityTracker
import sdk.cyrelio.config.SdkConfig
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

class StoreAndSessionTest : SdkTestBase() {

    @Test
    fun foregroundAndBackgroundGiveSessionStartAndEnd() {
        // setup brings the activity to the foreground, which starts a session.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        // Five seconds of boot clock after the start, pausing and stopping the activity ends the
        // session.
        screen.pause().stop()
        val start = properties("#session_start")
        assertTrue(start.getBoolean("#is_first_time"))
        assertTrue(!start.getBoolean("#resume_from_background"))
        // A 5000 to 6000 ms range allows for time passing beyond the 5 s advance.
        assertTrue(properties("#session_end").getLong("#session_duration") in 5000L..6000L)
    }

    @Test
    fun storedValuesAreReadBackWhenTheStoreIsOpenedAgain() {
        CyreLioApi.setDeviceId("stored-device")
        CyreLioApi.setUserId("stored-user")
        CyreLioApi.setSuperProperties(JSONObject().put("kept", true))
        // Drained so that all three writes are stored before the store is read again.
        drain()
        // A second tracker opens the same store, and its tasks' deferred values give back what was
        // saved.
        val reopened = ActivityTracker.register(app)
        runBlocking {
            assertEquals("stored-device", reopened.dtIdTask().deferred.await())
            assertEquals("stored-user", reopened.acidTask().deferred.await())
            assertTrue(reopened.staticPropertiesTask().deferred.await().getBoolean("kept"))
        }
    }

    @Test
    fun anErrorAnswerKeepsTheEventsForTheNextFlush() {
        val refusals = AtomicInteger()
        // Answers HTTP 200 but puts code 1 in the body, and counts each request.
        val refusing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        refusing.createContext("/") { exchange ->
            refusals.incrementAndGet()
            val body = """{"code":1,"msg":"refused"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        refusing.start()
        try {
            // Points the shared config at the refusing server; the finally block restores the
            // collector for later tests.
            SdkConfig.instance.serverUrl = "http://127.0.0.1:${refusing.address.port}/collect"
            CyreLioApi.track("kept_event", JSONObject())
            CyreLioApi.flushEvents()
            // Waits up to 10 s, in 100 ms steps, for the first refused request.
            for (i in 0 until 100) if (refusals.get() == 0) Thread.sleep(100)
            assertTrue(refusals.get() > 0)
        } finally {
            SdkConfig.instance.serverUrl = collectorUrl
            refusing.stop(0)
        }
        // Back on the collector, a new flush delivers kept_event, so the refused send did not drop
        // it.
        CyreLioApi.flushEvents()
        event("kept_event")
    }
}
