/*
 * Reads the host app's version code and name from PackageManager, returning -1 or an empty string
 * when the context is null or the lookup throws. Also checks whether this app's package owns the
 * top activity of the first running task.
 */
package ai.cyrelio.analytics.utils

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context

internal object AppInfoUtil {
    fun getVersionCode(context: Context?): Int {
        if (context == null) return -1
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionCode
        } catch (e: Exception) {
            CyreLioLog.logException(e)
        }
        return -1
    }

    fun getVersionName(context: Context?): String {
        if (context == null) return ""
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName ?: ""
        } catch (e: Exception) {
            CyreLioLog.logException(e)
        }
        return ""
    }

    fun isAppForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var topActivity: ComponentName? = null
        // At most one task is asked for; an empty list leaves topActivity null, so the comparison
        // below yields false.
        val taskList = am.getRunningTasks(1)
        if (taskList.size >= 1) {
            topActivity = taskList[0].topActivity
        }
        return topActivity?.packageName == context.applicationContext.packageName
    }
}
