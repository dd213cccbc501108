package ai.cyrelio.analytics.utils

import sdk.analytics.core.lifecycle.ActivityTracker
import app.taskqueue.CrashQueue
import org.json.JSONObject
import java.util.UUID

object CommonPropsUtil {
    var staticProperties = JSONObject()
        private set
    var dynamicPropertiesProvider: (()-> JSONObject?)? = null

    internal suspend fun initProperties() {
        // When the tracker, its storage manager or the deferred value is missing, the current
        // static properties stay unchanged.
        staticProperties = ActivityTracker.getInstance()?.staticPropertiesTask()?.deferred?.await() ?: return
    }

    private fun applyStaticProperties(properties: JSONObject) {
        // A new object gets each key copied in, so keys the caller adds or removes afterwards
        // don't change the stored set.
        staticProperties = JSONObject()
        properties.keys().forEach { staticProperties.put(it, properties[it]) }
        ActivityTracker.getInstance()?.updateStaticProperties(staticProperties)
    }

    private fun resetStaticProperties() {
        staticProperties = JSONObject()
        ActivityTracker.getInstance()?.updateStaticProperties(staticProperties)
    }

    fun setStaticProperties(properties: JSONObject) {
        CrashQueue.getInstance().post { applyStaticProperties(properties) }
    }

    fun clearStaticProperties() {
        CrashQueue.getInstance().post { resetStaticProperties() }
    }

    // Keys already present in json win over dynamic properties, which win over static ones.
    fun mergeProperties(json: JSONObject) {
        try {
            // A provider that is null, returns null or throws contributes nothing.
            dynamicPropertiesProvider?.invoke() ?: JSONObject()
        } catch (e: Throwable) {
            JSONObject()
        }.let { dynamic ->
            dynamic.keys().forEach { if (!json.has(it)) json.put(it, dynamic[it]) }
            staticProperties.keys().forEach { if (!json.has(it)) json.put(it, staticProperties[it]) }
        }
    }

    // A new unique id for each event, sent as its #event_syn
    @JvmStatic
    fun generateSyncId(): String = UUID.randomUUID().toString()

    fun generateSessionId(): String = UUID.randomUUID().toString()

    // Copies every key of from into to; keys already in to are overwritten.
    @JvmStatic
    fun copyProperties(from: JSONObject?, to: JSONObject, keys: List<String>?) {
        from?.keys()?.forEach { to.put(it, from[it]) }
    }
}
