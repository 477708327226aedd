// Stand-in for the maker's platform class com.hihonor.android.hwextdevice.HWExtDeviceEventListener (not served by any registry).
package com.hihonor.android.hwextdevice;

/**
 * Receives data from an extra sensor device.
 */
public interface HWExtDeviceEventListener {
    void onDeviceDataChanged(HWExtDeviceEvent event);
}
