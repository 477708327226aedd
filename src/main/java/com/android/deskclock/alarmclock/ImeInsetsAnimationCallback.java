/*
 * Moves the alarm editor's content when an IME insets animation starts. onStart reads whether the
 * keyboard is visible and gets the visible window frame. It then raises the content layout or
 * resets it to 0, and notifies SetAlarm that the keyboard was shown or hidden. onProgress passes
 * the insets through unchanged.
 */
package com.android.deskclock.alarmclock;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

final class ImeInsetsAnimationCallback extends WindowInsetsAnimation.Callback {
    final SetAlarm alarm;
    final View view;
    final int imeBottom;

    ImeInsetsAnimationCallback(SetAlarm alarm, View view, int imeBottom) {
        // 1 is DISPATCH_MODE_CONTINUE_ON_SUBTREE, so the animation also reaches the child views.
        super(1);
        this.alarm = alarm;
        this.view = view;
        this.imeBottom = imeBottom;
    }

    @Override // android.view.WindowInsetsAnimation.Callback
    @NonNull
    public WindowInsets onProgress(@NonNull WindowInsets windowInsets,
                                    @NonNull List<WindowInsetsAnimation> list) {
        return windowInsets;
    }

    @Override
    @NonNull
    public WindowInsetsAnimation.Bounds onStart(
            @NonNull WindowInsetsAnimation windowInsetsAnimation,
            @NonNull WindowInsetsAnimation.Bounds bounds) {
        boolean isImeVisible;
        View view = this.view;
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(view);
        // When there are no root insets, for example while the view is detached, the keyboard is
        // treated as hidden.
        if (rootWindowInsets != null) {
            isImeVisible = rootWindowInsets.isVisible(WindowInsetsCompat.Type.ime());
        } else {
            isImeVisible = false;
        }
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        SetAlarm alarm = this.alarm;
        if (isImeVisible) {
            int imeBottom = this.imeBottom;
            int bottom = rect.bottom;
            // The content is raised only by the distance imeBottom extends past the frame's
            // bottom. For example, imeBottom 1800 and a frame bottom of 1500 give translationY
            // -300. If imeBottom does not exceed the frame's bottom, nothing moves, but onImeShown
            // still runs.
            if (imeBottom > bottom) {
                SetAlarm.getContentLayout(alarm).setTranslationY(-(imeBottom - rect.bottom));
            }
            SetAlarm.onImeShown(alarm);
        } else {
            SetAlarm.getContentLayout(alarm).setTranslationY(0.0f);
            SetAlarm.onImeHidden(alarm);
        }
        // The bounds are returned unchanged.
        return super.onStart(windowInsetsAnimation, bounds);
    }
}
