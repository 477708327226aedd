/*
 * Runnable that performs one of three deferred UI tasks, chosen by a type code. Its two untyped
 * arguments must match the classes that code expects.
 */
package com.android.deskclock.alarmclock;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.android.deskclock.widgetlayout.BlurBitmapRelativeLayout;

import app.reflect.ReflectionHelper;

public final class SwitchableRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public SwitchableRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Type 0 takes an AlarmClock and an action string, type 1 takes an ImageView and a Bitmap,
        // and any other value takes a BlurBitmapRelativeLayout and a Uri.
        switch (type) {
            case 0: {
                AlarmClock clock = (AlarmClock) first;
                String action = (String) second;
                AlarmClock.handlePendingAction(clock, action);
                break;
            }
            case 1: {
                ImageView imageView = (ImageView) first;
                Bitmap bitmap = (Bitmap) second;
                try {
                    imageView.setImageBitmap(bitmap);
                } catch (Throwable e) {
                    ReflectionHelper.logWarning("ImageLoader", "setImageBitmap error " + e);
                }
                break;
            }
            default: {
                BlurBitmapRelativeLayout layout =
                        (BlurBitmapRelativeLayout) first;
                Uri uri = (Uri) second;
                BlurBitmapRelativeLayout.applyRecommendedWallpaper(layout, uri);
                break;
            }
        }
    }
}
