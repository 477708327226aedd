/*
 * Gives a layout a background taken from one of three sources: the blurred system wallpaper, a
 * bundled wallpaper asset picked by the alarm's ringtone title, or a fixed translucent colour in
 * lite mode. Wallpaper-change callbacks and refreshBackground post SET_BLUR_BACKGROUND to
 * BlurBitmapHandler. The handler then runs setBlurWallpaperBackground on its own thread. Asset
 * decoding happens off that thread, and the result is handed over with SET_BACKGROUND_DRAWABLE.
 * The needHandCallBack flag settles which of the two sources wins. In PC mode a background cached
 * in the hosting activity is shown at once, and new results are saved back to it after a 500 ms
 * delay.
 */
package com.android.deskclock.widgetlayout;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.os.UserManagerCompat;

import app.updater.sdk.LogHelper;

import com.android.deskclock.alarmclock.LockAlarmFullActivity;
import com.android.deskclock.alarmclock.SwitchableRunnable;
import com.hihonor.android.app.AbsWallpaperManager;
import com.hihonor.android.app.WallpaperManagerEx;
import com.hihonor.android.view.HnStaticBlurParamsEx;
import com.hihonor.android.widget.effect.engine.HwBlurEngine;
import com.hihonor.deskclock.R;
import com.hihonor.deskclock.ui.HwBlurBaseActivity;

import alarmclock.util.LogUtils;
import alarmclock.util.RingtoneUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.Executors;

import app.util3.Logger2;
import app.util3.UiUtils;
import app.util3.DeskUtils;

public class BlurBitmapRelativeLayout extends RelativeLayout {
    private Context context;
    private WallpaperManager wallpaperManager;
    /**
     * Set by scheduleBackgroundUpdate and cleared by decodeWallpaperAsset off the handler thread,
     * then read on the handler thread; hence volatile.
     */
    private volatile boolean needHandCallBack = false;

    /**
     * The drawable currently installed as background; its bitmap is recycled when replaced or on
     * detach.
     */
    private BitmapDrawable backgroundDrawable;
    private BlurBitmapHandler handler;
    /**
     * When true, later asset decodes ask for a Display P3 bitmap; backgrounds already built are
     * not redone.
     */
    private boolean hasOpenWideGamut = false;

    /**
     * A method reference kept in a field, so the same callback object is registered for the life
     * of the layout.
     */
    private final AbsWallpaperManager.IBlurWallpaperCallback wallpaperCallback =
            this::scheduleBackgroundUpdate;

    public BlurBitmapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlurBitmapRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void setHasOpenWideGamut(boolean isOpen) {
        LogHelper.logDebug(isOpen, "setHasOpenWideGamut = ", "BlurBitmapRelativeLayout");
        hasOpenWideGamut = isOpen;
    }

    /**
     * 根据闹铃更新背景
     *
     * @param uri 闹铃Uri地址
     */
    public final void updateBackgroundForAlarm(Uri uri) {
        Logger2.debug("BlurBitmapRelativeLayout", "updateBackGround alarmUri = " + uri);
        // Lite mode skips all wallpaper work and shows only the translucent colour.
        if (UiUtils.isLiteMode()) {
            setBackgroundColor(getResources().getColor(R.color.transparency_80_color));
            return;
        }

        // In PC mode the cached background appears right away while the asynchronous update still
        // runs.
        if (DeskUtils.isPcModeActive(context)) {
            updateBackgroundWithCache();
        }
        // Each call creates a new single-thread executor to run a SwitchableRunnable holding this
        // layout and the uri.
        Executors.newSingleThreadExecutor().execute(
                new SwitchableRunnable(2, this, uri));
    }

