/*
 * Runs an activity shared element transition whose values can come from another process, and draws
 * a full-screen widget screenshot in the decor view's overlay. On one side of the transition,
 * values are read from the live view; on the other, from a Bundle stored as a tag on the view, and
 * isReturn decides which side is which. Bitmaps found in those bundles are collected in snapshots,
 * keyed by transition name. updateTransitionValue takes in remote timing, window rects, direction
 * and spring settings. The widget screenshot is prepared by updateBackground, shown by
 * createAndAddBackground, and taken down by removeWidgetBackground or by the delayed
 * ClearWidgetRunnable.
 */
package com.hihonor.transitionengine.transition.common;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.HardwareBuffer;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewOverlay;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.android.deskclock.AlarmsMainActivity;
import com.hihonor.android.view.DisplayInfoEx;
import com.hihonor.deskclock.R;
import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.transitionengine.transition.widget.WidgetSharedTransition;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import app.transition.bitmap.BitmapClampHelper;
import app.transition.bitmap.CommonSharedElementCallback;
import app.transition.bitmap.SharedTransitionHost;

import animation.transition.AnimationUtils2;

public class CommonSharedTransition extends Transition {

    protected static final String TAG = "CommonSharedTransition";
    protected static final String PROP_POSITION = "position";
    protected static final String PROP_ALPHA = "alpha";
    protected static final String PROP_TEXT_SIZE = "textView_textSize";
    protected static final String PROP_TEXT_GRAVITY = "textView_gravity";
    protected static final String PROP_TEXT_COLOR = "textView_textColor";
    protected static final String PROP_TEXT_CONTENT = "textView_textContent";
    protected static final String PROP_BITMAP = "imageView_bitmap";
    /**
     * Used as the interpolator whenever updateTransitionValue gets no usable spring stiffness and
     * damping.
     */
    protected static final SpringInterpolator SPRING_INTERPOLATOR = new SpringInterpolator(280f, 33f, 1f, 0, 0.002f);
    protected static final PathInterpolator PATH_INTERPOLATOR = new PathInterpolator(0.33f, 0, 0.67f, 1);
    protected final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    protected final WeakReference<Activity> activityRef;
    /**
     * Stays null until updateTransitionValue runs.
     */
    protected SpringInterpolator interpolator;
    protected BaseSharedElementCallback sharedElementCallback;
    protected RectF startRect = new RectF();
    protected RectF endRect = new RectF();
    /**
     * True only after updateTransitionValue has received two non-null window rects of non-zero
     * width; startRect, endRect, remoteStartTime and remoteDuration are meaningful only while it
     * is true.
     */
    protected boolean hasRemoteInfo = false;
    protected long remoteStartTime = 0L;
    protected long defaultDuration = 500L;
    protected long remoteDuration = 0L;
    /**
     * Keyed by transition name, so a second bitmap under the same name replaces the first; it is
     * emptied by removeSnapshotsAndBackground.
     */
    public final HashMap<String, Bitmap> snapshots = new HashMap<>();
    /**
     * Shared scratch matrix for computeGlobalRect, which resets it on every call.
     */
    protected final Matrix matrix = new Matrix();
    /**
     * Stays empty if the activity is gone when initScreenRect runs, and the background bounds and
     * the edge-extended bitmap then get zero size.
     */
    protected RectF screenRect = new RectF();
    /**
     * Rect of widget background
     */
    protected final RectF backgroundRect = new RectF();
    /**
     * Set from the remote bundle in updateTransitionValue, and decides which capture method reads
     * the view and which reads the bundle.
     */
    public boolean isReturn = false;
    @Nullable
    protected Bitmap widgetScreenshot;
    protected SharedTransitionHost widgetCallback;
    protected BitmapDrawable widgetBackground;
    /**
     * Makes removeWidgetBackground run only once per added background; createAndAddBackground sets
     * it back to false.
     */
    protected boolean backgroundRemoved = false;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The cast means every instance must be a WidgetSharedTransition, or construction throws
     * ClassCastException; field initializers like this run before the constructor body.
     */
    protected final ClearWidgetRunnable clearBackgroundTask = new ClearWidgetRunnable((WidgetSharedTransition) this);
    /**
     * Every drawable here is removed from the decor overlay, and the map is cleared, in
     * removeSnapshotsAndBackground.
     */
    public final HashMap<String, RoundedBitmapDrawable> widgetDrawables = new HashMap<>();
    /**
     * Only 0 changes anything: it clamps the background vertically. The default of 1 leaves the
     * drawable's tiling unchanged.
     */
    protected int tileMode = 1;

