// Stand-in for the maker's platform class com.hihonor.android.hwextdevice.HWExtDeviceManager (not served by any registry).
package com.hihonor.android.hwextdevice;

import android.content.Context;

import com.hihonor.android.hwextdevice.devices.HWExtMotion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The extra motion device: listeners register for one motion type and get each reading the device
 * reports for that type. Here the readings come from reportDeviceData (a plain phone's sensors
 * give none), for example motion 800 with values {0, 1} for "in pocket".
 */
public class HWExtDeviceManager {
    private static final HWExtDeviceManager INSTANCE = new HWExtDeviceManager();

    private final Map<HWExtDeviceEventListener, HWExtMotion> listeners = new LinkedHashMap<>();

    private HWExtDeviceManager() {
    }

    public static HWExtDeviceManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean registerDeviceListener(HWExtDeviceEventListener listener, HWExtMotion motion) {
        if (listener == null || motion == null) {
            return false;
        }
        synchronized (listeners) {
            listeners.put(listener, motion);
        }
        return true;
    }

    public void unregisterDeviceListener(HWExtDeviceEventListener listener, HWExtMotion motion) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The device reports a reading of the given motion type: every listener registered for that
     * type gets it, on the calling thread.
     */
    public void reportDeviceData(int motionType, float[] values) {
        List<HWExtDeviceEventListener> targets = new ArrayList<>();
        synchronized (listeners) {
            for (Map.Entry<HWExtDeviceEventListener, HWExtMotion> entry : listeners.entrySet()) {
                if (entry.getValue().getMotionType() == motionType) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (HWExtDeviceEventListener listener : targets) {
            listener.onDeviceDataChanged(new HWExtDeviceEvent(motionType, values));
        }
    }
}