    /**
     * Maps the ringtone title to a bundled wallpaper. When the user is unlocked, a title that
     * cannot be read falls back to the resolved uri's title. A null title becomes "other". A title
     * outside the recommended list falls back to the blurred system wallpaper. A listed title
     * without an asset branch below only logs, leaving the background as it is.
     */
    public static void applyRecommendedWallpaper(
            BlurBitmapRelativeLayout layout, Uri realUri) {
        String ringtoneTitle;
        if (UserManagerCompat.isUserUnlocked(layout.getContext())) {
            ringtoneTitle = RingtoneUtils.getRingtoneTitle(layout.getContext(), realUri, false);
            if (ringtoneTitle == null) {
                Uri defaultUri = RingtoneUtils.resolveUri(layout.getContext(), realUri);
                ringtoneTitle = RingtoneUtils.getRingtoneTitle(layout.getContext(), defaultUri, false);
            }
        } else {
            ringtoneTitle = RingtoneUtils.getRingtoneTitle(layout.getContext(), realUri, false);
        }

        if (ringtoneTitle == null) {
            ringtoneTitle = "other";
        }
        if (!RingtoneUtils.getRecommendRingtones().contains(ringtoneTitle)) {
            Logger2.debug("BlurBitmapRelativeLayout", "not recommend Ringtone ");
            layout.scheduleBackgroundUpdate();
            return;
        }
        // The first argument is the crop's top offset in landscape, and -1 asks for vertical
        // centring; portrait crops ignore it.
        if ("Forest Melody".equals(ringtoneTitle)) {
            layout.decodeWallpaperAsset(0, "wallpaper/forest_melody" + ".webp");
        } else if ("Ocean Whisper".equals(ringtoneTitle)) {
            layout.decodeWallpaperAsset(195, "wallpaper/ocean.webp");
        } else if ("Morning Light".equals(ringtoneTitle)) {
            layout.decodeWallpaperAsset(355, "wallpaper/morning.webp");
        } else if ("Cuckoo".equals(ringtoneTitle)) {
            layout.decodeWallpaperAsset(0, "wallpaper/cuckoo.webp");
        } else if ("Aegean Sea".equals(ringtoneTitle)) {
            layout.decodeWallpaperAsset(-1, "wallpaper/aegean_sea.webp");
        } else if ("Percussion".equals(ringtoneTitle)) {
            layout.decodeWallpaperAsset(0, "wallpaper/percussion.webp");
        } else {
            Logger2.debug("BlurBitmapRelativeLayout", "not recommend Ringtone ");
        }
    }

    /**
     * Package-private accessors that let BlurBitmapHandler read and replace the layout's private
     * state.
     */
    static Context getActivityContext(BlurBitmapRelativeLayout layout) {
        return layout.context;
    }

    static BitmapDrawable getBackgroundDrawable(BlurBitmapRelativeLayout layout) {
        return layout.backgroundDrawable;
    }

    static void setBackgroundDrawable(BlurBitmapRelativeLayout layout, BitmapDrawable drawable) {
        layout.backgroundDrawable = drawable;
    }

    /**
     * Same lite-mode and PC-mode handling as updateBackgroundForAlarm, but it always goes to the
     * blurred system wallpaper.
     */
    public final void refreshBackground() {
        if (UiUtils.isLiteMode()) {
            setBackgroundColor(getResources().getColor(R.color.transparency_80_color));
            return;
        }

        if (DeskUtils.isPcModeActive(context)) {
            updateBackgroundWithCache();
        }
        scheduleBackgroundUpdate();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清空消息
        handler.removeCallbacksAndMessages(null);

        // 清理已设置的背景
        setBackground(null);

        // Detaching the drawable's callback stops it from pointing back at this view after detach.
        Drawable bgDrawable = backgroundDrawable;
        if (Objects.nonNull(backgroundDrawable)) {
            bgDrawable.setCallback(null);
        }

        // The bitmap is recycled only after setBackground(null), so the view no longer draws it.
        if (Objects.nonNull(backgroundDrawable)) {
            backgroundDrawable.clearColorFilter();
            Bitmap backgroundBitmap = backgroundDrawable.getBitmap();
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundDrawable = null;
        }
    }

    /**
     * Registers the wallpaper callback unless in lite mode and builds the handler on the current
     * thread's looper. The context field is set after the handler, but the handler reads it only
     * when it processes a message.
     */
    private void init(Context context) {
        wallpaperManager = null;
        wallpaperManager = getContext().getSystemService(WallpaperManager.class);
        if (!UiUtils.isLiteMode()) {
            WallpaperManagerEx.setCallback(wallpaperManager, wallpaperCallback);
        }
        handler = new BlurBitmapHandler(this);
        this.context = context;
    }

    /**
     * Setting the flag re-enables blur handling, and removing any pending message collapses a
     * burst of requests into one. Example: three wallpaper callbacks that arrive before the first
     * is handled cause a single blur pass.
     */
    private void scheduleBackgroundUpdate() {
        needHandCallBack = true;
        if (handler.hasMessages(BlurBitmapHandler.SET_BLUR_BACKGROUND)) {
            handler.removeMessages(BlurBitmapHandler.SET_BLUR_BACKGROUND);
        }
        handler.sendEmptyMessage(BlurBitmapHandler.SET_BLUR_BACKGROUND);
    }

    /**
     * In PC mode the default colour is also passed on to the activity cache through the handler.
     */
    private void showDefaultBackground() {
        setBackgroundColor(getResources().getColor(R.color.deskclock_background, null));
        if (DeskUtils.isPcModeActive(context)) {
            handler.sendEmptyMessage(BlurBitmapHandler.SET_DEFAULT_BACKGROUND_FOR_PC_MODE);
        }
    }

