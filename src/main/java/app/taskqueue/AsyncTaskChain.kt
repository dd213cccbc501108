package app.taskqueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Each step starts on the queue and suspends in await until the previous step's value is ready.
 */
class AsyncTaskChain<T>(
    val deferred: Deferred<T>,
    val queue: TaskQueue,
) {
    /**
     * When this chain is completed, run new task on same queue which has access to T
     */
    infix fun <O> onSameQueueThen(block:suspend CoroutineScope.(T) -> O) =
       AsyncTaskChain(
            queue.async {
                // Must call await
                block.invoke(this, deferred.await())
            },
           queue
        )
}
