// Stand-in for the maker's platform class com.hihonor.android.hwextdevice.HWExtDeviceEvent (not served by any registry).
package com.hihonor.android.hwextdevice;

/**
 * One reading of an extra sensor device.
 */
public class HWExtDeviceEvent {
    private final int subDeviceType;
    private final float[] deviceValues;

    public HWExtDeviceEvent(int subDeviceType, float[] deviceValues) {
        this.subDeviceType = subDeviceType;
        this.deviceValues = deviceValues;
    }

    public float[] getDeviceValues() {
        return deviceValues;
    }

    public int getSubDeviceType() {
        return subDeviceType;
    }
}
