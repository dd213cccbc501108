/*
 * Holds one lazily built AnrQueue, a TaskQueue with its own thread named "AnrQueue".
 */
package app.taskqueue

class AnrQueue private constructor() : TaskQueue("AnrQueue") {

    companion object {
        private val queue by lazy { AnrQueue() }

        @JvmStatic
        fun getInstance(): AnrQueue = queue
    }
}
