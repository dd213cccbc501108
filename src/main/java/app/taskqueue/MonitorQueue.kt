/*
 * Watches three worker queues for stalls from its own queue. start posts startMonitoring once.
 * Each cycle checks a stored event count and posts a marker task to each of CrashQueue, AnrQueue
 * and LagQueue. A minute later, through the main looper, it posts a check back onto this queue.
 * The check reports the stack of any watched thread whose marker has not run, resets the volatile
 * statuses to STARTED and schedules the next cycle. The watched threads write these statuses, and
 * this queue reads them.
 */
package app.taskqueue

import android.content.Context
import android.os.Handler
import android.os.Looper
import sdk.analytics.core.lifecycle.ActivityTracker
import app.throttle.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.runBlocking

class MonitorQueue : TaskQueue("MonitorQueue") {

    private var started = false

    // Each watched queue sets its status back to INIT when it gets to run; the periodic check reports the ones that did not
    @Volatile
    private var crashQueueStatus = LastRunStatus.INIT.value
    @Volatile
    private var anrQueueStatus = LastRunStatus.INIT.value
    @Volatile
    private var lagQueueStatus = LastRunStatus.INIT.value

    companion object {
        @Volatile
        private var instance: MonitorQueue? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first read see a finished
         * instance, and the lock stops two threads from each building one.
         */
        fun getInstance(): MonitorQueue? {
            if (instance == null) {
                synchronized(MonitorQueue::class.java) {
                    if (instance == null) {
                        instance = MonitorQueue()
                    }
                }
            }
            return instance
        }
    }

    fun reportError(errorCode: Int, detail: String = "") {
        val builder: StringBuilder = StringBuilder()
        builder.append("throw exception when send meassage to upload data ")
        Logger.getInstance().report(errorCode, detail, builder.toString(), 2)
    }

    /**
     * The flag makes repeat calls return at once, so only one cycle is started; the same flag
     * decides whether each cycle posts the next.
     */
    fun start() {
        if (started) {
            return
        }
        started = true
        post {
            startMonitoring()
        }
    }

    /**
     * Reports 2015 when limited ad tracking is on, and 2016 otherwise, including when the lookup
     * throws.
     */
    fun checkAdvertisingIdInstance(context: Context) {
        try {
            if (AdvertisingIdClient.getAdvertisingIdInfo(context)
                    .isLimitAdTrackingEnabled
            ) {
                Logger.getInstance().report(2015, "")
            } else {
                Logger.getInstance().report(2016, "")
            }
        } catch (e: Exception) {
            Logger.getInstance().report(2016, "")
        }
    }

    fun startMonitoring() {
        checkDbCount()
        // each queue marks itself alive once it runs this task
        CrashQueue.getInstance().post { getInstance()?.crashQueueStatus = LastRunStatus.INIT.value }
        AnrQueue.getInstance().post { getInstance()?.anrQueueStatus = LastRunStatus.INIT.value }
        LagQueue.getInstance().post { getInstance()?.lagQueueStatus = LastRunStatus.INIT.value }
        // check the queues after one minute
        // note: this handler works on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            // Example: if AnrQueue's thread has been stuck since the previous cycle, its marker is
            // still waiting. anrQueueStatus then stays STARTED (2), and code 4002 is sent with
            // that thread's stack.
            getInstance()?.post {
                // a queue that has not marked itself alive is reported with its thread's stack
                if (crashQueueStatus != LastRunStatus.INIT.value) {
                    val backgroundThreadInterruptedWhenCrash =
                        CrashQueue.getInstance().getThread().stackTrace.joinToString("\n")
                    Logger.getInstance().report(
                        4001,
                        backgroundThreadInterruptedWhenCrash
                    )
                }
                if (anrQueueStatus != LastRunStatus.INIT.value) {
                    val backgroundThreadInterruptedWhenANR =
                        AnrQueue.getInstance().getThread().stackTrace.joinToString("\n")
                    Logger.getInstance().report(
                        4002,
                        backgroundThreadInterruptedWhenANR
                    )
                }
                if (lagQueueStatus != LastRunStatus.INIT.value) {
                    val backgroundThreadInterruptedWhenLag =
                        LagQueue.getInstance().getThread().stackTrace.joinToString("\n")
                    Logger.getInstance().report(
                        4003,
                        backgroundThreadInterruptedWhenLag
                    )
                }
                // Resetting after the check means only a marker that runs during the next cycle
                // can set the status back to INIT.
                crashQueueStatus = LastRunStatus.STARTED.value
                anrQueueStatus= LastRunStatus.STARTED.value
                lagQueueStatus = LastRunStatus.STARTED.value
                if (started) {
                    getInstance()?.post {
                        startMonitoring()
                    }
                }
            }
        }, 60000)
    }

    /**
     * runBlocking holds this queue's thread until the count arrives. A missing tracker gives null
     * and nothing is reported, while more than 100 events reports 2014.
     */
    fun checkDbCount() {
        val lastEventCount = runBlocking {
            ActivityTracker.getInstance()
                ?.queryEventCount()
                ?.deferred
                ?.await()
        }
        if (lastEventCount != null
            && lastEventCount > 100) {
            Logger.getInstance().report(2014, "")
        }
    }

    private enum class LastRunStatus(val value: Int) {
        INIT(1),
        STARTED(2)
    }
}
