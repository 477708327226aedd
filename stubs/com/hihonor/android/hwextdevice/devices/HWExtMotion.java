// Stand-in for the maker's platform class com.hihonor.android.hwextdevice.devices.HWExtMotion (not served by any registry).
package com.hihonor.android.hwextdevice.devices;

/**
 * Names one motion type of the extra motion device.
 */
public class HWExtMotion {
    private final int motionType;

    public HWExtMotion(int motionType) {
        this.motionType = motionType;
    }

    public int getMotionType() {
        return motionType;
    }
}
