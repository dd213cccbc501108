/*
 * Keeps the SDK's persistent state in two places: small values in private SharedPreferences, and
 * events as JSON text rows in a SQLite table. Preference reads are wrapped as AsyncTaskChain tasks
 * on the tracker's queue. Writes use apply(), which updates memory at once and writes the file in
 * the background. Registered as the application's lifecycle callbacks, the tracker counts started
 * activities. While enabled, it tells PropertyManager when that count leaves zero or returns to
 * it. getInstance gives null until register has run.
 */
package sdk.analytics.core.lifecycle

import analytics.property.PropertyManager
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import app.taskqueue.AsyncTaskChain
import app.taskqueue.TaskQueue
import app.taskqueue.asyncChained
import org.json.JSONObject

/**
 * The SDK's store on the device, and the watcher of the app's activities that turns their starts
 * and stops into foreground changes. The stored values are read on a queue of this tracker's own,
 * so CrashQueue and MonitorQueue tasks may block on them.
 */
class ActivityTracker private constructor(context: Context) : Application.ActivityLifecycleCallbacks {

    private val queue = TaskQueue("ActivityTracker")
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val db = EventDatabase(context)

    /**
     * Volatile so that setEnabled from any thread is seen by the lifecycle callbacks on the main
     * thread.
     */
    @Volatile
    private var enabled = false
    /**
     * Only lifecycle callbacks touch this counter, and Android delivers them on the main thread,
     * so it needs no lock.
     */
    private var startedActivities = 0
    /**
     * Counts foreground entries while enabled; from the second entry on, onForegroundChanged is
     * told that the app is returning.
     */
    private var foregrounds = 0

    companion object {
        private const val PREFS_NAME = "cyrelio_sdk"
        private const val KEY_DT_ID = "dt_id"
        private const val KEY_ACID = "acid"
        private const val KEY_SESSION_STARTED = "session_started"
        private const val KEY_STATIC_PROPERTIES = "static_properties"
        private const val TABLE_EVENTS = "events"

        @Volatile
        private var instance: ActivityTracker? = null

        fun getInstance(): ActivityTracker? = instance

        /**
         * Each call builds and registers a new tracker and makes it the one getInstance returns.
         */
        fun register(context: Context): ActivityTracker {
            val app = context.applicationContext as Application
            val tracker = ActivityTracker(app)
            app.registerActivityLifecycleCallbacks(tracker)
            instance = tracker
            return tracker
        }
    }

    // region stored values
    fun queryEventCount(): AsyncTaskChain<Long> =
        queue.asyncChained { DatabaseUtils.queryNumEntries(db.readableDatabase, TABLE_EVENTS) }

    /**
     * Reads run on the tracker's queue, after any read queued before them.
     */
    fun sessionStartedTask(): AsyncTaskChain<Boolean> =
        queue.asyncChained { prefs.getBoolean(KEY_SESSION_STARTED, false) }

    fun dtIdTask(): AsyncTaskChain<String?> = queue.asyncChained { prefs.getString(KEY_DT_ID, null) }

    fun acidTask(): AsyncTaskChain<String?> = queue.asyncChained { prefs.getString(KEY_ACID, null) }

    /**
     * A missing value gives an empty JSONObject; otherwise this is the text that
     * updateStaticProperties last wrote.
     */
    fun staticPropertiesTask(): AsyncTaskChain<JSONObject> =
        queue.asyncChained { JSONObject(prefs.getString(KEY_STATIC_PROPERTIES, null) ?: "{}") }

    /**
     * apply() makes the value visible in memory at once, so a sessionStartedTask queued after this
     * call sees it.
     */
    fun setSessionStarted(flag: Boolean) = prefs.edit().putBoolean(KEY_SESSION_STARTED, flag).apply()

    fun setDtId(id: String) = prefs.edit().putString(KEY_DT_ID, id).apply()

    fun setAcid(acid: String) = prefs.edit().putString(KEY_ACID, acid).apply()

    fun updateStaticProperties(json: JSONObject) =
        prefs.edit().putString(KEY_STATIC_PROPERTIES, json.toString()).apply()
    // endregion

    // region stored events
    fun insertEvent(data: String): Boolean =
        db.writableDatabase.insert(TABLE_EVENTS, null, ContentValues().apply { put("data", data) }) != -1L

    /**
     * The oldest stored events, at most limit, each with its row id.
     */
    fun readEvents(limit: Int): List<Pair<Long, String>> {
        val rows = mutableListOf<Pair<Long, String>>()
        // Sorted by _id, which AUTOINCREMENT never reuses, so rows come oldest first: a limit of
        // 50 with 120 rows stored gives the first 50.
        db.readableDatabase.query(TABLE_EVENTS, arrayOf("_id", "data"), null, null, null, null, "_id", limit.toString())
            .use { cursor ->
                while (cursor.moveToNext()) {
                    rows.add(cursor.getLong(0) to cursor.getString(1))
                }
            }
        return rows
    }

    fun deleteEvents(ids: List<Long>) {
        val database = db.writableDatabase
        // One DELETE per id: an id already gone deletes nothing, and an empty list does nothing.
        ids.forEach { database.delete(TABLE_EVENTS, "_id = ?", arrayOf(it.toString())) }
    }
    // endregion

    // region lifecycle
    fun setEnabled(flag: Boolean) {
        // Takes effect at the next 0-to-1 or 1-to-0 step of the activity count, not at once.
        enabled = flag
    }

    override fun onActivityStarted(activity: Activity) {
        // Counted even while disabled, so turning tracking on later starts from the true number of
        // started activities.
        startedActivities++
        if (startedActivities == 1 && enabled) {
            // Only the step from 0 to 1 is a foreground entry, and a second activity starting on
            // top changes nothing. Opening the app gives foregrounds 1 and false; leaving and
            // coming back gives 2 and true.
            foregrounds++
            PropertyManager.getInstance().onForegroundChanged(true, foregrounds > 1, startReason(activity))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Guards against a stop whose start came before registration; without this guard the count
        // would drop below zero.
        if (startedActivities == 0) return
        startedActivities--
        if (startedActivities == 0 && enabled) {
            // Fires only when the last started activity stops.
            PropertyManager.getInstance().onForegroundChanged(false, false, "")
        }
    }

    // The intent's data and extras, "{}" when it has neither
    private fun startReason(activity: Activity): String {
        val reason = JSONObject()
        val intent = activity.intent ?: return "{}"
        intent.dataString?.let { reason.put("data", it) }
        val extras = intent.extras
        if (extras != null && !extras.isEmpty) {
            val extrasJson = JSONObject()
            // Each extra value goes through JSONObject.wrap, so arrays, collections and maps
            // become nested JSON. An extra from="push" gives {"extras":{"from":"push"}}.
            extras.keySet().forEach { extrasJson.put(it, JSONObject.wrap(extras.get(it))) }
            reason.put("extras", extrasJson)
        }
        return reason.toString()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    // endregion

    private class EventDatabase(context: Context) : SQLiteOpenHelper(context, "cyrelio_events.db", null, 1) {
        /**
         * Runs only when the database file is first created. The AUTOINCREMENT _id gives the
         * insertion order that readEvents relies on.
         */
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE_EVENTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
