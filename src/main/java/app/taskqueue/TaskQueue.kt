/*
 * Wraps a single-threaded ThreadPoolExecutor as a coroutine dispatcher, so post and any launch on
 * the queue run in submission order on one thread.
 */
package app.taskqueue

import ai.cyrelio.analytics.utils.CyreLioLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * A queue whose tasks run one after another on a single daemon thread named [name].
 * A failing task is logged and does not stop the tasks after it.
 */
open class TaskQueue(name: String) : CoroutineScope {

    private lateinit var queueThread: Thread

    /**
     * One core thread, one thread at most and an unbounded LinkedBlockingQueue: tasks never run in
     * parallel, and submitting never blocks or gets rejected.
     */
    private val executor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue()) { runnable ->
        Thread(runnable, name).also {
            it.isDaemon = true
            // prestartCoreThread runs this factory while the queue is being built, so queueThread
            // is set before getThread can be called.
            queueThread = it
        }
    }.apply { prestartCoreThread() }

    // SupervisorJob: a failed task does not cancel the queue; the handler logs what launch does not catch.
    override val coroutineContext: CoroutineContext =
        executor.asCoroutineDispatcher() + SupervisorJob() +
            CoroutineExceptionHandler { _, e -> CyreLioLog.logException(e) }

    fun post(task: Runnable) {
        // A posted Runnable cannot suspend, so each task finishes before the next one starts. An
        // exception goes to the handler, and the next task still runs.
        launch { task.run() }
    }

    fun getThread(): Thread = queueThread
}
