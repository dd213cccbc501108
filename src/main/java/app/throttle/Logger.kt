/*
 * One shared instance writes every report through CyreLioLog.error under the tag "Logger". Reports
 * therefore appear only when CyreLioLog's debug and level checks let ERROR lines through.
 */
package app.throttle

import ai.cyrelio.analytics.utils.CyreLioLog

/** Error reports: each one is written as one error line through CyreLioLog. */
class Logger private constructor() {

    companion object {
        private const val TAG = "Logger"
        private const val DEFAULT_MESSAGE = ""
        private const val DEFAULT_LEVEL = 0

        private val instance = Logger()

        fun getInstance(): Logger = instance

        /**
         * The default-argument bridge for Java: mask 4 puts [message] and mask 8 puts [level] back to
         * their defaults; [marker] is unused.
         */
        @JvmStatic
        fun logDefault(logger: Logger, code: Int, detail: String?, message: String?, level: Int, mask: Int, marker: Any?) {
            // Mask bits follow the parameter positions: 4 is message (index 2) and 8 is level
            // (index 3). Mask 12 defaults both, and a null message with mask 0 also becomes "".
            logger.report(
                code,
                detail,
                if (mask and 4 != 0) DEFAULT_MESSAGE else message ?: DEFAULT_MESSAGE,
                if (mask and 8 != 0) DEFAULT_LEVEL else level,
            )
        }
    }

    /** [level] is the caller's report level; it is not part of the line. */
    fun report(code: Int, detail: String?, message: String = DEFAULT_MESSAGE, level: Int = DEFAULT_LEVEL) {
        // A null detail prints as "null".
        CyreLioLog.error(TAG, "code: $code, detail: $detail, message: $message")
    }
}
