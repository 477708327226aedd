/*
 * Holds one lap as two longs, read and written through static accessors; the constructor may raise
 * the lap value by 10 before storing it.
 */
package stopwatch;

/**
 * 功能：精简计次的数据表达
 */
final class Lap {

    /**
     * 本次计次的分段时长
     */
    private long startTime;

    /**
     * 本次计次时的总时长
     */
    private long stopTime;

    Lap(long start, long stop) {
        super();
        this.startTime = start;
        // Example: start 1237 and stop 5683 give 7 + 6 = 13, so startTime becomes 1247; start 1234
        // and stop 5678 give 4 + 4 and stay unchanged.
        if (this.startTime % 10 + (stop - start) % 10 >= 10) {
            this.startTime = start + 10;
        }

        this.stopTime = stop;
    }

    static long getStartTime(Lap lap) {
        return lap.startTime;
    }

    static long getStopTime(Lap lap) {
        return lap.stopTime;
    }

    static void setStopTime(Lap lap, long time) {
        lap.stopTime = time;
    }

}
