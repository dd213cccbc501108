/*
 * Reads device state on demand for event properties. The refresh rate comes from the current
 * application's DisplayManager, used storage from StatFs, and used memory from ActivityManager.
 * Every reading is taken fresh on each call; only startTime is held, written by setStartTime.
 */
package ai.cyrelio.analytics.utils

import android.app.ActivityManager
import android.app.ActivityThread
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Environment
import android.os.StatFs
import android.view.Display
import kotlin.math.roundToInt

/** Readings from the device for event properties. */
object SystemInfo {

    /**
     * Volatile so that a value set on one thread is seen by other threads.
     */
    @Volatile
    private var startTime = 0L

    @JvmStatic
    fun setStartTime(time: Long) {
        startTime = time
    }

    /** The default display's refresh rate in frames per second; 0 when there is no application yet. */
    @JvmStatic
    fun getFps(): Int {
        val app = ActivityThread.currentApplication() ?: return 0
        val displayManager = app.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // A 59.94 Hz display rounds to 60, and a missing default display gives 0.
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.refreshRate?.roundToInt() ?: 0
    }

    /** Bytes in use on the data partition, or on the app's external storage when [external]; 0 when it is absent. */
    @JvmStatic
    fun getStorageUsed(context: Context, external: Boolean): Long {
        val dir = if (external) context.getExternalFilesDir(null) else Environment.getDataDirectory()
        if (dir == null) return 0L
        val stat = StatFs(dir.path)
        // For example, 64 GB total with 20 GB available gives 44 GB. availableBytes counts only
        // what apps may use, so blocks reserved for the system count as used.
        return stat.totalBytes - stat.availableBytes
    }

    /** Bytes of memory in use on the device (total minus available). */
    @JvmStatic
    fun getMemoryUsed(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        // getMemoryInfo fills info in place. The difference covers memory held by every process,
        // not only this app.
        return info.totalMem - info.availMem
    }
}