    static {
        new SpringInterpolator(275.0f, 32.0f, 1.0f, 0.0f, 0.001f);
        new SpringInterpolator(194.0f, 26.0f, 1.0f, 0.0f, 0.001f);
        new PathInterpolator(0.2f, 0.0f, 0.2f, 1.0f);
        new LinearInterpolator();
    }

    /**
     * The callback is created before it is registered as the activity's enter callback, and
     * activityRef is set before initScreenRect, which reads it.
     */
    public CommonSharedTransition(AlarmsMainActivity activity) {
        activityRef = new WeakReference<>(activity);
        initSharedElementCallback();
        activity.setEnterSharedElementCallback(sharedElementCallback);
        initScreenRect();
    }

    /**
     * Records the view's bounds in screen coordinates and its alpha; a TextView also gets its text
     * size, gravity, current color and text, under the same keys the bundle path uses.
     */
    private void captureValuesFromView(TransitionValues values) {
        View view = values.view;
        RectF rectF = new RectF();
        computeGlobalRect(view, rectF);
        float alpha = view.getAlpha();
        values.values.put(PROP_POSITION, rectF);
        values.values.put(PROP_ALPHA, alpha);
        if (!TextUtils.isEmpty(view.getTransitionName())) {
            Log.i(TAG, "captureValuesFromView: position: " + rectF + ", alpha: " + alpha + ", name: " + view.getTransitionName() + "; mIsReturn = " + isReturn);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            float textSize = textView.getTextSize();
            int gravity = textView.getGravity();
            int color = textView.getCurrentTextColor();
            CharSequence charSequence = textView.getText();
            values.values.put(PROP_TEXT_SIZE, textSize);
            values.values.put(PROP_TEXT_GRAVITY, gravity);
            values.values.put(PROP_TEXT_COLOR, color);
            values.values.put(PROP_TEXT_CONTENT, charSequence);
        }
    }

    /**
     * Linear interpolation; for example, lerp(10, 30, 0.25) = (30 - 10) * 0.25 + 10 = 15. A ratio
     * outside 0 to 1 extrapolates.
     */
    protected static float lerp(float start, float stop, float ratio) {
        return (stop - start) * ratio + start;
    }

    /**
     * Adds the background only when no host is set or the host is not cached; with a cached host
     * it only logs an error.
     */
    public final void addWidgetBackground() {
        SharedTransitionHost sharedTransitionHost = widgetCallback;
        if (sharedTransitionHost == null || !sharedTransitionHost.isCached()) {
            createAndAddBackground(false);
            return;
        }

        Log.e(TAG, "return transition, cannot addWidgetBackground");
    }

