package alarmclock.util;

/**
 * Callbacks for phone gestures.
 */
public interface ClockPhoneCallback {

    /**
     * Used when the mobile phone flips.
     */
    void flipMute();

    /**
     * Used when the mobile phone is picked up.
     */
    void pickupReduce();
}
