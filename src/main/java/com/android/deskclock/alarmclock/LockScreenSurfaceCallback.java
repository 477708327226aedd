/*
 * Connects the lock-screen alarm's scenario video player to a SurfaceView's surface. On creation
 * it attaches the surface and starts the video. On each change it attaches the surface again. On
 * destruction it only logs.
 */
package com.android.deskclock.alarmclock;

import android.view.SurfaceHolder;

import app.util3.Logger2;

final class LockScreenSurfaceCallback implements SurfaceHolder.Callback {

    final LockAlarmFullActivity activity;

    LockScreenSurfaceCallback(LockAlarmFullActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Logger2.d("LockAlarmFullActivity", "initScenarioPlayVideo surfaceChanged");
        // The surface is set again after each size or format change, so the player uses the
        // holder's current surface.
        LockAlarmFullActivity.getVideoPlayer(activity).setSurface(surfaceHolder.getSurface());
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Logger2.d("LockAlarmFullActivity", "initScenarioPlayVideo surfaceCreated");
        LockAlarmFullActivity.getVideoPlayer(activity).setSurface(surfaceHolder.getSurface());
        // The surface is attached before the scenario video is started.
        LockAlarmFullActivity.startScenarioVideo(activity);
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The player's surface is not cleared here; the callback only logs.
        Logger2.d("LockAlarmFullActivity", "initScenarioPlayVideo surfaceDestroyed");
    }
}
