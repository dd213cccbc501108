/*
 * A zero-argument Kotlin function whose invoke creates a new EventTimerManager; the synchronized
 * lazy instance calls it once, on first access, to build the shared manager.
 */
package analytics.property;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class EventTimerManagerFactory extends Lambda<EventTimerManager> implements Function0<EventTimerManager> {
    public static final EventTimerManagerFactory INSTANCE = new EventTimerManagerFactory();

    public EventTimerManagerFactory() {
        super(0);
    }

    @NotNull
    @Override
    public final EventTimerManager invoke() {
        return new EventTimerManager();
    }
}
