/*
 * Holds one lazily built LagQueue, a TaskQueue with its own thread named "LagQueue".
 */
package app.taskqueue

class LagQueue private constructor() : TaskQueue("LagQueue") {

    companion object {
        private val queue by lazy { LagQueue() }

        @JvmStatic
        fun getInstance(): LagQueue = queue
    }
}
