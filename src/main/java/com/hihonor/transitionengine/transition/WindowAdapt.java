/*
 * Minimal Window that holds no content of its own. It requests two window features and a
 * transparent background at construction, returns a view given through setRootView as its decor
 * view, and reports itself as a scene-transition window. Its other overridden methods do nothing
 * or return a fixed null, false or 0.
 */
package com.hihonor.transitionengine.transition;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WindowAdapt extends Window {
    /**
     * Returned by getDecorView; null until setRootView is called.
     */
    @Nullable
    private View rootView;

    public WindowAdapt(Context context) {
        super(context);
        requestFeature(1);
        requestFeature(13);
        setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Content calls are ignored; the only view this window exposes is the one passed to
     * setRootView.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
    }

    @Override
    public void closeAllPanels() {
    }

    /**
     * Panel calls such as closePanel, openPanel and togglePanel are ignored.
     */
    @Override
    public void closePanel(int featureId) {
    }

    /**
     * No focus is tracked, so this is always null.
     */
    @Override
    @Nullable
    public View getCurrentFocus() {
        return null;
    }

    @Override
    @NonNull
    public View getDecorView() {
        // Returns the view from setRootView, or null when none was set.
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        return null;
    }

    @Override
    @NonNull
    public LayoutInflater getLayoutInflater() {
        return null;
    }

    /**
     * Bar colors are not stored: the getters return 0 and the setters are ignored.
     */
    @Override
    public int getNavigationBarColor() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    /**
     * The volume stream is neither stored nor reported.
     */
    @Override
    public int getVolumeControlStream() {
        return 0;
    }

    @Override
    public void invalidatePanelMenu(int featureId) {
    }

    /**
     * Never floating, and no key is treated as a shortcut.
     */
    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Always true; Keep stops code shrinking from removing or renaming this method.
     */
    @Keep
    public boolean isWindowForSceneTransition() {
        return true;
    }

    /**
     * Declared final, so subclasses cannot react to activation.
     */
    @Override
    protected final void onActive() {
    }

    /**
     * Configuration changes are ignored; nothing here depends on them.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void openPanel(int featureId, KeyEvent keyEvent) {
    }

    /**
     * Unlike getDecorView, this returns null even after setRootView.
     */
    @Override
    public View peekDecorView() {
        return null;
    }

    @Override
    public boolean performContextMenuIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public boolean performPanelIdentifierAction(int featureId, int id, int flags) {
        return false;
    }

    @Override
    public boolean performPanelShortcut(int featureId, int keyCode, KeyEvent keyEvent, int flags) {
        return false;
    }

    @Override
    public void restoreHierarchyState(Bundle bundle) {
    }

    /**
     * No state is saved, so restoreHierarchyState has nothing to read back.
     */
    @Override
    public Bundle saveHierarchyState() {
        return null;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
    }

    @Override
    public void setChildDrawable(int featureId, Drawable drawable) {
    }

    @Override
    public void setChildInt(int featureId, int value) {
    }

    @Override
    public void setContentView(int layoutResId) {
    }

    @Override
    public void setDecorCaptionShade(int decorCaptionShade) {
    }

    @Override
    public void setFeatureDrawable(int featureId, Drawable drawable) {
    }

    @Override
    public void setFeatureDrawableAlpha(int featureId, int alpha) {
    }

    @Override
    public void setFeatureDrawableResource(int featureId, int resId) {
    }

    @Override
    public void setFeatureDrawableUri(int featureId, Uri uri) {
    }

    @Override
    public void setFeatureInt(int featureId, int value) {
    }

    /**
     * Ignored, like setStatusBarColor, so getNavigationBarColor keeps returning 0.
     */
    @Override
    public void setNavigationBarColor(int color) {
    }

    @Override
    public void setResizingCaptionDrawable(Drawable drawable) {
    }

    /**
     * Replaces any earlier root view; passing null clears it.
     */
    public void setRootView(View view) {
        this.rootView = view;
    }

    @Override
    public void setContentView(View view) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    }

    @Override
    public void setStatusBarColor(int color) {
    }

    @Override
    public void setTitle(CharSequence charSequence) {
    }

    @Override
    public void setTitleColor(int textColor) {
    }

    @Override
    public void setVolumeControlStream(int streamType) {
    }

    /**
     * The superDispatch methods report every event as unhandled.
     */
    @Override
    public boolean superDispatchGenericMotionEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean superDispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean superDispatchTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean superDispatchTrackballEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Input queue, key event and surface requests are ignored.
     */
    @Override
    public void takeInputQueue(InputQueue.Callback callback) {
    }

    @Override
    public void takeKeyEvents(boolean get) {
    }

    @Override
    public void takeSurface(SurfaceHolder.Callback2 callback) {
    }

    @Override
    public void togglePanel(int featureId, KeyEvent keyEvent) {
    }
}