    /**
     * Does nothing unless the view's share_element_info tag is a Bundle. The position can be null
     * if the bundle lacks the key, and it is stored as is.
     */
    protected void captureValuesFromBundle(TransitionValues transitionValues) {
        Object obj = transitionValues.view.getTag(R.id.share_element_info);
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            RectF rectF = bundle.getParcelable("honor.start_position");
            Log.i(TAG, "captureValuesFromBundle: position: " + rectF + "; mIsReturn = " + isReturn);
            transitionValues.values.put(PROP_POSITION, rectF);
            View view = transitionValues.view;
            // A TextView gets text properties, and its bitmap goes only into snapshots, never into
            // PROP_BITMAP; the early return skips the bitmap parsing below.
            if (view instanceof TextView) {
                float textSize = bundle.getFloat("honor.textview_textsize");
                int gravity = bundle.getInt("honor.textview_gravity");
                int textColor = bundle.getInt("honor.textview_textcolor");
                CharSequence charSequence = bundle.getCharSequence("honor.textview_textcontent");
                Parcelable parcelable = bundle.getParcelable("honor.original_data");
                transitionValues.values.put(PROP_TEXT_SIZE, textSize);
                transitionValues.values.put(PROP_TEXT_GRAVITY, gravity);
                transitionValues.values.put(PROP_TEXT_COLOR, textColor);
                transitionValues.values.put(PROP_TEXT_CONTENT, charSequence);
                if (parcelable instanceof Bitmap) {
                    snapshots.put(view.getTransitionName(), (Bitmap) parcelable);
                }
                return;
            }
            // For other views, original_data may be a nested Bundle holding either a bitmap or a
            // hardware buffer, or it may be a Bitmap itself.
            Parcelable parcelable2 = bundle.getParcelable("honor.original_data");
            Log.i(TAG, "captureValuesFromBundle: parcel: " + parcelable2 + "; mIsReturn = " + isReturn);
            if (parcelable2 instanceof Bundle) {
                Bundle bundle2 = (Bundle) parcelable2;
                Bitmap bitmap = bundle2.getParcelable("sharedElement:snapshot:bitmap");
                if (bitmap != null) {
                    Log.i(TAG, "captureValuesFromBundle: bitmap: " + bitmap);
                } else {
                    HardwareBuffer hardwareBuffer = bundle2.getParcelable("sharedElement:snapshot:hardwareBuffer");
                    // The colour space is read as an index into ColorSpace.Named; an index outside
                    // the array gives a null space instead of an exception.
                    int i = bundle2.getInt("sharedElement:snapshot:colorSpace");
                    ColorSpace.Named[] values = ColorSpace.Named.values();
                    ColorSpace space = i < 0 || i >= values.length ? null : ColorSpace.get(values[i]);
                    if (hardwareBuffer != null) {
                        bitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, space);
                    }
                    Log.i(TAG, "captureValuesFromBundle: hardwareBuffer: " + hardwareBuffer + ", colorSpaceId: " + i + "; bitmap = " + bitmap);
                }
                // A bitmap from the nested bundle is kept only when a start position was found
                // too; a direct Bitmap below is kept whatever the position.
                if (bitmap != null && rectF != null) {
                    transitionValues.values.put(PROP_BITMAP, bitmap);
                    snapshots.put(view.getTransitionName(), bitmap);
                }
            } else if (parcelable2 instanceof Bitmap) {
                transitionValues.values.put(PROP_BITMAP, parcelable2);
                snapshots.put(view.getTransitionName(), (Bitmap) parcelable2);
            }
        }
    }

    /**
     * For an entering transition, the end values come from the live view; for a return, they come
     * from the bundle. captureStartValues mirrors this.
     */
    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        if (!isReturn) {
            captureValuesFromView(transitionValues);
        } else {
            captureValuesFromBundle(transitionValues);
        }
    }

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        if (!isReturn) {
            captureValuesFromBundle(transitionValues);
        } else {
            captureValuesFromView(transitionValues);
        }
    }

    /**
     * Needs a live activity and a screenshot; on return, the screenshot is first replaced with the
     * host's bitmap. A new drawable is made when entering, or when returning with none yet. A
     * return that already has a drawable leaves everything as it is.
     */
    protected final void createAndAddBackground(boolean isReturn) {
        Activity activity = activityRef.get();
        if (activity == null) {
            Log.e(TAG, "activity is null, cannot addWidgetBackground");
            return;
        }
        if (isReturn) {
            SharedTransitionHost sharedTransitionHost = widgetCallback;
            if (sharedTransitionHost != null) {
                widgetScreenshot = sharedTransitionHost.getBitmap();
            }
        }
        if (widgetScreenshot == null) {
            Log.e(TAG, "widget screenshot is null, cannot addWidgetBackground");
            return;
        }
        Resources resources = activity.getResources();
        ViewOverlay overlay = activity.getWindow().getDecorView().getOverlay();
        if (!isReturn || widgetBackground == null) {
            widgetBackground = new BitmapDrawable(resources, widgetScreenshot);
            if (tileMode == 0) {
                widgetBackground.setTileModeY(Shader.TileMode.CLAMP);
            }
            // Sized to the whole logical screen, not to backgroundRect, and drawn from the
            // overlay's origin.
            widgetBackground.setBounds(0, 0, (int) screenRect.width(), (int) screenRect.height());
            overlay.add(widgetBackground);
            if (isReturn) {
                // On return, the background starts invisible.
                widgetBackground.setAlpha(0);
            }
            // Lets the next removeWidgetBackground remove this new drawable.
            backgroundRemoved = false;
            if (!isReturn) {
                // When entering, the background and snapshots are cleared 200 ms later on the main
                // thread by ClearWidgetRunnable.
                handler.postDelayed(clearBackgroundTask, 200L);
            }
            Log.i(TAG, "create And Add Background isReturn = " + isReturn);
        }
    }

    /**
     * Maps the view's local box (0, 0, width, height) through its view-to-screen transform; for
     * example, a 100x50 view that is only translated by (20, 300) gives (20, 300, 120, 350). The
     * result stays an axis-aligned bound even when the view is rotated.
     */
    protected final void computeGlobalRect(@NonNull View view, @NonNull RectF rectF) {
        Matrix matrix = this.matrix;
        matrix.reset();
        view.transformMatrixToGlobal(matrix);
        rectF.set(0.0f, 0.0f, view.getWidth(), view.getHeight());
        matrix.mapRect(rectF);
    }

    public final BaseSharedElementCallback getSharedElementCallback() {
        return sharedElementCallback;
    }

    protected void initSharedElementCallback() {
        sharedElementCallback = new CommonSharedElementCallback(this);
    }

    /**
     * Snapshots are cleared even when the activity is gone, but overlay drawables can only be
     * removed while it is alive.
     */
    protected final void removeSnapshotsAndBackground() {
        Log.w(TAG, "remove snapshots and widgetBackground");
        snapshots.clear();
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        ViewOverlay overlay = activity.getWindow().getDecorView().getOverlay();
        removeWidgetBackground(overlay);
        Iterator<RoundedBitmapDrawable> it = widgetDrawables.values().iterator();
        while (it.hasNext()) {
            overlay.remove(it.next());
        }
        widgetDrawables.clear();
    }

    /**
     * Removes the drawable, recycles the screenshot, empties backgroundRect and sets the removed
     * flag. A second call does nothing until createAndAddBackground adds a background again.
     */
    public final void removeWidgetBackground(ViewOverlay overlay) {
        if (backgroundRemoved) {
            return;
        }
        Log.i(TAG, "remove Widget background mBackgroundDrawable = " + widgetBackground);
        BitmapDrawable bitmapDrawable = widgetBackground;
        if (bitmapDrawable != null) {
            overlay.remove(bitmapDrawable);
            widgetBackground = null;
        }
        Bitmap bitmap = widgetScreenshot;
        if (bitmap != null) {
            bitmap.recycle();
            widgetScreenshot = null;
        }
        backgroundRect.setEmpty();
        backgroundRemoved = true;
    }

    public final void setWidgetCallback(SharedTransitionHost sharedTransitionHost) {
        this.widgetCallback = sharedTransitionHost;
    }

    /**
     * Display 0 is the default display; its logical width and height become the screen rect.
     */
    public final void initScreenRect() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Display display = activity.getSystemService(DisplayManager.class).getDisplay(0);
        DisplayInfoEx displayInfoEx = new DisplayInfoEx();
        DisplayInfoEx.getDisplayInfo(display, displayInfoEx);
        float width = displayInfoEx.getLogicalWidth();
        float height = displayInfoEx.getLogicalHeight();
        screenRect.set(0.0f, 0.0f, width, height);
    }

    /**
     * The bitmap and rect are stored before the check, so a null or recycled bitmap still replaces
     * the previous screenshot and rect.
     */
    public final void updateBackground(Bitmap bitmap, RectF rectF) {
        widgetScreenshot = bitmap;
        backgroundRect.set(rectF);
        Bitmap bitmap2 = widgetScreenshot;
        if (bitmap2 == null || bitmap2.isRecycled()) {
            Log.w(TAG, "WidgetBackground is null or WidgetBackground recycled");
            return;
        }
        Bitmap bitmap3 = widgetScreenshot;
        // The bitmap is widened to screen size, and then the one passed in is recycled, so callers
        // must not use it after this call.
        Bitmap tempBitmap = BitmapClampHelper.extendEdges(bitmap3, (int) screenRect.width(), (int) screenRect.height());
        widgetScreenshot.recycle();
        widgetScreenshot = tempBitmap;
        SharedTransitionHost sharedTransitionHost = widgetCallback;
        // A cached host also receives the widened bitmap, which createAndAddBackground fetches
        // again on return.
        if (sharedTransitionHost != null && sharedTransitionHost.isCached()) {
            widgetCallback.setBitmap(widgetScreenshot);
            Log.i(TAG, "update background in exit transition");
        }
        Log.i(TAG, "update background: " + widgetScreenshot + ", " + backgroundRect);
    }

    /**
     * Missing long values read as 0. isReturn and the interpolator are updated even when the rects
     * below are rejected.
     */
    @Keep
    public void updateTransitionValue(Bundle transitionValues) {
        long longValue = transitionValues.getLong("hn_shared_element:startMillis");
        long longValue2 = transitionValues.getLong("hn_shared_element:duration");
        RectF startWindowRect = transitionValues.getParcelable("hn_shared_element:startRect");
        RectF endWindowRect = transitionValues.getParcelable("hn_shared_element:endRect");
        isReturn = transitionValues.getBoolean("hn_shared_element:return_transition");
        SpringInterpolator springInterpolator2 = SPRING_INTERPOLATOR;
        if ("SpringInterpolator".equals(transitionValues.getString("hn_shared_element:interpolator"))) {
            float animStiffness = transitionValues.getFloat("hn_shared_element:stiffness", -1.0f);
            float animDamping = transitionValues.getFloat("hn_shared_element:damping", -1.0f);
            float animInitialPosition = transitionValues.getFloat("hn_shared_element:endPos", -1.0f);
            float animInitialVelocity = transitionValues.getFloat("hn_shared_element:velocity", -1.0f);
            float animVisibilityThreshold = transitionValues.getFloat("hn_shared_element:valueThreshold", -1.0f);
            // A spring is built only when stiffness and damping are both non-negative. The first
            // optional value that is negative, or missing (read as -1), decides the constructor;
            // for example, stiffness 300, damping 30, endPos -1 and velocity 5 gives the
            // two-argument spring, and the velocity is ignored.
            if (!(animStiffness < 0.0f) && !(animDamping < 0.0f)) {
                if (animInitialPosition < 0.0f) {
                    springInterpolator2 =
                        new SpringInterpolator(animStiffness, animDamping);
                } else if (animInitialVelocity < 0.0f) {
                    springInterpolator2 =
                        new SpringInterpolator(animStiffness, animDamping, animInitialPosition);
                } else if (animVisibilityThreshold < 0.0f) {
                    springInterpolator2 =
                        new SpringInterpolator(animStiffness, animDamping, animInitialPosition, animInitialVelocity);
                } else {
                    springInterpolator2 =
                        new SpringInterpolator(animStiffness, animDamping, animInitialPosition, animInitialVelocity, animVisibilityThreshold);
                }
            }
        }
        interpolator = springInterpolator2;
        // Null rects, or a width near zero, leave the previous rects and remote times in place and
        // only clear hasRemoteInfo.
        if (startWindowRect == null || endWindowRect == null) {
            hasRemoteInfo = false;
            Log.w(TAG, "updateTransitionValue startRect or endRect is null.");
        } else if (AnimationUtils2.isNearZero(startWindowRect.width()) || AnimationUtils2.isNearZero(
            endWindowRect.width())) {
            hasRemoteInfo = false;
            Log.w(TAG, "updateTransitionValue startRect width or endRect width is null.");
        } else {
            startRect.set(startWindowRect);
            endRect.set(endWindowRect);
            remoteStartTime = longValue;
            remoteDuration = longValue2;
            hasRemoteInfo = true;
            // The host hears of the direction only when the remote info is accepted.
            SharedTransitionHost sharedTransitionHost = widgetCallback;
            if (sharedTransitionHost != null) {
                sharedTransitionHost.setEnterState(isReturn);
            }
            Log.d(TAG, "onReceiveRemoteAnimationInfo: mRemoteStartTime: " + remoteStartTime + ", mRemoteDuration: " + remoteDuration + ", mStartWindowRect: " + startRect + ", mEndWindowRect: " + endRect + "; mIsReturn = " + isReturn + "; mInterpolator = " + interpolator + "; transitionValues = " + transitionValues);
        }
    }
}
