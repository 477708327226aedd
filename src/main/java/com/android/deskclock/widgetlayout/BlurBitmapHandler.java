/*
 * Runs on the looper of the thread that created it and turns five message codes into background
 * work on one BlurBitmapRelativeLayout. The codes cover applying the blurred system wallpaper,
 * installing a drawable decoded elsewhere, and three PC-mode steps. Those PC-mode steps copy the
 * current drawable or colour into the hosting HwBlurBaseActivity for later reuse. The layout is
 * held only weakly, so queued messages do not keep it alive. A message that arrives after the
 * layout has been collected is logged and dropped.
 */
package com.android.deskclock.widgetlayout;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.HwBlurBaseActivity;

import java.lang.ref.WeakReference;

import app.util3.Logger2;

final class BlurBitmapHandler extends Handler {

    /**
     * Runs setBlurWallpaperBackground, which does nothing unless the layout's needHandCallBack
     * flag is set.
     */
    static final int SET_BLUR_BACKGROUND = 1;
    /**
     * Message obj must be the BitmapDrawable to install.
     */
    static final int SET_BACKGROUND_DRAWABLE = 2;
    /**
     * Saves the current drawable into the activity with flag false and no colour.
     */
    static final int SAVE_BACKGROUND_DRAWABLE = 3;
    /**
     * Saves the current drawable with flag true, plus the default background colour as filter
     * colour.
     */
    static final int SAVE_DRAWABLE_AND_FILTER = 4;
    /**
     * Passes a null bitmap to the activity and stores the default background colour for PC mode.
     */
    static final int SET_DEFAULT_BACKGROUND_FOR_PC_MODE = 5;

    /**
     * A weak reference, so a pending or delayed message cannot pin a detached layout in memory.
     */
    private WeakReference<BlurBitmapRelativeLayout> layoutWeakRef;

    BlurBitmapHandler(BlurBitmapRelativeLayout hwBlurBitmapState) {
        layoutWeakRef = new WeakReference<>(hwBlurBitmapState);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        BlurBitmapRelativeLayout bitmapLayout = layoutWeakRef.get();
        if (bitmapLayout == null) {
            Logger2.error("BlurBitmapRelativeLayout", "bLayout is null.");
            return;
        }

        // Each failed inequality falls through to the next test. An unknown code reaches the bare
        // return after the last test and is ignored.
        int what = message.what;
        if (what != SET_BLUR_BACKGROUND) {
            if (what != SET_BACKGROUND_DRAWABLE) {
                if (what != SAVE_BACKGROUND_DRAWABLE) {
                    if (what != SAVE_DRAWABLE_AND_FILTER) {
                        if (what == SET_DEFAULT_BACKGROUND_FOR_PC_MODE) {
                            // The PC-mode cases act only when the layout's context is an
                            // HwBlurBaseActivity; for any other context they return without
                            // effect.
                            if (BlurBitmapRelativeLayout.getActivityContext(bitmapLayout)
                                    instanceof HwBlurBaseActivity) {
                                HwBlurBaseActivity hwBlurBaseActivity =
                                        (HwBlurBaseActivity) BlurBitmapRelativeLayout.getActivityContext(
                                                bitmapLayout);
                                int defaultColor = BlurBitmapRelativeLayout.getActivityContext(
                                        bitmapLayout).getResources().
                                        getColor(R.color.deskclock_background, null);
                                // The null bitmap and the colour are sent as two separate calls on
                                // the activity.
                                hwBlurBaseActivity.saveBlurBitmapForPCMode(null, false);
                                hwBlurBaseActivity.saveBlurBackgroundColorForPCMode(defaultColor);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    if (BlurBitmapRelativeLayout.getActivityContext(bitmapLayout)
                            instanceof HwBlurBaseActivity) {
                        HwBlurBaseActivity hwBlurBaseActivity =
                                (HwBlurBaseActivity) BlurBitmapRelativeLayout.getActivityContext(
                                        bitmapLayout);
                        // The drawable is read at handling time, so it is whatever the layout
                        // holds when the delayed message fires.
                        hwBlurBaseActivity.saveBlurBitmapForPCMode(
                                BlurBitmapRelativeLayout.getBackgroundDrawable(bitmapLayout), true);
                        int filterColor = BlurBitmapRelativeLayout.getActivityContext(bitmapLayout)
                                .getResources().getColor(R.color.deskclock_background, null);
                        hwBlurBaseActivity.saveBlurFilterColorForPCMode(filterColor);
                        return;
                    }
                    return;
                }
                if (BlurBitmapRelativeLayout.getActivityContext(bitmapLayout)
                        instanceof HwBlurBaseActivity) {
                    HwBlurBaseActivity hwBlurBaseActivity =
                            (HwBlurBaseActivity) BlurBitmapRelativeLayout.getActivityContext(
                                    bitmapLayout);
                    // Unlike SAVE_DRAWABLE_AND_FILTER, this stores no filter colour.
                    hwBlurBaseActivity.saveBlurBitmapForPCMode(
                            BlurBitmapRelativeLayout.getBackgroundDrawable(bitmapLayout), false);
                    return;
                }
                return;
            }
            // Stores and applies the drawable that decodeWallpaperAsset built on its worker thread.
            BlurBitmapRelativeLayout.setBackgroundDrawable(bitmapLayout, (BitmapDrawable) message.obj);
            // Reads the drawable back through the accessor, so the stored field and the visible
            // background are the same object.
            bitmapLayout.setBackground(BlurBitmapRelativeLayout.getBackgroundDrawable(bitmapLayout));
            return;
        }
        // Only SET_BLUR_BACKGROUND reaches this line.
        BlurBitmapRelativeLayout.setBlurWallpaperBackground(bitmapLayout);
    }
}
