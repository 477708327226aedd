/*
 * Draws one full-screen quad through a small shader pair that darkens the picture toward the
 * corners and leaves the centre clear. The GL surface calls onSurfaceCreated to compile the
 * shaders, link the program and turn on alpha blending, then onSurfaceChanged to size the
 * viewport. onDrawFrame runs for each frame: it clears to transparent black and draws the quad
 * with the current aspectRatio.
 */
package com.android.deskclock.alarmclock;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.util3.Logger2;

/**
 * Draws a translucent vignette over the scenario video of LockAlarmFullActivity, so that the
 * time and the controls stay readable on any picture; the edges darken evenly whatever the screen
 * shape, using aspectRatio (width over height).
 */
public final class AlarmGlRenderer implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER = "attribute vec2 aPosition;\n"
            + "varying vec2 vPosition;\n"
            + "void main() {\n"
            + "  vPosition = aPosition;\n"
            + "  gl_Position = vec4(aPosition, 0.0, 1.0);\n"
            + "}\n";

    /**
     * The x coordinate is scaled by uAspect and the length is divided by the corner's length, so d
     * runs from 0 at the centre to 1 at each corner; alpha is smoothstep(0.45, 1.0, d) times 0.6.
     * For aspect 0.5, a corner gives d = 1 and alpha 0.6, the middle of the top edge gives d ≈
     * 0.894 and alpha ≈ 0.54, and the middle of a side edge gives d ≈ 0.447, below 0.45, so alpha
     * 0.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform float uAspect;\n"
            + "varying vec2 vPosition;\n"
            + "void main() {\n"
            + "  vec2 p = vec2(vPosition.x * uAspect, vPosition.y);\n"
            + "  float d = length(p) / length(vec2(uAspect, 1.0));\n"
            + "  gl_FragColor = vec4(0.0, 0.0, 0.0, smoothstep(0.45, 1.0, d) * 0.6);\n"
            + "}\n";

    /**
     * The four corners of clip space in the order a triangle strip needs, so the vertices make two
     * triangles that cover the whole viewport.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    /** Screen width over height, set by AlarmGlViewHolder. */
    public float aspectRatio = 1.0f;

    private final LockAlarmFullActivity activity;

    private final FloatBuffer quad;

    private int program;

    public AlarmGlRenderer(LockAlarmFullActivity activity) {
        this.activity = activity;
        // A direct buffer in native byte order, at 4 bytes per float, because
        // glVertexAttribPointer reads it straight from memory; position(0) makes drawing start at
        // the first vertex.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source-over blending lets the shader's alpha darken whatever lies behind the surface
        // instead of painting it black.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        Logger2.d("LockAlarmFullActivity", "renderer ready for " + activity.getLocalClassName());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // The uniform and the attribute are looked up again on each frame, so a new aspectRatio
        // takes effect on the next draw.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAspect"), aspectRatio);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
