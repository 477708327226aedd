/*
 * Reacts to motion readings from the extended-device manager by asking RaiseAlarmVoiceManager to
 * start raising the alarm volume. A reading counts only when it has at least two values, its
 * second value truncates to 1, the cover is open and the full alarm screen is shown. Each failed
 * check logs and returns.
 */
package alarm.voice;

import com.hihonor.android.cover.CoverManagerEx;
import com.hihonor.android.hwextdevice.HWExtDeviceEvent;
import com.hihonor.android.hwextdevice.HWExtDeviceEventListener;

import app.util3.Logger2;

final class RaiseAlarmDeviceListener implements HWExtDeviceEventListener {
    final RaiseAlarmVoiceManager manager;

    @Override
    public final void onDeviceDataChanged(HWExtDeviceEvent event) {

        if (event == null) {
            Logger2.debug("RaiseAlarmVoiceManager", "event is null");
            return;
        }

        float[] values = event.getDeviceValues();

        if (values == null) {
            Logger2.debug("RaiseAlarmVoiceManager", "values is null");
            return;
        }

        int length = values.length;
        Logger2.d("RaiseAlarmVoiceManager", "length is " + length);
        // values[1] is read next, so shorter arrays are ignored.
        if (length < 2) {
            return;
        }

        // The cast truncates, so a reading of 1.7 also passes while 0.9 becomes 0 and is rejected.
        int pocket = (int) values[1];
        if (pocket != 1) {
            Logger2.debug("RaiseAlarmVoiceManager", "DeviceData not in pocket");
            return;
        }


        String message = "onDeviceDataChanged SubDeviceType = " + event.getSubDeviceType();
        Logger2.debug("RaiseAlarmVoiceManager", message);
        Logger2.debug("RaiseAlarmVoiceManager", "onDeviceDataChanged isShowFullActivity = " + RaiseAlarmVoiceManager.isShowFullActivity(manager));

        // raiseVolume ignores the call while a raise is already running or the volume is at 80% of
        // max, so repeated events do not stack.
        if (CoverManagerEx.isCoverOpen() && RaiseAlarmVoiceManager.isShowFullActivity(manager)) {
            Logger2.debug("RaiseAlarmVoiceManager", "raise voice");
            RaiseAlarmVoiceManager.raiseVolume(manager);
        } else {
            Logger2.debug("RaiseAlarmVoiceManager", "CoverManagerEx.isCoverOpen == false or isShowFullActivity");
        }


    }

    RaiseAlarmDeviceListener(RaiseAlarmVoiceManager manager) {
        this.manager = manager;
    }


}
