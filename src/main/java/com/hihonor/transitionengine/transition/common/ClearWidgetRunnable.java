/*
 * A task that makes the given widget transition drop its snapshots, overlay drawables and
 * background; CommonSharedTransition posts it 200 ms after it adds the widget background.
 */
package com.hihonor.transitionengine.transition.common;

import com.hihonor.transitionengine.transition.widget.WidgetSharedTransition;

/**
 * 桌面卡片转场过程中，清除桌面截图的task
 */
public final class ClearWidgetRunnable implements Runnable {
    public final WidgetSharedTransition widget;

    public ClearWidgetRunnable(WidgetSharedTransition widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        widget.removeSnapshotsAndBackground();
    }
}
