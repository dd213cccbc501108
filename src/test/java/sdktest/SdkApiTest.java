/*
 * Drives the public API after SdkTestBase has started the SDK and emptied the collector's record,
 * then reads what the collector received. It covers name rules, timers on Robolectric's boot
 * clock, storing while offline and flushing, super and user properties, and ids. Lookups poll,
 * since sending happens off the test thread.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.sdk.api.AnalyticsFacade;
import app.sdk.api.CyreLioApi;
import app.sdk.api.EventTracker;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class SdkApiTest extends SdkTestBase {

    @Test
    public void initIsReadyAndCustomEventsReachTheCollectorWithIdAndWallClockTime() throws Exception {
        // Already true here, because SdkTestBase drained CrashQueue after init, and isReady turns
        // true at the end of init's task.
        assertTrue(CyreLioApi.companion.isReady());
        long before = System.currentTimeMillis();
        // Three different entry points, and each event reaches the collector.
        CyreLioApi.track("level_up", new JSONObject().put("level", 2));
        CyreLioApi.companion.trackTimed("boss_fight", new JSONObject());
        EventTracker.trackEvent("shop_open", new JSONObject());

        JSONObject levelUp = event("level_up");
        assertEquals(2, levelUp.getJSONObject("properties").getInt("level"));
        // init_common comes from the common properties SdkTestBase gives at init, which init
        // merges into the super properties.
        assertEquals("yes", levelUp.getJSONObject("properties").getString("init_common"));
        // Without setDeviceId, a dtId is still present, since the SDK generates one.
        assertFalse(levelUp.getString("#dt_id").isEmpty());
        long time = levelUp.getLong("#event_time");
        // The event is tracked on the boot clock but arrives in wall-clock time. A minute either
        // side of the real time at the call is accepted.
        assertTrue("wall-clock time: " + time, time >= before - 60_000 && time <= System.currentTimeMillis() + 60_000);
        event("boss_fight");
        event("shop_open");
    }

    @Test
    public void trackRefusesAReservedName() throws Exception {
        CyreLioApi.track("#level_up", new JSONObject());
        CyreLioApi.track("bad_props", new JSONObject().put("#level", 1));
        CyreLioApi.track("after", new JSONObject());
        // Waiting for the later event first gives the refused ones time to arrive had they been
        // sent, so a single look (wait 0) is enough for them.
        event("after");
        assertTrue(events("#level_up", 0).isEmpty());
        // A '#' key in the properties refuses the whole event, just as a '#' name does.
        assertTrue(events("bad_props", 0).isEmpty());
    }

    @Test
    public void aPausedTimerLeavesOutThePausedSpan() throws Exception {
        EventTracker.startTimer("match");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        EventTracker.pauseTimer("match");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        EventTracker.resumeTimer("match");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        EventTracker.trackEvent("match", new JSONObject());
        // The timer runs 1 s, is paused for 5 s, then runs 2 s more. So 1,000 + 2,000 = 3000 ms,
        // and the paused span is left out.
        assertEquals(3000, properties("match").getLong("#event_duration"));
    }

    @Test
    public void flushSendsWhatIsStoredOnceTheNetworkIsBack() throws Exception {
        // Without this permission nothing is sent; two seconds later the event has still not
        // arrived.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        CyreLioApi.track("offline_one", new JSONObject());
        Thread.sleep(2000);
        assertTrue(events("offline_one", 0).isEmpty());
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // After the permission comes back, one flush sends the stored event.
        AnalyticsFacade.flush();
        event("offline_one");

        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        for (int i = 0; i < 60; i++) {
            CyreLioApi.track("offline_two", new JSONObject().put("n", i));
        }
        // Drained so that all 60 events are stored before the flush.
        drain();
        Thread.sleep(2000);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        CyreLioApi.flushEvents();
        List<JSONObject> sent = events("offline_two", 10_000);
        // After the first arrival within 10 s, the loop waits up to 5 s more for all 60, in 100 ms
        // steps.
        for (int waited = 0; sent.size() < 60 && waited < 5_000; waited += 100) {
            Thread.sleep(100);
            sent = events("offline_two", 0);
        }
        assertEquals("one flush sends more than one batch", 60, sent.size());
    }

    @Test
    public void superPropertiesGoOnEveryTrackEventAfterTheCall() throws Exception {
        CyreLioApi.setSuperProperties(new JSONObject().put("a", 1));
        CyreLioApi.setSuperPropertiesStrict(new JSONObject().put("b", new JSONArray().put(1)));
        CyreLioApi.setPublicProperties(new JSONObject().put("c", 3));
        // After these calls only b and c remain: a was set, then unset.
        CyreLioApi.unsetSuperProperty("a");
        CyreLioApi.track("with_supers", new JSONObject());
        JSONObject props = properties("with_supers");
        assertFalse(props.has("a"));
        assertEquals(1, props.getJSONArray("b").getInt(0));
        assertEquals(3, props.getInt("c"));
        try {
            // A non-array value through the strict call throws IllegalArgumentException on the
            // caller's thread, so the try catches it.
            CyreLioApi.setSuperPropertiesStrict(new JSONObject().put("d", 4));
            fail("a non-array value is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void userPropertiesBecomeUserEvents() throws Exception {
        CyreLioApi.setUserProperties("{\"nick\": \"al\"}");
        CyreLioApi.setUserProfile(new JSONObject().put("#reserved", 1));
        CyreLioApi.setUserPropertiesStrict(new JSONObject().put("tags", new JSONArray().put("vip")));
        CyreLioApi.setUserPropertiesOnce(new JSONObject().put("first_seen", "today"));
        CyreLioApi.unsetUserProperties("nick", "tags");
        // Two calls send #user_set, so each lookup picks the event by the key it carries.
        assertEquals("today", event("#user_set_once", "first_seen").getJSONObject("properties").getString("first_seen"));
        assertEquals("al", event("#user_set", "nick").getJSONObject("properties").getString("nick"));
        assertEquals("vip", event("#user_set", "tags").getJSONObject("properties").getJSONArray("tags").getString(0));
        JSONObject unset = properties("#user_unset");
        assertTrue(unset.isNull("nick") && unset.isNull("tags"));
        // The "#reserved" key never shows on a #user_set event, whether only the key or the whole
        // event is dropped.
        assertTrue(events("#user_set", 0).stream().noneMatch(e -> e.optJSONObject("properties").has("#reserved")));
    }

    @Test
    public void idsReachTheEventsAndTheListener() throws Exception {
        AtomicReference<String> heard = new AtomicReference<>();
        AtomicReference<Thread> on = new AtomicReference<>();
        CyreLioApi.registerListener(id -> { heard.set(id); on.set(Thread.currentThread()); });
        // drain ends by idling the main looper, which is where the listener is called.
        drain();
        // The id has 64 characters, the length of DtIdGenerator's hex digest.
        assertEquals(64, heard.get().length());
        assertEquals(Looper.getMainLooper().getThread(), on.get());

        CyreLioApi.setUserId("user-7");
        CyreLioApi.setDeviceId("device-7");
        CyreLioApi.track("after_ids", new JSONObject());
        JSONObject event = event("after_ids");
        assertEquals("user-7", event.getString("#acid"));
        // The given device id replaces the generated one on later events.
        assertEquals("device-7", event.getString("#dt_id"));
    }
}
