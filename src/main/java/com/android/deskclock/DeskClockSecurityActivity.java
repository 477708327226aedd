/*
 * Shows the alarms screen as a secure variant that can appear over the lock screen and wake the
 * display. onCreate picks an orientation from a system property before the parent builds the UI,
 * then registers one receiver for screen on and off, marks secure mode and adds a window flag.
 * When the screen is off or the keyguard is locked, the activity asks to show when locked and to
 * turn the screen on. If the screen is off, it also takes a wake lock, which is released again
 * before onCreate returns. onDestroy unregisters the screen receiver.
 */
package com.android.deskclock;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;

import com.hihonor.android.os.SystemPropertiesEx;

import app.util3.DeskUtils;
import app.util3.Logger2;

public class DeskClockSecurityActivity extends AlarmsMainActivity {
    /**
     * Replaced under the activity's monitor in acquireWakeLock, and set to null once a held lock
     * is released.
     */
    private PowerManager.WakeLock wakeLock;
    private BroadcastReceiver screenStateReceiver = null;

    /**
     * Static access that lets other code in this package release an activity's wake lock.
     */
    static void releaseWakeLockOf(DeskClockSecurityActivity deskClockSecurityActivity) {
        deskClockSecurityActivity.releaseWakeLock();
    }

    private void acquireWakeLock(PowerManager powerManager) {
        synchronized (this) {
            PowerManager.WakeLock wakeLock = this.wakeLock;
            // A lock that is still held is released before the field is replaced, so one activity
            // never holds two.
            if (wakeLock != null && wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            // bright screen lock that also wakes the device
            this.wakeLock = powerManager.newWakeLock(268435466, "DCSecAct");
            this.wakeLock.acquire(0L);
        }
    }

    private void releaseWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        // The field is cleared only when the lock was still held at release time.
        if (wakeLock != null && wakeLock.isHeld()) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    @Override // com.android.deskclock.AlarmsMainActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        Logger2.info("DCSecAct", "onCreate");
        boolean vrSupported = DeskUtils.vrSupported;
        // Orientation is requested before super.onCreate builds the UI.
        if (SystemPropertiesEx.getBoolean("lockscreen.rot_override", false)) {
            Logger2.info("DCSecAct", "support land");
            setRequestedOrientation(2);
        } else {
            setRequestedOrientation(5);
        }
        super.onCreate(bundle);
        // The null check keeps the receiver from being registered twice; onDestroy unregisters it
        // and clears the field.
        if (this.screenStateReceiver == null) {
            this.screenStateReceiver = new ScreenStateReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            registerReceiver(this.screenStateReceiver, intentFilter);
        }
        isSecureMode = true;
        getWindow().addFlags(524288);
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
            PowerManager powerManager = (PowerManager) getSystemService("power");
            boolean isInteractive = powerManager.isInteractive();
            boolean isKeyguardLocked = keyguardManager.isKeyguardLocked();
            Logger2.info("DCSecAct", "isInteractive=" + isInteractive + ",isKeyguardLocked=" + isKeyguardLocked);
            // Window behaviour is left unchanged when the screen is on and unlocked.
            if (!isInteractive || isKeyguardLocked) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
                if (!isInteractive) {
                    acquireWakeLock(powerManager);
                    releaseWakeLock();
                }
            }
        } catch (Exception e) {
            Logger2.warn("DCSecAct", "Failed to acquireScreenOn: " + e.getMessage());
            releaseWakeLock();
        } finally {
            // Runs on every path, including after an exception, so no wake lock outlives onCreate.
            releaseWakeLock();
        }
    }

    @Override // com.android.deskclock.AlarmsMainActivity, android.app.Activity
    protected final void onDestroy() {
        super.onDestroy();
        BroadcastReceiver broadcastReceiver = this.screenStateReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            this.screenStateReceiver = null;
        }
    }
}
