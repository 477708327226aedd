/*
 * Carries out the gradual alarm volume increase for RaiseAlarmVoiceManager, reading and writing
 * its state through the manager's static accessors. Each step queues the next with a one-second
 * delay, so the loop stops only at the limit or when pending messages are removed, as
 * restoreVolume and release do.
 */
package alarm.voice;

import android.os.Handler;
import android.os.Message;

import app.util3.Logger2;

final class RaiseAlarmHandler extends Handler {
    final RaiseAlarmVoiceManager manager;

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;

        // 103 starts raising, 104 raises one step per second up to 80% of max, 105 ends raising
        switch (what) {
            case 103:
                // Stream 4 is AudioManager.STREAM_ALARM; this starting value becomes what
                // restoreVolume writes back.
                int volume = RaiseAlarmVoiceManager.getAudioManager(manager).getStreamVolume(4);
                RaiseAlarmVoiceManager.setSettingsVolume(manager, volume);

                String str = "RAISE_ALARM_VOICE_FIRST volumeRaiseStart = " + volume;
                Logger2.debug("RaiseAlarmVoiceManager", str);
                this.sendEmptyMessage(104);
                break;
            case 104:

                int volume1 = RaiseAlarmVoiceManager.getAudioManager(manager).getStreamVolume(4);
                Logger2.d("RaiseAlarmVoiceManager", "RAISE_ALARM_VOICE_DOING volume = " + volume1);

                // The limit is a float: with a maximum of 7 it is 5.6, so steps continue from 5 to
                // 6 and stop there.
                float max = RaiseAlarmVoiceManager.getAudioManager(manager).getStreamMaxVolume(4) * 0.8F;
                if (volume1 < max) {
                    volume1++;
                    RaiseAlarmVoiceManager.getAudioManager(manager).setStreamVolume(4, volume1, 0);
                    this.sendEmptyMessageDelayed(104, 1000L);
                } else {
                    // Reaching the limit sends no 105, so isRaising stays true until restoreVolume
                    // queues it.
                    Logger2.debug("RaiseAlarmVoiceManager", "RAISE_ALARM_VOICE IS MAX");
                }
                break;
            case 105:

                RaiseAlarmVoiceManager.stopRaising(manager);
                break;
            default:
                Logger2.debug("RaiseAlarmVoiceManager", "default");
                break;
        }

    }

    /**
     * The no-argument Handler constructor binds to the current thread's looper, which is the
     * thread constructing RaiseAlarmVoiceManager.
     */
    RaiseAlarmHandler(RaiseAlarmVoiceManager manager) {
        super();
        this.manager = manager;
    }


}
