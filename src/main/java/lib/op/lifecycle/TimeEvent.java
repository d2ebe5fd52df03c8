package lib.op.lifecycle;

/**
 * The entry OpActivityStatistics keeps for a package while its session is open.
 */
public class TimeEvent {

    private final int mCount;

    public TimeEvent(int count) {
        mCount = count;
    }
}
