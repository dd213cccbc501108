/*
 * getInstance builds the queue on first use and always returns that same one, with its own
 * "CrashQueue" thread.
 */
package app.taskqueue

/** The SDK's work queue. */
class CrashQueue private constructor() : TaskQueue("CrashQueue") {

    companion object {
        private val queue by lazy { CrashQueue() }

        @JvmStatic
        fun getInstance(): CrashQueue = queue
    }
}
