package analytics.property;

/**
 * All times are boot-clock milliseconds from SystemClock.elapsedRealtime.
 */
public final class EventTimer {

    public long startTime;
    public long endTime;
    public boolean paused;
    public long accumulatedTime;

    public EventTimer(long startTime) {
        this.startTime = startTime;
        this.accumulatedTime = 0;
        this.endTime = -1;
    }

    /**
     * The first unpaused call with no endTime stores the current time, so later calls return that
     * same value. While paused, only accumulatedTime is returned and endTime stays unset.
     */
    public final long getElapsedTime() {
        long endTimeInternal;
        if (paused) {
            endTimeInternal = startTime;
        } else {
            endTimeInternal = endTime < 0 ? android.os.SystemClock.elapsedRealtime() : endTime;
        }

        if (!paused) {
            endTime = endTimeInternal;
        }
        return endTimeInternal - startTime + accumulatedTime;
    }

    /**
     * Pausing adds the running span to accumulatedTime. Resuming only moves startTime, so the
     * paused span is excluded. Example: start 1,000, pause 4,000 (accumulated 3,000), resume
     * 9,000, read at 10,000 gives 4,000.
     */
    public final void updatePauseState(boolean pauseState, long newStartTime) {
        this.paused = pauseState;
        if (paused) {
            // Add time elapsed before updating startTime to accumulatedTime
            accumulatedTime += newStartTime - startTime;
        }
        // Update startTime to the new start time
        startTime = newStartTime;
    }
}
