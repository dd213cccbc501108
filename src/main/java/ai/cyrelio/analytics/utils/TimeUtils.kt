package ai.cyrelio.analytics.utils

import java.util.TimeZone

/** The offset of [timeZone] (the default zone for null) from UTC at [time], in hours. */
fun zoneOffset(time: Long, timeZone: TimeZone?): Double =
    (timeZone ?: TimeZone.getDefault()).getOffset(time) / 3_600_000.0
