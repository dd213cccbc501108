/*
 * Keeps named event timers in one shared map, so a timed event can be started, paused, resumed,
 * ended and removed by name. Every method locks the map itself before touching it, so calls from
 * different threads work on one consistent set of timers. A single manager comes from the
 * synchronized lazy instance that EventTimerManagerFactory builds.
 */
package analytics.property;

import ai.cyrelio.analytics.utils.CyreLioLog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class EventTimerManager {

    public static final EventTimerManager.InstanceHolder holder = new EventTimerManager.InstanceHolder();
    public static final Lazy<EventTimerManager> lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, EventTimerManagerFactory.INSTANCE);
    /**
     * Code that uses this map directly needs to lock on the same map object to stay in step with
     * these methods.
     */
    public Map<String, EventTimer> timers = new HashMap<>();

    public static final class InstanceHolder {
        @NotNull
        public final EventTimerManager getInstance() {
            return getLazyInstance().getValue();
        }
    }

    @NotNull
    public static Lazy<EventTimerManager> getLazyInstance() {
        return lazyInstance;
    }

    /**
     * Returns the removed timer, or null if no timer was started under that name.
     */
    public final EventTimer removeTimer(@NotNull String eventName) {
        synchronized (timers) {
            return timers.remove(eventName);
        }
    }

    /**
     * 结束一个 Timer
     * @param eventName EventName
     */
    public final void endTimer(@NotNull String eventName, long endTime) {
        // Setting endTime freezes the timer, because EventTimer.getElapsedTime then uses it in
        // place of the current clock. An unknown name is ignored but still logged.
        synchronized (timers) {
            EventTimer eventTimer = timers.get(eventName);
            if (eventTimer != null) {
                eventTimer.endTime = endTime;
            }
            CyreLioLog.logMessage("CyreLio", eventName + " end timer");
        }
    }

    /**
     * 更新 Timer 的暂停状态
     * @param eventName EventName
     * @param timestamp 事件时间
     * @param isPause 是否暂停
     */
    public final void pauseTimer(@NotNull String eventName, long timestamp, boolean isPause) {
        try {
            synchronized (timers) {
                EventTimer eventTimer = timers.get(eventName);
                // A call that repeats the current state is ignored, which keeps accumulatedTime
                // from counting a span twice. For example, start 1,000 and pause at 4,000 adds
                // 3,000, and a second pause at 6,000 would otherwise add another 2,000.
                if (eventTimer != null && eventTimer.paused != isPause) {
                    eventTimer.updatePauseState(isPause, timestamp);
                    CyreLioLog.logMessage("CyreLio", eventName + " update Timer State, isPause :" + isPause);
                }
            }
        } catch (Exception e) { }
    }

    /**
     * 开始一个 Timer
     * @param eventName EventName
     */
    public final void startTimer(@NotNull String eventName, @NotNull EventTimer eventTimer) {
        synchronized (timers) {
            // Starting a timer again under the same name replaces the old timer along with its
            // time.
            timers.put(eventName, eventTimer);
            CyreLioLog.logMessage("CyreLio", eventName + " start timer");
        }
    }
}
