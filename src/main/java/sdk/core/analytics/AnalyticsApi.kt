/*
 * Each preset event is stamped with the boot clock at the moment of the call. It then goes to
 * EventTracker's default-argument entry on the shared tracker, with no callback.
 */
package sdk.core.analytics

import analytics.property.EventTracker
import android.os.SystemClock
import org.json.JSONObject

/**
 * The SDK's own track for its preset events: their names start with '#', so the name rules of a
 * user's track are skipped.
 */
object AnalyticsApi {
    fun track(eventName: String, properties: JSONObject) {
        // mask 8: the default (null) callback
        EventTracker.trackWithCallbackDefault(
            EventTracker.getInstance(), eventName, SystemClock.elapsedRealtime(), properties, null, 8, null
        )
    }
}
