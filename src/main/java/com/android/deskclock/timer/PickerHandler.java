/*
 * Drives a number picker's scroll state through two messages. Message 1 re-posts itself every 100
 * ms, stamping the time and setting state 1. scheduleScrollStop cancels that loop and posts
 * message 2, which sets state 2, so that it lands 500 ms after the last stamp. The picker is held
 * weakly, so messages arriving after it is collected are dropped.
 */
package com.android.deskclock.timer;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.util3.Logger2;

import java.lang.ref.WeakReference;

public final class PickerHandler extends Handler {
    private long lastScrollTime = 0L;
    private WeakReference<AdvancedNumberPicker> pickerRef;

    PickerHandler(AdvancedNumberPicker picker) {
        this.pickerRef = new WeakReference<>(picker);
    }

    public final void scheduleScrollStop() {
        removeMessages(1);
        // Example: a last stamp 320 ms ago gives a 180 ms delay, while a stamp older than 500 ms
        // clamps to 0 so the stop is sent at once.
        long delay = 500L - (System.currentTimeMillis() - lastScrollTime);
        if (delay < 0L) {
            delay = 0L;
        }
        sendEmptyMessageDelayed(2, delay);
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);

        AdvancedNumberPicker picker = pickerRef.get();
        if (picker == null) {
            return;
        }
        if (msg.what == 1) {
            lastScrollTime = System.currentTimeMillis();
            AdvancedNumberPicker.setScrollState(picker, 1);
            sendEmptyMessageDelayed(1, 100L);
        } else if (msg.what == 2) {
            AdvancedNumberPicker.setScrollState(picker, 2);
        } else {
            Logger2.d("AdvNumPicker", "do nothing.");
        }
    }
}
