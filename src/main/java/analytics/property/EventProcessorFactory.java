/*
 * A zero-argument Kotlin function whose invoke builds a new EventProcessor; EventProcessor's lazy
 * instance calls it once, on first access.
 */
package analytics.property;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class EventProcessorFactory extends Lambda<EventProcessor> implements Function0<EventProcessor> {
    public static final EventProcessorFactory INSTANCE = new EventProcessorFactory();

    public EventProcessorFactory() {
        super(0);
    }

    @NotNull
    @Override
    public final EventProcessor invoke() {
        return new EventProcessor();
    }
}
