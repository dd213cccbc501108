/*
 * Checks that every value of a JSON object is an array: {"a":[1],"b":2} gives "b", and an empty
 * object gives null.
 */
package app.sdk.api.utils

import org.json.JSONArray
import org.json.JSONObject

class JsonUtils {
    companion object {
        /**
         * The first key whose value is not a JSONArray, or null when every value is one.
         */
        fun findInvalidKey(json: JSONObject): String? =
            json.keys().asSequence().firstOrNull { json.opt(it) !is JSONArray }
    }
}
