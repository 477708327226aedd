package com.hihonor.deskclock.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.util3.Logger2;

/**
 * When setting is in PC MODE, some background effects
 * vary.
 */
public class HwBlurBaseActivity extends Activity {
    private static final String TAG = "HwBlurBaseActivity";

    private BitmapDrawable mDrawable;

    private boolean mHasColorFilter = false;

    private int mFilterColor;

    private int mBackgroundColor = 0;

    /**
     * Does nothing once mDrawable is null, so repeated calls are harmless. The bitmap recycled
     * here is always this activity's own copy from saveBlurBitmapForPCMode, never the caller's.
     */
    private void clearBlurBitmapForPCMode() {
        if (mDrawable != null) {
            mDrawable.clearColorFilter();
            Bitmap bitmap = mDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mDrawable = null;
        }
    }

    private void initWideColor() {
        if (isSupportWideGamut()) {
            Logger2.info(TAG, "device is Support Wide Gamut");
            getWindow().setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
        }
    }

    private boolean isSupportWideGamut() {
        return getResources().getConfiguration().isScreenWideColorGamut();
    }

    /**
     * Returns the saved blur background color for PC mode.
     * @return int
     */
    public int getBlurBackgroundColorForPCMode() {
        return mBackgroundColor;
    }

    /**
     * Returns the saved blur drawable for PC mode, darkened by the filter color if requested.
     * @return Drawable
     */
    public Drawable getBlurBitmapForPCMode() {
        // The filter is applied on each call, so a filter color saved after the bitmap still takes
        // effect. When mHasColorFilter is false, a filter set by an earlier call is left in place.
        if (mHasColorFilter && mDrawable != null) {
            mDrawable.setColorFilter(mFilterColor, PorterDuff.Mode.DARKEN);
            return mDrawable;
        }
        return mDrawable;
    }

    /**
     * Whether the window uses the wide color gamut mode.
     * @return boolean
     */
    public boolean hasOpenWideGamut() {
        return getWindow().getColorMode() == ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWideColor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the saved copy when the activity goes away.
        clearBlurBitmapForPCMode();
    }

    /**
     * Saves the blur background color for PC mode.
     * @param bgColor int.
     */
    public void saveBlurBackgroundColorForPCMode(int bgColor) {
        mBackgroundColor = bgColor;
    }

    /**
     * Saves a copy of the blur bitmap for PC mode.
     * @param bitmapDrawable Drawable
     * @param hasColorFilter boolean
     */
    public void saveBlurBitmapForPCMode(BitmapDrawable bitmapDrawable, boolean hasColorFilter) {
        // The flag is stored even when the drawable is null or rejected. On null the previous copy
        // also stays.
        mHasColorFilter = hasColorFilter;
        if (bitmapDrawable == null) {
            Logger2.debug(TAG, "saveBlurBitmapForPCMode -> bitmapDrawable is null");
            return;
        }
        // The old copy is released before the checks below, so a null or HARDWARE bitmap leaves
        // nothing saved.
        clearBlurBitmapForPCMode();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        // A mutable copy cannot be made in the HARDWARE config, so such bitmaps are not kept.
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.HARDWARE) {
            Logger2.debug(TAG, "saveBlurBitmapForPCMode -> Bitmap Config is HARDWARE");
            return;
        }

        // This mutable copy is owned here and recycled in clearBlurBitmapForPCMode.
        mDrawable = new BitmapDrawable(getResources(), bitmap.copy(bitmap.getConfig(), true));
    }

    /**
     * Saves the filter color applied to the blur drawable.
     * @param filterColor int.
     */
    public void saveBlurFilterColorForPCMode(int filterColor) {
        mFilterColor = filterColor;
    }
}
