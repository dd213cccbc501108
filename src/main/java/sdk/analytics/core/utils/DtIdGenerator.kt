/*
 * One instance, built when the class loads, serves every caller. Each of the 32 digest bytes
 * becomes two digits, and "%02x" keeps leading zeros, so every result is exactly 64 characters
 * long.
 */
package sdk.analytics.core.utils

import java.security.MessageDigest

/** Turns "<device id>+<app id>" into the dtId: the SHA-256 digest of the text as lowercase hex. */
class DtIdGenerator private constructor() {

    companion object {
        private val instance = DtIdGenerator()

        @JvmStatic
        fun getInstance(): DtIdGenerator = instance
    }

    fun encode(text: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
