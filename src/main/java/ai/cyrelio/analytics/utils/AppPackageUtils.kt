/*
 * Returns the context's package name as the bundle id.
 */
package ai.cyrelio.analytics.utils

import android.content.Context

object AppPackageUtils {
    @JvmStatic
    fun getBundleId(context: Context): String = context.packageName
}
