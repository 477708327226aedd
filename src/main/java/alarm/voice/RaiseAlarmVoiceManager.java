/*
 * Raises the alarm stream volume while the alarm screen is showing and the phone reports being in
 * a pocket, and later puts the earlier volume back. The constructor records the current alarm
 * volume and registers the motion listener. The listener calls raiseVolume, which sends 103 to the
 * handler to start stepping. restoreVolume cancels pending steps, queues 105 to clear isRaising
 * and writes settingsVolume back. release unregisters the listener and drops queued messages, and
 * the static accessors give the listener and handler access to private state.
 */
package alarm.voice;

import android.app.Service;
import android.media.AudioManager;
import android.os.Handler;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.android.hwextdevice.HWExtDeviceEventListener;
import com.hihonor.android.hwextdevice.HWExtDeviceManager;
import com.hihonor.android.hwextdevice.devices.HWExtMotion;

import alarmclock.util.LogUtils;

import app.updater.sdk.LogHelper;
import app.util3.AlarmReporter;
import app.util3.Logger2;

public final class RaiseAlarmVoiceManager {
    /**
     * True from the start of a raise until message 105 is handled; blocks a second raise
     * meanwhile.
     */
    private boolean isRaising;
    private boolean showFullActivity;
    private Service service;
    /**
     * Volume written back by restoreVolume; set in the constructor and replaced when message 103
     * runs.
     */
    private int settingsVolume;
    private HWExtDeviceManager deviceManager;
    private HWExtMotion motion;
    /**
     * Field initializers run before the constructor body, so both objects exist when the listener
     * is registered.
     */
    private HWExtDeviceEventListener deviceListener = new RaiseAlarmDeviceListener(this);
    private Handler handler = new RaiseAlarmHandler(this);
    private AudioManager audioManager;

    public final void release() {
        HWExtDeviceManager manager = this.deviceManager;
        if (manager != null) {
            HWExtMotion eventMotion = this.motion;
            if (eventMotion != null) {
                manager.unregisterDeviceListener(deviceListener, eventMotion);
            }
        }

        // Also drops queued 104 steps, so no volume change follows release.
        handler.removeCallbacksAndMessages(null);
    }

    public final void restoreVolume() {

        // Pending steps are removed first; 105 is then handled later on the handler's looper
        // thread, so isRaising clears asynchronously.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.sendEmptyMessage(105);
        Logger2.d("RaiseAlarmVoiceManager", "RAISE_ALARM_VOICE_END mSettingsVol = " + settingsVolume);

        if (audioManager == null) {
            audioManager = service.getSystemService(AudioManager.class);
        }

        if (audioManager != null) {
            audioManager.setStreamVolume(4, settingsVolume, 0);
        }
    }

    public final void setShowFullActivity(boolean isShowFullActivity) {

        LogHelper.logDebug(isShowFullActivity, "setAlarmLockEnable isShowFullActivity = ", "RaiseAlarmVoiceManager");
        this.showFullActivity = isShowFullActivity;
    }

    static boolean isShowFullActivity(RaiseAlarmVoiceManager manager) {
        return manager.showFullActivity;
    }

    static AudioManager getAudioManager(RaiseAlarmVoiceManager manager) {
        return manager.audioManager;
    }

    static void stopRaising(RaiseAlarmVoiceManager manager) {
        manager.isRaising = false;
    }

    static void setSettingsVolume(RaiseAlarmVoiceManager manager, int volume) {
        manager.settingsVolume = volume;
    }

    static void raiseVolume(RaiseAlarmVoiceManager manager) {

        int currentVol = manager.audioManager.getStreamVolume(4);
        int maxVolume = manager.audioManager.getStreamMaxVolume(4);

        float volume80 = maxVolume * 0.8F;
        // Example: a maximum of 15 gives 12.0, so a current volume of 12 or more starts nothing.
        if (currentVol >= (volume80)) {
            Logger2.debug("RaiseAlarmVoiceManager", "currentVol is 80% MAX");
        } else if (manager.isRaising) {

            LogUtils.appendAndLog(new StringBuilder("isRaise "), manager.isRaising, "RaiseAlarmVoiceManager");
        } else {

            Logger2.debug("RaiseAlarmVoiceManager", "start Raise");
            manager.isRaising = true;

            manager.handler.sendEmptyMessage(103);
            AlarmReporter.reportEmpty(105, manager.service);
        }
    }

    public RaiseAlarmVoiceManager(Service service) {

        this.service = service;
        this.audioManager = service.getSystemService(AudioManager.class);
        this.deviceManager = HWExtDeviceManager.getInstance(DeskClockApplication.getInstance());
        this.motion = new HWExtMotion(800);
        this.deviceManager.registerDeviceListener(deviceListener, motion);
        AudioManager manager = this.audioManager;
        if (manager != null) {
            // Stays 0 if no AudioManager was available.
            this.settingsVolume = manager.getStreamVolume(4);
        }

    }


}
