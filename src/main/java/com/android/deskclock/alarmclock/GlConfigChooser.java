/*
 * Chooses the EGL config for a GLSurfaceView. It asks for 8-bit red, green, blue and alpha, a
 * depth size of 2, and one sample buffer with 2 samples, and returns the first match.
 */
package com.android.deskclock.alarmclock;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class GlConfigChooser implements GLSurfaceView.EGLConfigChooser {
    @Override // android.opengl.GLSurfaceView.EGLConfigChooser
    public final EGLConfig chooseConfig(EGL10 gl10, EGLDisplay display) {
        // A null EGL object returns null.
        if (gl10 == null) {
            return null;
        }
        int[] chooseConfigsAttributes = {12339, 4, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 2, EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 2, 12344};
        int[] numConfigs = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // With a single slot, configs[0] stays null when no config matches, and that null is
        // returned.
        gl10.eglChooseConfig(display, chooseConfigsAttributes, configs, 1, numConfigs);
        return configs[0];
    }
}