    /**
     * Prefers the activity's cached drawable, then its cached colour. A colour of 0 counts as
     * nothing cached and is only logged.
     */
    private void updateBackgroundWithCache() {
        if (!(context instanceof HwBlurBaseActivity)) {
            return;
        }
        HwBlurBaseActivity hwBlurBaseActivity = (HwBlurBaseActivity) context;
        Drawable blurBitmapDrawableForPcMode = hwBlurBaseActivity.getBlurBitmapForPCMode();
        if (blurBitmapDrawableForPcMode != null) {
            setBackground(blurBitmapDrawableForPcMode);
            return;
        }

        if (hwBlurBaseActivity.getBlurBackgroundColorForPCMode() != 0) {
            setBackgroundColor(hwBlurBaseActivity.getBlurBackgroundColorForPCMode());
        } else {
            Logger2.error("BlurBitmapRelativeLayout", "updateBackgroundWithCache in other case");
        }
    }

    /**
     * Runs off the handler. It builds the drawable here and hands it over with
     * SET_BACKGROUND_DRAWABLE, so only the handler thread sets, reads and recycles
     * backgroundDrawable.
     */
    private void decodeWallpaperAsset(int topMargin, String wallpaperPath) {
        // Clearing the flag makes any SET_BLUR_BACKGROUND still queued do nothing, so the blurred
        // wallpaper cannot overwrite the asset. A failed decode below sets the flag again through
        // scheduleBackgroundUpdate.
        needHandCallBack = false;
        InputStream assetInputStream = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Decoding at half width and half height uses a quarter of the memory; for example a
        // 2000x4000 asset becomes 1000x2000.
        bitmapOptions.inSampleSize = 2;
        if (hasOpenWideGamut) {
            bitmapOptions.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        }
        try {
            assetInputStream = getContext().getAssets().open(wallpaperPath);
            Bitmap decodedBitmap = BitmapFactory.decodeStream(assetInputStream, null, bitmapOptions);
            if (decodedBitmap == null) {
                Logger2.error("BlurBitmapRelativeLayout", "bitmap is null");
                scheduleBackgroundUpdate();
            } else {
                Bitmap croppedBitmap = cropBitmapToScreen(decodedBitmap, topMargin);
                BitmapDrawable decodedDrawable = new BitmapDrawable(getResources(), croppedBitmap);
                Logger2.debug("BlurBitmapRelativeLayout", "decodeBackground create mDrawable");
                // The drawable is installed later on the handler thread, not here.
                handler.obtainMessage(BlurBitmapHandler.SET_BACKGROUND_DRAWABLE, decodedDrawable).sendToTarget();
                if (DeskUtils.isPcModeActive(context)) {
                    // The 500 ms delay lets SET_BACKGROUND_DRAWABLE store the drawable before the
                    // handler saves it.
                    handler.sendEmptyMessageDelayed(BlurBitmapHandler.SAVE_BACKGROUND_DRAWABLE, 500L);
                }
            }
        } catch (IOException ignored) {
            // On IOException or OutOfMemoryError the error is only logged, and the background
            // stays as it was with no fallback.
            Logger2.error("BlurBitmapRelativeLayout", "decodeBackground IOException");
        } catch (OutOfMemoryError e) {
            Logger2.error("BlurBitmapRelativeLayout", "Out of memory loading the current wallpaper");
        } finally {
            if (assetInputStream != null) {
                try {
                    assetInputStream.close();
                } catch (IOException ignored) {
                    Logger2.error("BlurBitmapRelativeLayout", "decodeBackground IOException");
                }
            }
        }
    }

    /**
     * Runs on the handler thread, gated by needHandCallBack so a pending asset background is not
     * overwritten.
     */
    static void setBlurWallpaperBackground(BlurBitmapRelativeLayout layout) {
        LogUtils.appendAndLog(new StringBuilder("setBlurWallpaperBackground isNeedHandCallBack = "),
                layout.needHandCallBack, "BlurBitmapRelativeLayout");
        if (!layout.needHandCallBack) {
            return;
        }
        if (layout.wallpaperManager == null) {
            Logger2.error("BlurBitmapRelativeLayout", "setBlurWallpaperBackground -> mWallpaperManager is null");
            return;
        }
        if (layout.getContext() == null) {
            Logger2.debug("BlurBitmapRelativeLayout", "setBlurWallpaperBackground -> getContext() is not valid ");
            return;
        }

        // Release the previous bitmap before a new one is loaded, only when the new one replaces it.
        Drawable bgDrawable = layout.backgroundDrawable;
        if (Objects.nonNull(layout.backgroundDrawable) && layout.context instanceof HwBlurBaseActivity) {
            bgDrawable.clearColorFilter();
            Bitmap backgroundBitmap = layout.backgroundDrawable.getBitmap();
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            layout.backgroundDrawable = null;
        }

        // Width and height are swapped in landscape: a display point of (1080,2340) gives width
        // 2340 and height 1080.
        Point showBgSize = LockAlarmFullActivity.getOriginDisplayPoint(layout.getContext());
        boolean landscape = DeskUtils.isLandscapeExcludingFoldable(layout.getContext());
        int width = landscape ? showBgSize.y : showBgSize.x;
        int height = landscape ? showBgSize.x : showBgSize.y;
        BitmapDrawable retrievedWallpaper;
        try {
            // The wallpaper is cast to BitmapDrawable. forgetLoadedWallpaper drops the manager's
            // own cached copy once the drawable has been taken.
            retrievedWallpaper = (BitmapDrawable) layout.wallpaperManager.getDrawable();
            layout.wallpaperManager.forgetLoadedWallpaper();
        } catch (SecurityException ignored) {
            Logger2.warn("BlurBitmapRelativeLayout", "permission is missing");
            layout.showDefaultBackground();
            return;
        }

        if (retrievedWallpaper == null) {
            Logger2.warn("BlurBitmapRelativeLayout", "get wallpaper is null");
            layout.showDefaultBackground();
            return;
        }

        Bitmap sourceBitmap = retrievedWallpaper.getBitmap();
        // Crops from the top-left corner down to at most the screen size. Example: a 2160x2340
        // wallpaper on a 1080x2340 portrait screen becomes 1080x2340 from (0,0).
        if (width < sourceBitmap.getWidth() || height < sourceBitmap.getHeight()) {
            int safeWidth = Math.min(width, sourceBitmap.getWidth());
            int safeHeight = Math.min(height, sourceBitmap.getHeight());
            sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, safeWidth, safeHeight);
        }

