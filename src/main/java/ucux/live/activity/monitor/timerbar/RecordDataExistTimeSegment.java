/*
 * Holds a fixed start and end time and answers whether a given instant falls inside that span.
 */
package ucux.live.activity.monitor.timerbar;

/**
 * A stretch of time, in ms since the epoch, for which a recording exists.
 */
public class RecordDataExistTimeSegment {
    private final long startTimeInMillisecond;
    private final long endTimeInMillisecond;

    public RecordDataExistTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }

    /**
     * The span is half-open: a segment from 1000 to 2000 contains 1000 and 1999 but not 2000, and
     * one whose end is not after its start contains no time.
     */
    public boolean contains(long time) {
        return time >= startTimeInMillisecond && time < endTimeInMillisecond;
    }
}
