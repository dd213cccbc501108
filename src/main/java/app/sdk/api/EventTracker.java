/*
 * Static entry points for tracking a named event and for starting, pausing and resuming a timer
 * for an event name. Each static method forwards to the single Companion instance, which rejects
 * null arguments and then calls the matching method on AppInfo.Companion.getInstance().
 */
package app.sdk.api;

import androidx.annotation.Keep;

import sdk.cyrelio.noop.AppInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

@Keep
public class EventTracker {
    public static final class Companion {
        public Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Keep
        public final void trackEvent(final String event, final JSONObject properties) {
            // Both arguments are required, and the failure message refers to the event argument as
            // eventName.
            Intrinsics.checkNotNullParameter(event, "eventName");
            Intrinsics.checkNotNullParameter(properties, "properties");

            // Passes false as the second argument of track, the same value CyreLioApi.track uses;
            // CyreLioApi.trackTimed is the caller that passes true.
            AppInfo.Companion.getInstance().track(event, false, properties);
        }

        @Keep
        public final void startTimer(final String eventName) {
            Intrinsics.checkNotNullParameter(eventName, "eventName");

            // The timer calls identify the timer only by the event name string given here.
            AppInfo.Companion.getInstance().startTimer(eventName);
        }

        @Keep
        public final void pauseTimer(final String eventName) {
            Intrinsics.checkNotNullParameter(eventName, "eventName");

            AppInfo.Companion.getInstance().pauseTimer(eventName);
        }

        @Keep
        public final void resumeTimer(final String eventName) {
            Intrinsics.checkNotNullParameter(eventName, "eventName");

            AppInfo.Companion.getInstance().resumeTimer(eventName);
        }
    }

    /**
     * Built once at class initialization, and all four static methods forward to it.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    @Keep
    public static void trackEvent(final String event, final JSONObject properties) {
        companion.trackEvent(event, properties);
    }

    @Keep
    public static void startTimer(final String eventName) {
        companion.startTimer(eventName);
    }

    @Keep
    public static void pauseTimer(final String eventName) {
        companion.pauseTimer(eventName);
    }

    @Keep
    public static void resumeTimer(final String eventName) {
        companion.resumeTimer(eventName);
    }
}
