package com.android.deskclock.alarmclock;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.view.View;

/**
 * 闹钟专用 OpenGL 渲染视图持有者，
 * 负责持有 {@link GLSurfaceView}，并通过 {@link AlarmGlRenderer} 控制渲染行为。
 *
 * 核心职责：
 * <ul>
 *     <li>初始化透明背景的 GLSurfaceView 并设置渲染器；</li>
 *     <li>根据屏幕尺寸计算并设置渲染画面比例；</li>
 *     <li>提供对渲染器与视图的访问接口。</li>
 * </ul>
 *
 * 注意：
 * <p>当前实现针对全屏闹钟场景，依赖于渲染类
 * {@link AlarmGlRenderer} 和 {@link GlConfigChooser}。</p>
 */
public final class AlarmGlViewHolder {

    private GLSurfaceView glView;
    private AlarmGlRenderer renderer;

    /**
     * 构造方法，初始化 GLSurfaceView 和对应渲染器，并设置透明背景等参数。
     *
     * @param activity 所属的 {@link LockAlarmFullActivity} 实例，用于获取上下文和屏幕尺寸
     */
    public AlarmGlViewHolder(LockAlarmFullActivity activity) {
        // 创建 GLSurfaceView 并设置自定义 EGLConfig
        glView = new GLSurfaceView(activity);
        // GLSurfaceView requires the config chooser to be set before setRenderer; setting it
        // afterwards throws IllegalStateException.
        glView.setEGLConfigChooser(new GlConfigChooser());

        // 创建并绑定渲染器
        renderer = new AlarmGlRenderer(activity);
        glView.setRenderer(renderer);
        // Drawing on top with a translucent format lets rendered frames show over the activity,
        // with transparent pixels see-through.
        glView.setZOrderOnTop(true);
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // 获取当前屏幕尺寸比例并传递给渲染器
        Point point = LockAlarmFullActivity.getOriginDisplayPoint(activity);
        // Width over height, so 1080 by 2400 gives 0.45. A zero height yields infinity or NaN.
        renderer.aspectRatio = (float) point.x / point.y;
    }

    /**
     * The video is ready: the overlay shows and draws only when asked.
     */
    public final void prepareRender() {
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glView.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the overlay once more.
     */
    public final void startRender() {
        glView.requestRender();
    }

    /**
     * 获取渲染器对象。
     *
     * @return 渲染器实例
     */
    public final AlarmGlRenderer getRenderer() {
        return renderer;
    }

    /**
     * 获取 GLSurfaceView 实例。
     *
     * @return GLSurfaceView 字段
     */
    public final GLSurfaceView getGlView() {
        return glView;
    }
}