        Bitmap blurredBitmap;
        try {
            HnStaticBlurParamsEx blurParams = new HnStaticBlurParamsEx(205);
            // Any exception from the blur engine falls back to the default colour.
            blurredBitmap = HwBlurEngine.blur(sourceBitmap, sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), blurParams);
        } catch (Exception ex) {
            Logger2.warn("BlurBitmapRelativeLayout", "not support blur");
            layout.showDefaultBackground();
            return;
        }

        // Only an HwBlurBaseActivity context installs the blurred result; any other context
        // discards it.
        if (!(layout.context instanceof HwBlurBaseActivity)) {
            return;
        }
        layout.backgroundDrawable = new BitmapDrawable(layout.getResources(), blurredBitmap);
        layout.setBackground(layout.backgroundDrawable);
        if (DeskUtils.isPcModeActive(layout.context)) {
            // PC mode saves the new drawable and the filter colour to the activity after 500 ms.
            layout.handler.sendEmptyMessageDelayed(BlurBitmapHandler.SAVE_DRAWABLE_AND_FILTER, 500);
        }
    }

    /**
     * Crops the source to the screen's aspect ratio. Landscape keeps the full width and scales the
     * height: a 1000x2000 source on a 2340x1080 screen gives height 1000*1080/2340 = 461. Its top
     * is then topMargin, or (2000-461)/2 = 769 when topMargin is -1. Portrait keeps the full
     * height and centres the width: the same source on a 1080x2340 screen gives width 923 at x =
     * 38. If a crop runs past the source, that axis falls back to the whole source. Example: top
     * 355 plus height 461 against a 700-pixel source gives y 0 and height 700.
     */
    private Bitmap cropBitmapToScreen(Bitmap source, int topMargin) {
        Point screenPoint = LockAlarmFullActivity.getOriginDisplayPoint(getContext());
        boolean landscape = DeskUtils.isLandscapeExcludingFoldable(getContext());
        int screenWidth = landscape ? screenPoint.y : screenPoint.x;
        int screenHeight = landscape ? screenPoint.x : screenPoint.y;
        Logger2.debug("BlurBitmapRelativeLayout", "screenWidth = "
                + screenWidth + ", screenHeight = " + screenHeight);
        int cropWidth;
        int cropHeight;
        int x = 0;
        int y;
        if (landscape) {
            cropWidth = source.getWidth();
            cropHeight = (cropWidth * screenHeight) / screenWidth;
            if (topMargin == -1) {
                y = source.getHeight() > cropHeight ? (source.getHeight() - cropHeight) / 2 : 0;
            } else {
                y = topMargin;
            }
        } else {
            cropHeight = source.getHeight();
            cropWidth = (screenWidth * cropHeight) / screenHeight;
            x = source.getWidth() > cropWidth ? (source.getWidth() - cropWidth) / 2 : 0;
            y = 0;
        }
        if (x + cropWidth > source.getWidth()) {
            x = 0;
            cropWidth = source.getWidth();
        }
        if (y + cropHeight > source.getHeight()) {
            y = 0;
            cropHeight = source.getHeight();
        }
        Logger2.debug("BlurBitmapRelativeLayout", "bitmapHeight = "
                + cropHeight + ", bitmapWidth = " + cropWidth);
        return Bitmap.createBitmap(source, x, y, cropWidth, cropHeight);
    }
}
