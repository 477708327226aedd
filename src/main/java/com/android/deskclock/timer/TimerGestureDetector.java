package com.android.deskclock.timer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import alarmclock.util.ClockPhoneCallback;
import app.util3.Logger2;

/**
 * Watches the accelerometer while the timer or an alarm rings. Turning the phone from face up to
 * face down reports flipMute; lifting a phone that lay still reports pickupReduce. Each is reported
 * once per registration.
 */
public final class TimerGestureDetector implements SensorEventListener {
    private static final float FACE_LIMIT = 7.0f;
    private static final float MOVE_LIMIT = 3.0f;

    private final SensorManager sensorManager;
    private final ClockPhoneCallback callback;
    private boolean registered;
    private boolean released;
    private boolean faceUpSeen;
    private boolean flipReported;
    private boolean pickupReported;
    private int stillCount;

    public TimerGestureDetector(Context context, ClockPhoneCallback callback) {
        this.sensorManager = context.getSystemService(SensorManager.class);
        this.callback = callback;
    }

    public void register() {
        if (registered || released || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            Logger2.w("TimerService", "no accelerometer, flip and pick-up are off");
            return;
        }
        faceUpSeen = false;
        flipReported = false;
        pickupReported = false;
        stillCount = 0;
        registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregister() {
        if (registered && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
    }

    /**
     * After a handled gesture: this detector is done and registers no more.
     */
    public void release() {
        unregister();
        released = true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (z > FACE_LIMIT) {
            faceUpSeen = true;
        } else if (z < -FACE_LIMIT && faceUpSeen && !flipReported) {
            flipReported = true;
            callback.flipMute();
            return;
        }
        // Movement is the distance of the measured acceleration from gravity.
        double movement = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        if (movement < 0.5) {
            stillCount++;
        } else if (movement > MOVE_LIMIT && stillCount >= 5 && !pickupReported) {
            pickupReported = true;
            callback.pickupReduce();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
