/*
 * Events enter through insertEvent, which writes each one as a row in ActivityTracker's store and
 * reports a status code to the caller. Uploads are handed to this sender's own TaskQueue.
 * scheduleFlush lets a burst of calls share one delayed upload, while flush posts one at once. An
 * upload passes the oldest rows through EventProcessor and posts them to SdkConfig's serverUrl
 * with OkHttp. It then deletes the rows the collector confirmed by their "#event_syn" id and
 * repeats. Any failure keeps the rows for a later round.
 */
package analytics.property

import ai.cyrelio.analytics.utils.NetworkUtils
import app.taskqueue.TaskQueue
import app.taskqueue.launchSequential
import app.throttle.Logger
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import sdk.analytics.core.lifecycle.ActivityTracker
import sdk.cyrelio.config.SdkConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stores each event on the device and uploads the stored ones in batches to the config's
 * serverUrl. What was sent is deleted; what was not stays for the next flush.
 */
class EventSender private constructor() {
    private val queue = TaskQueue("EventSender")
    /**
     * True from the moment a delayed upload is scheduled until its delay ends; it keeps delays
     * from stacking up.
     */
    private val flushPending = AtomicBoolean(false)
    private val client = OkHttpClient()

    companion object {
        private const val FLUSH_DELAY_MS = 1000L
        private const val BATCH_SIZE = 50
        private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()

        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EventSender() }

        fun getInstance(): EventSender? = instanceHolder.value
    }

    fun insertEvent(name: String, event: JSONObject, syncId: String, callback: ((Int, String) -> Unit)?) {
        val stored = try {
            // A tracker that is not yet registered counts as not stored, and so does an exception
            // from the database write. Both reach the callback as code 2003; name and syncId
            // appear only in that message.
            ActivityTracker.getInstance()?.insertEvent(event.toString()) == true
        } catch (e: Exception) {
            false
        }
        if (stored) {
            callback?.invoke(0, "")
        } else {
            callback?.invoke(2003, "event $name ($syncId) could not be stored")
        }
    }

    // One upload a short while later, unless one is already pending
    fun scheduleFlush() {
        // Only the first call in the window schedules an upload: five events within one second
        // give one upload, about 1000 ms after the first of them.
        if (flushPending.compareAndSet(false, true)) {
            queue.launchSequential {
                delay(FLUSH_DELAY_MS)
                // The flag is cleared before uploading rather than after, so an event that arrives
                // during the upload schedules a new flush instead of waiting.
                flushPending.set(false)
                upload()
            }
        }
    }

    fun flush() {
        // No delay, and flushPending is left alone, so an already scheduled flush still runs its
        // own upload later on the same queue.
        queue.post { upload() }
    }

    // Batches of BATCH_SIZE, oldest first, until the store is empty, the network is gone, the
    // collector refuses a batch or a round deletes nothing
    private fun upload() {
        // Nothing is uploaded until SdkConfig has a context and the tracker is registered; until
        // then the rows stay stored.
        val context = SdkConfig.instance.context ?: return
        val tracker = ActivityTracker.getInstance() ?: return
        // All the work is in the condition. Each round is one batch, and the loop ends when the
        // network goes or uploadBatch returns false.
        while (NetworkUtils.isNetworkAvailable(context) && uploadBatch(tracker)) {
        }
    }

    private fun uploadBatch(tracker: ActivityTracker): Boolean {
        try {
            // Up to BATCH_SIZE rows, oldest first; each row's data is the JSON text that
            // insertEvent stored.
            val rows = tracker.readEvents(BATCH_SIZE)
            if (rows.isEmpty()) return false
            var corrected = ""
            // corrected is read right after this call, so only a result handed to the callback
            // before correctEvents returns is used. An empty result ends the upload and keeps the
            // rows.
            EventProcessor.holder.getInstance()
                .correctEvents(JSONArray(rows.map { JSONObject(it.second) }).toString()) { corrected = it }
            if (corrected.isEmpty()) return false
            val sent = JSONArray(corrected)
            if (sent.length() == 0) return false
            // post blocks the queue's thread until the collector answers or the call throws; a
            // throw lands in the catch below.
            val result = post(sent)
            result.errorMessage?.let { Logger.getInstance().report(2010, it) }
            val selector = result.deleteSelector ?: return false
            // Deletes only the rows the answer confirms, matched on their body's "#event_syn". If
            // "a" and "b" were confirmed out of three rows, the third row stays and the round
            // still counts as progress.
            val ids = rows.filter { selector.invoke(JSONObject(it.second)) }.map { it.first }
            tracker.deleteEvents(ids)
            // A round that deletes nothing ends the loop, so rows that never match are not read
            // again and again within one upload.
            return ids.isNotEmpty()
        } catch (e: Exception) {
            Logger.getInstance().report(2010, e.message, "throw exception when upload events ")
            return false
        }
    }

    private fun post(events: JSONArray): HandleCodeResult {
        val request = Request.Builder()
            .url(SdkConfig.instance.serverUrl)
            .post(events.toString().toRequestBody(JSON_TYPE))
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            // An HTTP error gives an empty answer whose missing code reads as -1, so every non-2xx
            // status counts as a failure. A 2xx body that is not JSON throws, and uploadBatch
            // catches it.
            val answer = if (response.isSuccessful) JSONObject(body) else JSONObject()
            val code = answer.optInt("code", -1)
            if (code != 0) {
                return HandleCodeResult("upload failed: http ${response.code}, code $code ${answer.optString("msg")}", null)
            }
            // The ids come from the top level of each sent event, while stored rows are matched on
            // the id inside their "body" object.
            val sentSyncIds = (0 until events.length()).map { events.getJSONObject(it).optString("#event_syn") }.toSet()
            return HandleCodeResult(null) { row: JSONObject ->
                row.optJSONObject("body")?.optString("#event_syn") in sentSyncIds
            }
        }
    }
}
