/*
 * Supplies the zero-argument function that EventTracker's synchronized lazy holder calls to build
 * its single shared instance.
 */
package analytics.property;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EventTrackerFactory extends Lambda implements Function0 {
    public static final EventTrackerFactory INSTANCE = new EventTrackerFactory();

    public EventTrackerFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new EventTracker();
    }
}
