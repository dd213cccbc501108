/*
 * Prepares batches of stored analytics events before they are passed on: correctEvents parses a
 * JSON array string and, for each event object, runs insertCommonProperties, fillCyreLioId and
 * correctEventTime in turn, then hands the events that survive to a callback as a JSON array
 * string. An event either arrives wrapped, with the real event under "body" beside the
 * time_calibrated, time_device and time_session_id keys, or arrives bare, and the two has...
 * checks decide which path it takes. Time correction turns a boot-clock #event_time into
 * wall-clock time using SessionManager's session base and event times, so it depends on that
 * shared session state being set. EventProcessor itself holds no fields, and one lazily built
 * instance is shared through getLazyInstance and InstanceHolder.
 */
package analytics.property;

import android.os.SystemClock;

import ai.cyrelio.analytics.utils.CommonPropsUtil;
import sdk.analytics.core.utils.SessionManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventProcessor {

    /**
     * InstanceHolder only gives access to the lazy instance and keeps no state of its own.
     */
    public static final InstanceHolder holder = new InstanceHolder();
    /**
     * In SYNCHRONIZED mode, threads that reach the value first at the same time still cause
     * EventProcessorFactory to run once, and all of them get the same EventProcessor.
     */
    public static final Lazy<EventProcessor> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, EventProcessorFactory.INSTANCE);

    public static final class InstanceHolder {
        @NotNull
        public final EventProcessor getInstance() {
            return getLazyInstance().getValue();
        }
    }

    @NotNull
    public static Lazy<EventProcessor> getLazyInstance() {
        return instance;
    }

    @NotNull
    public final JSONObject insertCommonProperties(@NotNull JSONObject eventInfo) throws JSONException {
        // The flag is removed whenever it is true, even when the body is missing or is not a track
        // event, so the step runs at most once per event. The properties object is changed in
        // place and the same eventInfo is returned.
        if (eventInfo.optBoolean("temp_extra_delay_insert_common", false)) {
            eventInfo.remove("temp_extra_delay_insert_common");
            JSONObject body = eventInfo.optJSONObject("body");
            // Only bodies whose #event_type is exactly "track" qualify; a missing type reads as ""
            // and is skipped.
            if (body != null && Objects.equals(body.optString("#event_type", ""), "track")) {
                JSONObject properties = body.optJSONObject("properties");
                if (properties != null) {
                    CommonPropsUtil.INSTANCE.mergeProperties(properties);
                }
            }
        }
        return eventInfo;
    }

    public final void correctEvents(@NotNull String data, @NotNull Function1<? super String, Unit> correctFinish) {
        try {
            // A string that is not a JSON array, or any element that is not an object, throws
            // JSONException, and the whole batch then ends as "" in the callback, with no partial
            // result.
            JSONArray array = new JSONArray(data);
            int length = array.length();
            if (length == 0) {
                // An empty array also reports "", the same value that a parse failure gives.
                correctFinish.invoke("");
                return;
            }

            // Order matters: common properties first, then the CyreLio id, then time. Events
            // that get no id or fail time calibration are left out of the result.
            JSONArray correctedEventInfo = new JSONArray();
            for (int index = 0; index < length; index++) {
                JSONObject newEventInfo = array.getJSONObject(index);
                if (newEventInfo != null) {

                    //插入通用属性
                    newEventInfo = insertCommonProperties(newEventInfo);

                    //拼装DataTowerId
                    newEventInfo = fillCyreLioId(newEventInfo);

                    if (newEventInfo != null) {
                        //校准事件时间
                        newEventInfo = correctEventTime(newEventInfo);
                        if (newEventInfo != null) {
                            // Wrapped events are added as their body object, because time
                            // calibration returns the body. Events without time_calibrated and
                            // body keys are added as they came in.
                            correctedEventInfo.put(newEventInfo);
                        }
                    }
                }
            }

            String correctedInfo = correctedEventInfo.toString();
            // The callback runs once per call, on the calling thread, with either this array
            // string or "".
            correctFinish.invoke(correctedInfo);
        } catch (JSONException e) {
            correctFinish.invoke("");
        }
    }

    @Nullable
    public final JSONObject calibrateSessionEventTime(@NotNull JSONObject eventInfo) throws JSONException {
        long eventTime1970;
        // A missing time_device reads as 0 and a missing time_session_id as "", and either one
        // makes the method return null, so correctEvents drops the event.
        long deviceTime = eventInfo.optLong("time_device", 0L);
        String sessionId = eventInfo.optString("time_session_id");
        if (deviceTime != 0L && sessionId != null && !Objects.equals(sessionId, "")) {
            JSONObject event = eventInfo.optJSONObject("body");
            if (event != null) {
                long eventTimeBootTime = event.optLong("#event_time", 0L);
                // An already calibrated event keeps its #event_time; the put only stores the value
                // back as a long.
                if (eventInfo.optBoolean("time_calibrated")) {
                    event.put("#event_time", eventTimeBootTime);
                    return event;
                }
                SessionManager.Companion sessionState = SessionManager.Companion;
                long sessionBaseTime = sessionState.getInstance().getSessionBaseTime();
                long sessionEventTime = sessionState.getInstance().getSessionEventTime();
                long offsetBoot = sessionEventTime - eventTimeBootTime;
                // Both session times must be non-zero for a conversion; otherwise null is returned
                // and the event is dropped.
                if (sessionBaseTime != 0L && sessionEventTime != 0L) {
                    if (Objects.equals(sessionId, sessionState.getInstance().sessionId)) {
                        // For the same session, the boot-clock time is shifted onto the session's
                        // wall-clock base. For example, base 1,000,000, session event time 50,000
                        // and event time 20,000 give 1,000,000 − 30,000 = 970,000.
                        eventTime1970 = eventTimeBootTime - sessionEventTime + sessionBaseTime;
                        event.put("#event_time", eventTime1970);
                        return event;
                    }
                    // For an event from another session, offsetBoot (how far sessionEventTime lies
                    // after the event on the boot clock) is compared with offset1970 (the same gap
                    // on the device clock). Matching signs and a difference under 300,000 ms keep
                    // the boot-based time: 30,000 against 31,000 passes, while 30,000 against
                    // −5,000 falls back to time_device.
                    long offset1970 = sessionState.getInstance().getSessionDeviceTime() - deviceTime;
                    // Both branches give the same time. They differ only in that the untrusted
                    // fallback also writes time_trusted false into the event's properties.
                    if (sessionState.getInstance().isTimeTrusted()) {
                        eventTime1970 = offsetBoot * offset1970 > 0 && Math.abs(offsetBoot - offset1970) < 300_000 /*allow 5 min delay*/ ? eventTimeBootTime - sessionEventTime + sessionBaseTime : deviceTime;
                    } else if (offsetBoot * offset1970 > 0 && Math.abs(offsetBoot - offset1970) < 300_000 /*allow 5 min delay*/) {
                        eventTime1970 = eventTimeBootTime - sessionEventTime + sessionBaseTime;
                    } else {
                        eventTime1970 = deviceTime;
                        JSONObject properties = event.optJSONObject("properties");
                        if (properties != null) {
                            properties.put("time_trusted", false);
                        }
                    }
                    event.put("#event_time", eventTime1970);
                    return event;
                }
            }
            return null;
        }
        return null;
    }

    @Nullable
    public final JSONObject calibrateEventTime(@NotNull JSONObject eventInfo) throws JSONException {
        long elapsedTime;
        JSONObject event = eventInfo.optJSONObject("body");
        if (event != null) {
            // A body without #event_time gets the current boot clock, so it is treated as
            // happening now.
            long eventTimeBootTime = event.optLong("#event_time", SystemClock.elapsedRealtime());
            if (eventInfo.optBoolean("time_calibrated")) {
                event.put("#event_time", eventTimeBootTime);
                return event;
            }
            SessionManager.Companion sessionState = SessionManager.Companion;
            long sessionBaseTime = sessionState.getInstance().getSessionBaseTime();
            long sessionEventTime = sessionState.getInstance().getSessionEventTime();
            // Without both session times the event cannot be placed on the wall clock, so null is
            // returned and the event is dropped from the batch.
            if (sessionBaseTime != 0L && sessionEventTime != 0L) {
                // This is the same shift as the same-session case in calibrateSessionEventTime.
                elapsedTime = eventTimeBootTime - sessionEventTime + sessionBaseTime;
                event.put("#event_time", elapsedTime);
                return event;
            }
        }
        return null;
    }

    @Nullable
    public final JSONObject fillCyreLioId(@NotNull JSONObject eventInfo) {
        try {
            String currentCyreLioId = PropertyManager.Companion.getInstance().getDtId();
            // With no current id the method returns null, so correctEvents drops the event.
            if (currentCyreLioId.length() == 0) {
                return null;
            }
            // Wrapped events get the id on their body and bare events on the top-level object. The
            // wrapper is still the value returned, so correctEventTime can see its time keys.
            JSONObject event = hasCalibrationBody(eventInfo) ? eventInfo.optJSONObject("body") : eventInfo;
            if (event != null) {
                CharSequence eventCyreLioId = event.optString("#dt_id");
                boolean isEmptyId = true;
                if (eventCyreLioId.length() != 0) {
                    isEmptyId = false;
                }
                // An id already on the event is kept; only a missing or empty #dt_id is filled in.
                if (isEmptyId) {
                    event.put("#dt_id", currentCyreLioId);
                }
                return eventInfo;
            }
            // This is reached when the body key exists but its value is not a JSON object.
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Nullable
    public final JSONObject correctEventTime(@NotNull JSONObject oldEventInfo) {
        try {
            // The fuller check comes first because every event with all four keys also passes
            // hasCalibrationBody. Events that pass neither check go through unchanged.
            return hasFullTimeInfo(oldEventInfo) ? calibrateSessionEventTime(oldEventInfo) :
                    (hasCalibrationBody(oldEventInfo) ? calibrateEventTime(oldEventInfo) : oldEventInfo);
        } catch (JSONException e) {
            return null;
        }
    }

    public final boolean hasCalibrationBody(@NotNull JSONObject eventInfo) {
        // Only the presence of the keys is tested, so a time_calibrated of false still counts.
        return eventInfo.has("time_calibrated") && eventInfo.has("body");
    }

    public final boolean hasFullTimeInfo(@NotNull JSONObject eventInfo) {
        return eventInfo.has("time_calibrated") && eventInfo.has("body")
                && eventInfo.has("time_device") && eventInfo.has("time_session_id");
    }
}
