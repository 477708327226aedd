package com.android.deskclock.alarmclock;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener that reacts to nothing; the animation it is added to runs on its update
 * listener alone.
 */
final class NoOpAnimatorListener extends AnimatorListenerAdapter {
    NoOpAnimatorListener() {
    }
}
