// Stand-in for the maker's platform class com.hihonor.android.os.VibratorEx (not served by any registry).
package com.hihonor.android.os;

/**
 * A plain phone has no named haptic effects: nothing is supported and setting one does nothing.
 */
public class VibratorEx {
    public VibratorEx() {
    }

    public boolean isSupportHwVibrator(String type) {
        return false;
    }

    public void setHwVibrator(String type) {
    }

    public void stopHwVibrator(String type) {
    }
}
