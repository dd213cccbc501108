package app.taskqueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

// The task blocks the queue's thread until it is done, so tasks on one queue run one after another
fun <T> TaskQueue.asyncSequential(task: suspend CoroutineScope.() -> T) =
    async { runBlocking { task() } }

/**
 * Exceptions from the task become a failed Result rather than failing the Deferred.
 */
fun <T> TaskQueue.asyncSequentialCatching(task: suspend CoroutineScope.() -> T): Deferred<Result<T>> =
    asyncSequential {
        runCatching {
            task()
        }
    }

/**
 * Pairs the Deferred with this queue so later steps run there too.
 */
fun  <T> TaskQueue.asyncChained(block: suspend CoroutineScope.() -> T) =
    AsyncTaskChain(
        asyncSequential(block),
        this
    )

fun <T> TaskQueue.launchSequential(task: suspend CoroutineScope.() -> T) =
    launch { runBlocking { task() } }
