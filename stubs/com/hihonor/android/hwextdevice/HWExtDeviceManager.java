// Stand-in for the maker's platform class com.hihonor.android.hwextdevice.HWExtDeviceManager (not served by any registry).
package com.hihonor.android.hwextdevice;

import android.content.Context;

import com.hihonor.android.hwextdevice.devices.HWExtMotion;

/**
 * A plain phone has no extra motion device: registering fails and no event is ever sent.
 */
public class HWExtDeviceManager {
    private static final HWExtDeviceManager INSTANCE = new HWExtDeviceManager();

    private HWExtDeviceManager() {
    }

    public static HWExtDeviceManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean registerDeviceListener(HWExtDeviceEventListener listener, HWExtMotion motion) {
        return false;
    }

    public void unregisterDeviceListener(HWExtDeviceEventListener listener, HWExtMotion motion) {
    }
}
