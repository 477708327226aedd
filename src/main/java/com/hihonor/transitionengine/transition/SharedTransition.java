/*
 * Continues a window animation that has already started elsewhere as a shared-element enter
 * transition inside the activity. updateTransitionValue receives the remote animation's start
 * time, duration, window rects and interpolator. captureStartValues reads each element's start
 * info from a view tag, and captureEndValues records its laid-out end geometry. createAnimator
 * then builds one ValueAnimator per element, lasting whatever remains of the configured duration.
 * On each frame, updateAnimatorFrame maps the element from its start rect inside the moving window
 * to its final position, scale, text color and snapshot corners, choosing formulas by
 * AnimationMode and by whether the view is a TextView, while snapshot bitmaps and an optional
 * full-screen background in the decor overlay fade out or are cleared by a 100 ms timeout.
 */
package com.hihonor.transitionengine.transition;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.HardwareBuffer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.hihonor.deskclock.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import animation.transition.AnimationUtils2;
import animation.transition.InterpolatorProvider;

/**
 * Shared element enter transition that continues the remote window animation.
 */
public class SharedTransition extends Transition {

    private static final PathInterpolator fastOutSlowInInterpolator =
            new PathInterpolator(0.2f, 0.0f, 0.2f, 1.0f);
    /**
     * Drives data.velocity in updateAnimatorFrame: a curve over the first 200 ms of play that
     * fades the main element's children and, in FIRST_FRAME mode, snapshot drawables that have no
     * corner radii.
     */
    private static final PathInterpolator fastOutLinearInInterpolator =
            new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Static, so corner radius changes registered through setRoundCornerChange are shared by every
     * instance and persist until removeRoundCornerChange. The map is keyed by transition name,
     * holds the start radius first and the end radius second, and is read in createAnimator.
     */
    private static final ArrayMap<String, Pair<Float, Float>> roundCornerChanges = new ArrayMap<>();
    /**
     * Installed on the activity in the constructor; the main transition name and the background
     * flag are forwarded to it.
     */
    private final HnSharedElementEnterCallback enterCallback;
    /**
     * Weak, so the transition does not keep the activity alive; every use re-reads it and returns
     * or skips work once it has been cleared.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Assigned only by updateTransitionValue; frames use it only after isReceived is true, which
     * that same call sets after assigning it.
     */
    private PathInterpolator interpolator;
    private String mainTransitionName;
    @Nullable
    private Bitmap notificationBitmap;
    @Nullable
    private Canvas notificationCanvas;
    @Nullable
    private BitmapDrawable notificationDrawable;
    /**
     * Start of the remote animation on the SystemClock.elapsedRealtime() clock; frames and
     * createAnimator subtract it from the current elapsed time, so the sender's value must use
     * that same clock.
     */
    private long remoteStartTime = 0L;
    private long remoteDuration = 500L;
    /**
     * Remote window bounds at the start and end of the remote animation, copied in by
     * updateTransitionValue; frames interpolate between them to know where the window currently
     * is.
     */
    private RectF startWindowRect = new RectF(0, 0, 0, 0);
    private RectF endWindowRect = new RectF(0, 0, 0, 0);
    /**
     * Set true only when updateTransitionValue got both window rects with non-zero widths; while
     * it is false, every frame keeps its element invisible and does nothing else.
     */
    private boolean isReceived = false;
    /**
     * Total length of the enter animation in milliseconds; createAnimator gives each animator only
     * what is left after the time the remote animation has already run.
     */
    private long duration = 500L;
    /**
     * Holds -1 until the first received frame of any animator, then that frame's play time, which
     * is the zero point for linear progress and for the background fade. It is assigned only once
     * per instance.
     */
    private long firstCurrentPlayTime = -1;
    /**
     * Pixels subtracted from the captured start rect's top and bottom in createAnimator.
     */
    private int statusBarHeight = 0;
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private boolean debugLogEnabled = false;
    /**
     * Becomes true once isWindowActivityTransition is called, and is reported by
     * isTransitionCoordinatorCreate.
     */
    private boolean isTransitionCoordinatorCreated = false;
    int runningAnimatorCount = 0;
    /**
     * When false, createAnimator also subtracts the platform status bar height resource from the
     * start rect, on top of statusBarHeight.
     */
    private boolean isFullScreen = true;
    /**
     * Selects the per-frame formulas: FIRST_FRAME places elements from start geometry read once
     * from the start window, while EACH_FRAME recomputes from the current remote window rect on
     * every frame.
     */
    private AnimationMode animationMode = AnimationMode.FIRST_FRAME;
    /**
     * Screen position of the background image, set by updateNotificationBackground;
     * drawRejectSnapshotToBackground draws relative to its top-left and refuses to draw while it
     * is empty.
     */
    private final RectF notificationRect = new RectF();
    /**
     * Start snapshots keyed by transition name, filled by captureStartValues and removed one at a
     * time in createAnimator; the timeout task clears the whole map.
     */
    final HashMap<String, Bitmap> snapshots = new HashMap<>();
    /**
     * Guards removeNotificationBackground so the overlay drawable is removed and the bitmap
     * recycled once per addNotificationBackground; once it is set, the per-frame fade also stops.
     */
    private boolean isBackgroundRemoved = false;
    /**
     * Counts frames, across all animators, on which the background fade reached alpha zero; the
     * third such frame removes the background.
     */
    private int finishedAnimatorCount = 0;
    /**
     * Scratch objects reused by computeViewRect and setDrawableBounds to avoid allocating on every
     * frame; a result left in tempRect is only valid until the next call.
     */
    private final RectF tempRect = new RectF();
    private final Matrix tempMatrix = new Matrix();
    /**
     * Kept in a field so the same instance can be both posted and cancelled with removeCallbacks.
     */
    private final Runnable removeBackgroundTask = () -> removeSnapshotsOnTimeout(this);
    /**
     * Bound to the main looper, so the timeout runs on the UI thread that owns the overlay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the enter callback with a back-reference to this transition and installs it as the
     * activity's enter shared-element callback; the activity itself is held only weakly.
     */
    public SharedTransition(Activity activity) {
        enterCallback = new HnSharedElementEnterCallback(this);
        activity.setEnterSharedElementCallback(enterCallback);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Run by the 100 ms timeout posted in addNotificationBackground unless createAnimator cancels
     * it first. Clearing the snapshots means any later createAnimator finds no cached bitmap and
     * adds no snapshot drawable. The background is removed only if the activity is still
     * reachable.
     */
    public static void removeSnapshotsOnTimeout(SharedTransition transition) {
        Log.w("SharedTransition", "timed out, remove snapshots");
        transition.snapshots.clear();
        Activity activity = transition.activityRef.get();
        if (activity != null) {
            transition.removeNotificationBackground(activity.getWindow().getDecorView().getOverlay());
        }
    }

    /**
     * Limits a fraction to 0..1; for example -0.2 becomes 0, 1.3 becomes 1 and 0.4 stays 0.4.
     */
    private static float clamp(float fraction) {
        if (fraction < 0.0f) {
            return 0.0f;
        }
        if (fraction > 1.0f) {
            return 1.0f;
        }
        return fraction;
    }

    /**
     * Formats a color as eight uppercase hex digits for logs, so opaque red (-65536) becomes
     * 0xFFFF0000; Locale.ROOT keeps the digits ASCII under any default locale.
     */
    private static String colorToHex(int color) {
        return String.format(Locale.ROOT, "0x%08X", color);
    }

    /**
     * Writes the view's bounds in global coordinates into result by mapping the local box
     * 0,0,width,height through the view's accumulated transform, so ancestor translation and scale
     * are included. For example, a 100x50 view translated to 20,30 yields 20,30,120,80.
     */
    private void computeViewRect(@NonNull View view, @NonNull RectF result) {
        tempMatrix.reset();
        view.transformMatrixToGlobal(tempMatrix);
        result.set(0.0f, 0.0f, view.getWidth(),
                view.getHeight());
        tempMatrix.mapRect(result);
    }

    /**
     * Linear interpolation; lerp(10, 20, 0.25) is 12.5, and fractions outside 0..1 extrapolate.
     */
    private static float lerp(float a, float b, float fraction) {
        return a + fraction * (b - a);
    }

    /**
     * Places a snapshot over the view's current global rect. With a bitmap, the height fits the
     * rect and the width keeps the bitmap's aspect ratio from the left edge, so the drawable can
     * overhang or fall short on the right.
     */
    private void setDrawableBounds(RoundedBitmapDrawable drawable, View view) {
        if (drawable == null || view == null) {
            return;
        }
        computeViewRect(view, tempRect);
        final Bitmap bitmap = drawable.getBitmap();
        if (bitmap != null) {
            // Example: a rect 100 high and a 200x50 bitmap give scale 2, so the drawable is 400
            // wide starting at rect.left.
            float scale = tempRect.height() / bitmap.getHeight();
            float left = tempRect.left;
            drawable.setBounds((int) left, (int) tempRect.top,
                    (int) (bitmap.getWidth() * scale + left), (int) tempRect.bottom);
        } else {
            drawable.setBounds((int) tempRect.left, (int) tempRect.top, (int) tempRect.right,
                    (int) tempRect.bottom);
        }
    }

    /**
     * Removes the overlay drawable, drops the canvas, recycles the background bitmap and empties
     * notificationRect. The flag starts false, so the first call runs even if nothing was added;
     * later calls do nothing until addNotificationBackground resets the flag.
     */
    final void removeNotificationBackground(ViewOverlay overlay) {
        if (!isBackgroundRemoved) {
            Log.i("SharedTransition", "remove notification background.");
            if (notificationDrawable != null) {
                overlay.remove(notificationDrawable);
                notificationDrawable = null;
            }
            notificationCanvas = null;
            // Because the bitmap is recycled here, a bitmap handed to updateNotificationBackground
            // belongs to this class afterwards.
            if (notificationBitmap != null) {
                notificationBitmap.recycle();
                notificationBitmap = null;
            }
            notificationRect.setEmpty();
            isBackgroundRemoved = true;
        }
    }

    /**
     * Multiplies each view's recorded alpha, not its current one, by the factor, so repeated calls
     * with different factors do not compound. Null keys are skipped and a null map does nothing.
     */
    static void setSnapshotAlphas(ArrayMap<View, Float> keyAlphas, float alpha) {
        if (keyAlphas == null) {
            return;
        }

        for (Map.Entry<View, Float> entry : keyAlphas.entrySet()) {
            final View key = entry.getKey();
            final float value = entry.getValue();
            if (key == null) {
                continue;
            }
            key.setAlpha(value * alpha);
        }
    }

    /**
     * Per-frame update for one element, run from each animator's update listener. It derives
     * several progress values and stores them in data, then positions, scales, recolors and
     * reshapes the view and its snapshot drawable according to animationMode and TextView, and
     * finally fades the background. Fields of data hold what the assignments below put there:
     * offsetX holds eased progress, endTop the start-to-end width ratio, and textGravity the start
     * text color.
     */
    public static void updateAnimatorFrame(SharedTransition transition, SharedElementState data,
    float startLinearFraction, long currentDuration, float startWindowWidth, boolean isMainElement,
    ViewOverlay overlay, ValueAnimator animator) {
        // Without remote window info there is no window to follow, so the element is kept at alpha
        // 0 and nothing else is computed for this frame.
        if (!transition.isReceived) {
            data.view.setAlpha(0f);
            if (transition.debugLogEnabled) {
                Log.i("SharedTransition", "createAnimator: animator.addUpdateListener, !mReceived, return");
            }
            return;
        }

        // startTime is this frame's time on the elapsedRealtime clock and duration is the
        // animator's current play time; delay is how long the remote animation has been running.
        data.startTime = SystemClock.elapsedRealtime();
        data.duration = animator.getCurrentPlayTime();
        if (transition.firstCurrentPlayTime == -1) {
            transition.firstCurrentPlayTime = data.duration;
            if (transition.debugLogEnabled) {
                Log.i("SharedTransition", "createAnimator: mFirstCurrentPlayTime: " + transition.firstCurrentPlayTime);
            }
        }
        // progress of the remote window animation
        data.delay = data.startTime - transition.remoteStartTime;
        // Remote linear progress: 200 ms into a 400 ms remote animation gives 0.5. alpha then
        // holds its eased value, which positions the window rect.
        data.remoteLinearProgress = clamp((float) data.delay / transition.remoteDuration);
        data.alpha = transition.interpolator.getInterpolation(data.remoteLinearProgress);
        final RectF startWindowRect = transition.startWindowRect;
        final RectF endWindowRect = transition.endWindowRect;
        final RectF tempRect = data.tempEndRect;
        // The current window rect is built around an interpolated center: left holds the center x
        // and right holds half the width. For example, centers 100 and 300 with widths 200 and 600
        // at eased 0.5 give center 200 and half width 200, so x spans 0..400.
        final float left = lerp((startWindowRect.left + startWindowRect.right) / 2,
                (endWindowRect.left + endWindowRect.right) / 2, data.alpha);
        final float right = lerp(startWindowRect.width(), endWindowRect.width(), data.alpha) / 2;
        tempRect.set(left - right, lerp(startWindowRect.top, endWindowRect.top, data.alpha),
                left + right, lerp(startWindowRect.bottom, endWindowRect.bottom, data.alpha));

        // linear progress of this animator since its first frame
        data.progress = transition.duration == transition.firstCurrentPlayTime ? 1.0f
                : clamp((float) (data.duration - transition.firstCurrentPlayTime)
                        / (transition.duration - transition.firstCurrentPlayTime));
        // interpolated progress continuing from the fraction the remote animation already played
        final float startInterpolation = transition.interpolator.getInterpolation(startLinearFraction);
        // startInterpolation is the eased value at the fraction the remote animation had already
        // played when this animator was created. offsetX rescales the curve so it starts at 0 for
        // this animator and reaches 1 when the curve does; if the curve had already finished, the
        // element jumps to its end state.
        if (startInterpolation == 1.0f) {
            Log.i("SharedTransition", "getFractionWithDelay: startFraction == 1, return 1");
            data.offsetX = 1.0f;
        } else {
            // Example: startInterpolation 0.4 and an eased value of 0.7 now give (0.7 - 0.4) / 0.6
            // = 0.5.
            data.offsetX = clamp((transition.interpolator.getInterpolation(data.progress + startLinearFraction)
                    - startInterpolation) / (1.0f - startInterpolation));
        }
        // Linear progress above counts from the first frame: with duration 500 and a first play
        // time of 16, a play time of 258 gives 242 / 484 = 0.5, and if the first frame already
        // equals duration the progress is 1. tempRect1 becomes the start-to-end global rect at
        // that progress.
        final RectF startRect = data.startRect;
        final RectF endRect = data.endRect;
        final RectF tempRect1 = data.tempStartRect;
        final float top = lerp(startRect.top, endRect.top, data.progress);
        final float bottom = lerp(startRect.bottom, endRect.bottom, data.progress);
        tempRect1.set(lerp(startRect.left, endRect.left, data.progress), top,
                lerp(startRect.right, endRect.right, data.progress), bottom);

        // progress used for the text color in first frame mode
        if (currentDuration > 150.0f) {
            // offsetY drives FIRST_FRAME text color. When the animator lasts longer than 150 ms,
            // the color follows the remote curve over its first 150 ms of play, so 75 ms gives the
            // eased value at 0.5; shorter animators reuse offsetX.
            data.offsetY = transition.interpolator.getInterpolation(clamp(data.duration
                    / 150.0f));
        } else {
            data.offsetY = data.offsetX;
        }

        // fast out linear in progress, used for snapshot alpha
        if (currentDuration > 200.0f) {
            // velocity fades snapshots: for animators longer than 200 ms it follows
            // fastOutLinearInInterpolator over the first 200 ms of play, and otherwise it equals
            // offsetX.
            data.velocity = fastOutLinearInInterpolator.getInterpolation(
                    clamp(data.duration
                            / 200.0f));
        } else {
            data.velocity = data.offsetX;
        }
        if (transition.debugLogEnabled) {
            Log.v("SharedTransition",
                    "createAnimator: currentTime: " + data.startTime + ", currentPlayTime: "
                            + data.duration + ", remotePlayTime: " + data.delay
                            + ", startLinearFraction: " + startLinearFraction
                            + ", currentLinearProgress: " + data.progress
                            + ", currentProgress: " + data.offsetX
                            + ", remoteLinearProgress: " + data.remoteLinearProgress
                            + ", remoteProgress: " + data.alpha + ", currentRect: "
                            + tempRect1 + ", remoteWindowRect; " + tempRect);
        }

        // endTop is the start rect width over the end view width (createAnimator put the end width
        // in startRight), so 200 over 400 gives 0.5; currentScale eases it toward 1.
        data.endTop = startWindowWidth / data.startRight;
        transition.fastOutSlowInInterpolator.getInterpolation(data.progress);
        final float currentScale =
                lerp(data.endTop, 1.0f, data.offsetX);
        // scale is the window's current size relative to its end size, and endRight divides the
        // wanted on-screen scale by it, giving the scale the view needs inside a window that is
        // itself scaled. For example, a wanted 0.75 inside a window at 0.5 gives 1.5.
        data.endLeft = endWindowRect.width();
        data.scale = tempRect.width() / data.endLeft;
        data.endRight = currentScale / data.scale;
        if (transition.animationMode == AnimationMode.FIRST_FRAME
                && !(data.view instanceof TextView)) {
            // The main element is neither moved nor scaled here; only its children fade by
            // velocity.
            if (!isMainElement) {
                final float startWindowWidth1 = startWindowRect.width();
                // In FIRST_FRAME, start geometry is read once from the start window.
                // startWindowScale is the start window width over the end window width, and
                // dividing the element's start ratio by it gives the view's own scale that, inside
                // that smaller window, matches the captured start rect.
                final float startWindowScale = startWindowWidth1 / data.endLeft;
                final float startRealScale = data.endTop / startWindowScale;
                final float currentRealScale =
                        lerp(startRealScale, 1.0f, data.offsetX);
                // The start rect center, taken relative to the start window's top-left and divided
                // by startWindowScale, gives the center in end-window coordinates; subtracting
                // half the end view size gives the top-left there.
                final float startRealCenterX =
                        (data.startRect.centerX() - startWindowRect.left) / startWindowScale;
                final float startRealCenterY =
                        (data.startRect.centerY() - startWindowRect.top) / startWindowScale;
                final float startRealLeft = startRealCenterX - data.startRight / 2.0f;
                final float startRealTop = startRealCenterY - data.startBottom / 2.0f;
                // To convert global to parent coordinates, the view's final getX/getY (startLeft,
                // startTop) minus its final global left and top (endRect) is the constant offset
                // between the two spaces. Adding that offset turns a global position into a
                // setX/setY value, and x and y then ease from there to the final position.
                final float startXOnEndWindow = startRealLeft - data.endRect.left + data.startLeft;
                final float startYOnEndWindow = startRealTop - data.endRect.top + data.startTop;
                final float x = lerp(startXOnEndWindow, data.startLeft, data.offsetX);
                final float y = lerp(startYOnEndWindow, data.startTop, data.offsetX);
                data.view.setX(x);
                data.view.setY(y);
                data.view.setScaleX(currentRealScale);
                data.view.setScaleY(currentRealScale);
                if (transition.debugLogEnabled) {
                    Log.v("SharedTransition", "startWindowWidth: " + startWindowWidth1
                            + ", startWindowScale: " + startWindowScale + ", startRealScale: "
                            + startRealScale + ", startRealCenterX: " + startRealCenterX
                            + ", startRealCenterY: " + startRealCenterY + ", startRealLeft: "
                            + startRealLeft + ", startRealTop: " + startRealTop + ", startRealScale: "
                            + startRealScale);
                }
            } else {
                transition.setSnapshotAlphas(data.viewAlphas, data.velocity);
            }
            final RoundedBitmapDrawable tempDrawable = data.drawable;
            if (tempDrawable != null) {
                // When both corner radii are non-negative, the snapshot radius eases between them;
                // otherwise the snapshot fades from 255 to 0 as velocity rises.
                if (data.cornerRadius >= 0.0f && data.endCornerRadius >= 0.0f) {
                    final float corner =
                            lerp(data.cornerRadius, data.endCornerRadius, data.offsetX);
                    tempDrawable.setCornerRadius((int) corner);
                } else {
                    final int backgroundAlpha =
                            (int) lerp(0.0f,
                                    255.0f,
                                    1.0f - data.velocity);
                    tempDrawable.setAlpha(backgroundAlpha);
                }
            }
        } else if (transition.animationMode == AnimationMode.FIRST_FRAME
                && (data.view instanceof TextView)) {
            final TextView textView = (TextView) data.view;
            // Text color eases with offsetY from the start color, held in textGravity, to the end
            // color, held in textColor.
            final int color = (Integer) transition.argbEvaluator.evaluate(data.offsetY, data.textGravity,
                    data.textColor);
            if (transition.debugLogEnabled) {
                Log.v("SharedTransition",
                        "updateAnimatorFirstFrameMode: text: "
                                + textView.getText() + ", data.currentTextViewColorProgress: "
                                + data.offsetY + ", color: " + colorToHex(color)
                                + ", data.startTextColor: " + colorToHex(data.textGravity)
                                + ", data.endTextColor: " + colorToHex(data.textColor));
            }

            textView.setTextColor(color);
            // The start text size is divided by the start window scale to get the size the text
            // must have inside the end window. For example, start size 20 in a window at 0.5 is
            // 40, and halfway to an end size of 30 gives 35, so the scale is 35 / 30.
            final float startWindowScale = startWindowRect.width() / data.endLeft;
            final float startRealTextSize = data.startTextSize / startWindowScale;
            final float currentTextSize = lerp(startRealTextSize, data.textSize, data.offsetX);
            if (!isMainElement) {
                // Only non-main text is scaled and moved; the main element changes color only.
                final float currentRealScale =
                        currentTextSize / data.textSize;
                textView.setScaleX(currentRealScale);
                textView.setScaleY(currentRealScale);
            }

            // Alignment comes from the start gravity held in colorSpaceId, and isLtr is true only
            // for exactly START or START|TOP; hasChanged holds whether the layout is RTL. The left
            // branch covers start-aligned text in LTR and END text in RTL, and the final branch
            // covers END in LTR and start-aligned text in RTL.
            final boolean isLtr =
                    (data.colorSpaceId == Gravity.START || data.colorSpaceId == (Gravity.START | Gravity.TOP));
            if ((isLtr && !data.hasChanged) || (data.colorSpaceId == Gravity.END
                    && data.hasChanged)) { // left
                if (!isMainElement) {
                    final float startRealCenterX =
                            (data.startRect.left - startWindowRect.left) / startWindowScale;
                    final float startRealCenterY =
                            (data.startRect.centerY() - startWindowRect.top) / startWindowScale;
                    final float startRealTop =
                            startRealCenterY - data.startBottom * startWindowScale / 2;
                    // Anchors the left edge: the start rect's left is mapped into the end window,
                    // then shifted left by (1 - sizeRatio) * width / 2, the half-width change at
                    // that ratio, so with the default center pivot the scaled text's left edge
                    // stays where the start rect put it.
                    final float startXOnEndWindow =
                            startRealCenterX - data.endRect.left + data.startLeft
                                    - (1.0f - startRealTextSize / data.textSize) * data.startRight / 2.0f;
                    final float startYOnEndWindow =
                            startRealTop - data.endRect.top + data.startTop;
                    final float x = lerp(startXOnEndWindow, data.startLeft, data.offsetX);
                    final float y = lerp(startYOnEndWindow, data.startTop, data.offsetX);
                    data.view.setX(x);
                    data.view.setY(y);
                    if (transition.debugLogEnabled) {
                        Log.v("SharedTransition",
                                "updateAnimatorFirstFrameMode: TextView "
                                        + "on the left, startXOnEndWindow: "
                                        + startXOnEndWindow + ", startYOnEndWindow: "
                                        + startYOnEndWindow + ", data.endX: "
                                        + data.startLeft + ", data.endY: " + data.startTop
                                        + ", currentLinearProgress: " + data.progress
                                        + ", currentProgress: " + data.offsetX
                                        + ", x: " + x + ", y: " + y
                                        + ", startWindowScale: " + startWindowScale
                                        + ", startRealTextSize: " + startRealTextSize);
                    }
                }
            } else if (!isLtr && data.colorSpaceId != Gravity.END) {
                // For text that is neither start-aligned nor END, only exactly CENTER is moved,
                // using the start rect center; any other gravity leaves the view where it is and
                // is only logged.
                if (data.colorSpaceId == Gravity.CENTER) {
                    if (!isMainElement) {
                        final float startRealCenterX =
                                (data.startRect.centerX() - startWindowRect.left) / startWindowScale;
                        final float startRealCenterY =
                                (data.startRect.centerY() - startWindowRect.top) / startWindowScale;
                        final float startRealLeft = startRealCenterX - data.startRight / 2.0f;
                        final float startRealTop =
                                startRealCenterY - data.startBottom * startWindowScale / 2;
                        final float startXOnEndWindow =
                                startRealLeft - data.endRect.left + data.startLeft;
                        final float startYOnEndWindow =
                                startRealTop - data.endRect.top + data.startTop;
                        final float x = lerp(startXOnEndWindow, data.startLeft, data.offsetX);
                        final float y = lerp(startYOnEndWindow, data.startTop, data.offsetX);
                        data.view.setX(x);
                        data.view.setY(y);
                        if (transition.debugLogEnabled) {
                            Log.v("SharedTransition",
                                    "updateAnimatorFirstFrameMode: TextView "
                                            + "in the center, startXOnEndWindow: "
                                            + startXOnEndWindow + ", startYOnEndWindow: "
                                            + startYOnEndWindow + ", data.endX: " + data.startLeft
                                            + ", data.endY: " + data.startTop
                                            + ", currentLinearProgress: " + data.progress
                                            + ", currentProgress: " + data.offsetX
                                            + ", x: " + x + ", y: " + y);
                        }
                    }
                } else if (transition.debugLogEnabled) {
                    Log.v("SharedTransition",
                            "updateAnimatorFirstFrameMode: gravity: "
                                    + data.colorSpaceId
                                    + ", isRtl: " + data.hasChanged);
                }
            } else { // right
                if (!isMainElement) {
                    final float startRealCenterX =
                            (data.startRect.right - startWindowRect.left) / startWindowScale;
                    final float startRealCenterY =
                            (data.startRect.centerY() - startWindowRect.top) / startWindowScale;
                    final float startRealTop =
                            startRealCenterY - data.startBottom * startWindowScale / 2;
                    // Anchors the right edge: startRealCenterX here is the start rect's right in
                    // end-window coordinates, and subtracting the width gives the left. Adding the
                    // half-width change keeps the scaled text's right edge in place.
                    final float startXOnEndWindow =
                            (1.0f - startRealTextSize / data.textSize) * data.startRight / 2.0f
                                    + (startRealCenterX - data.startRight - data.endRect.left + data.startLeft);
                    final float startYOnEndWindow =
                            startRealTop - data.endRect.top + data.startTop;
                    final float x = lerp(startXOnEndWindow, data.startLeft, data.offsetX);
                    final float y = lerp(startYOnEndWindow, data.startTop, data.offsetX);
                    data.view.setX(x);
                    data.view.setY(y);
                    if (transition.debugLogEnabled) {
                        Log.v("SharedTransition",
                                "updateAnimatorFirstFrameMode: TextView "
                                        + "on the right, startXOnEndWindow: "
                                        + startXOnEndWindow + ", startYOnEndWindow: "
                                        + startYOnEndWindow + ", data.endX: "
                                        + data.startLeft + ", data.endY: "
                                        + data.startTop
                                        + ", currentLinearProgress: " + data.progress
                                        + ", currentProgress: " + data.offsetX
                                        + ", x: " + x + ", y: " + y);
                    }
                }
            }
        } else if (transition.animationMode == AnimationMode.EACH_FRAME
                && !(data.view instanceof TextView)) {
            // EACH_FRAME reads nothing once. On every frame it takes the center of the
            // interpolated start-to-end rect, expresses it relative to the current window rect
            // divided by that window's scale, and converts the result to parent coordinates as
            // above.
            float currentRealLeft = 0.0f;
            float currentRealTop = 0.0f;
            float currentCenterX = 0.0f;
            float currentCenterY = 0.0f;
            float x = 0.0f;
            float y = 0.0f;
            if (!isMainElement) {
                currentCenterX = (tempRect1.left + tempRect1.right) / 2;
                currentCenterY = (tempRect1.top + tempRect1.bottom) / 2;
                final float currentRealX = (currentCenterX - tempRect.left) / data.scale;
                final float currentRealY = (currentCenterY - tempRect.top) / data.scale;
                currentRealLeft = currentRealX - data.startRight / 2.0f;
                currentRealTop = currentRealY - data.startBottom / 2.0f;
                x = currentRealLeft - data.endRect.left + data.startLeft;
                y = currentRealTop - data.endRect.top + data.startTop;
                // Once play time reaches the configured duration, the view is set exactly to its
                // final x and y instead of the computed position.
                data.view.setX(data.duration >= transition.duration ? data.startLeft : x);
                data.view.setY(
                        data.duration >= transition.duration ? data.startTop : y);
                // endRight scales the view so its on-screen size eases from the start width toward
                // the end width inside the moving window.
                data.view.setScaleX(data.endRight);
                data.view.setScaleY(data.endRight);
            }
            final RoundedBitmapDrawable tempDrawable = data.drawable;
            if (tempDrawable != null) {
                // Corner and fade handling match FIRST_FRAME, except that the fade follows offsetX
                // instead of velocity.
                if (data.cornerRadius >= 0.0f && data.endCornerRadius >= 0.0f) {
                    final float corner =
                            lerp(data.cornerRadius, data.endCornerRadius, data.offsetX);
                    tempDrawable.setCornerRadius((int) corner);
                } else {
                    final int backgroundAlpha =
                            (int) lerp(0.0f,
                                    255.0f,
                                    1.0f - data.offsetX);
                    tempDrawable.setAlpha(backgroundAlpha);
                }
            }

            if (transition.debugLogEnabled) {
                Log.i("SharedTransition",
                        "createAnimator: remoteStartTime: " + transition.remoteStartTime
                                + ", currentTime: " + data.startTime
                                + ", currentPlayTime: " + data.duration
                                + ", remotePlayTime: " + data.delay
                                + ", currentProgress: " + data.offsetX
                                + ", remoteLinearProgress: " + data.remoteLinearProgress
                                + ", remoteProgress: " + data.alpha
                                + ", currentRect: " + tempRect1
                                + ", remoteWindowRect; " + tempRect
                                + ", currentWindowScale: " + data.scale
                                + ", currentRealScale: " + data.endRight
                                + ", currentRealLeft: " + currentRealLeft
                                + ", currentRealTop: " + currentRealTop
                                + ", x: " + x
                                + ", y: " + y
                                + ", endX: " + data.startLeft
                                + ", endY: " + data.startTop
                                + ", currentCenterX: " + currentCenterX
                                + ", currentCenterY: " + currentCenterY);
            }
        } else if (transition.animationMode == AnimationMode.EACH_FRAME
                && (data.view instanceof TextView)) {
            final TextView textView = (TextView) data.view;
            // EACH_FRAME text color eases with offsetX directly, without the 150 ms curve.
            final int color = (Integer) transition.argbEvaluator.evaluate(data.offsetX,
                    data.textGravity,
                    data.textColor);
            if (transition.debugLogEnabled) {
                Log.i("SharedTransition",
                        "updateAnimatorEachFrameMode: text: "
                                + textView.getText() + ", data.currentProgress: "
                                + data.offsetX + ", color: "
                                + String.format(Locale.ROOT, "0x%08X", color)
                                + ", data.startTextColor: " + colorToHex(data.textGravity)
                                + ", data.endTextColor: " + colorToHex(data.textColor));
            }
            // Size follows linear progress here, so the scale goes from startTextSize / textSize
            // at the first frame to 1.
            final float currentTextSize =
                    lerp(data.startTextSize, data.textSize, data.progress);
            final float currentRealScale =
                    currentTextSize / data.textSize;
            if (!isMainElement) {
                textView.setScaleX(currentRealScale);
                textView.setScaleY(currentRealScale);
            }

            // Gravity is read from the live view, which is the end layout's gravity, whereas
            // FIRST_FRAME uses the captured start gravity; the left, center and right split is
            // otherwise the same.
            final int gravity = textView.getGravity();
            final boolean isLtr =
                    (gravity == Gravity.START || gravity == (Gravity.START | Gravity.TOP));
            if ((isLtr && !data.hasChanged)
                    || (gravity == Gravity.END && data.hasChanged)) { // left
                if (!isMainElement) {
                    // The interpolated rect's left, taken relative to the current window and
                    // divided by the window scale, gives the left in end-window coordinates; the
                    // vertical center is mapped the same way and half the end height is
                    // subtracted.
                    final float currentRealLeft = tempRect1.left - tempRect.left;
                    final float currentRealTop =
                            (tempRect1.top + tempRect1.bottom) / 2.0f - tempRect.top;
                    final float startXOnEndWindow =
                            currentRealLeft / data.scale - data.endRect.left + data.startLeft;
                    final float startYOnEndWindow =
                            currentRealTop / data.scale - data.startBottom / 2.0f
                                    - data.endRect.top + data.startTop;
                    data.view.setX(
                            data.duration >= transition.duration ? data.startLeft : startXOnEndWindow);
                    data.view.setY(
                            data.duration >= transition.duration ? data.startTop : startYOnEndWindow);
                }
            } else if (!isLtr && gravity != Gravity.END) {
                // Uses the same center mapping as non-text EACH_FRAME elements, but only for
                // exactly CENTER; other gravities are only logged.
                if (gravity == Gravity.CENTER) {
                    if (!isMainElement) {
                        final float currentCenterX =
                                (tempRect1.left + tempRect1.right) / 2.0f;
                        final float currentCenterY =
                                (tempRect1.top + tempRect1.bottom) / 2.0f;
                        final float currentRealLeft =
                                currentCenterX - tempRect.left;
                        final float currentRealTop = currentCenterY - tempRect.top;
                        final float currentRealX = currentRealLeft / data.scale;
                        final float currentRealY = currentRealTop / data.scale;
                        final float realLeft = currentRealX - data.startRight / 2.0f;
                        final float realTop = currentRealY - data.startBottom / 2.0f;
                        final float startXOnEndWindow = realLeft - data.endRect.left + data.startLeft;
                        final float startYOnEndWindow = realTop - data.endRect.top + data.startTop;
                        data.view.setX(data.duration >= transition.duration ? data.startLeft : startXOnEndWindow);
                        data.view.setY(data.duration >= transition.duration ? data.startTop : startYOnEndWindow);
                    }
                } else if (transition.debugLogEnabled) {
                    Log.i("SharedTransition",
                            "updateAnimatorEachFrameMode: gravity: " + gravity
                                    + ", isRtl: " + data.hasChanged);
                }
            } else { // right
                if (!isMainElement) {
                    // The right edge is mapped into end-window coordinates and the view's width is
                    // subtracted to give its left.
                    final float currentCenterX =
                            (tempRect1.right - tempRect.left) / data.scale - textView.getWidth();
                    final float currentCenterY =
                            (tempRect1.top + tempRect1.bottom) / 2.0f - tempRect.top;
                    final float startXOnEndWindow =
                            currentCenterX - data.endRect.left + data.startLeft;
                    final float startYOnEndWindow =
                            currentCenterY / data.scale - data.startBottom / 2.0f
                                    - data.endRect.top + data.startTop;
                    data.view.setX(
                            data.duration >= transition.duration ? data.startLeft : startXOnEndWindow);
                    data.view.setY(
                            data.duration >= transition.duration ? data.startTop : startYOnEndWindow);
                }
            }
        }
        // Non-main snapshots follow the view's global rect on every frame, while the main element
        // keeps the inset bounds set in createAnimator.
        if (!isMainElement) {
            transition.setDrawableBounds(data.drawable, data.view);
        }
        // Background fade: alpha drops linearly over the first 100 ms after the first frame, so 50
        // ms gives round(0.5 * 255) = 128. This overrides the snapshot alpha set above, and it
        // stops once the background is removed.
        if (!transition.isBackgroundRemoved) {
            final float progress =
                    (data.duration - transition.firstCurrentPlayTime) / 100.0f;
            final int alpha = Math.max(Math.min(Math.round(
                    (1.0f - progress) * 255.0f),
                    255), 0);
            if (transition.notificationDrawable != null) {
                transition.notificationDrawable.setAlpha(alpha);
            }
            final RoundedBitmapDrawable tempDrawable = data.drawable;
            if (tempDrawable != null) {
                tempDrawable.setAlpha(alpha);
            }
            // At zero, the element's snapshot leaves the overlay and counts toward removal. The
            // counter rises on every zero-alpha frame, so three such frames from one or several
            // animators are enough.
            if (alpha == 0) {
                transition.finishedAnimatorCount++;
                if (data.drawable != null) {
                    overlay.remove(data.drawable);
                    data.drawable = null;
                }

                if (transition.finishedAnimatorCount >= 3) {
                    transition.removeNotificationBackground(overlay);
                }
            }
        }
    }

    /**
     * Records each element's end state, its global rect and alpha plus text size, gravity and
     * current color for TextViews, under the same keys captureStartValues uses, so createAnimator
     * can pair the two.
     */
    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        final View view = transitionValues.view;
        RectF tempRect = new RectF();
        computeViewRect(view, tempRect);
        float viewAlpha = view.getAlpha();
        if (!TextUtils.isEmpty(view.getTransitionName())) {
            Log.i("SharedTransition", "captureEndValues: position: " + tempRect
                    + ", alpha: " + viewAlpha
                    + ", name: " + view.getTransitionName());
        }
        transitionValues.values.put("position", tempRect);
        transitionValues.values.put("alpha", viewAlpha);

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            float textSize = textView.getTextSize();
            int gravity = textView.getGravity();
            int color = textView.getCurrentTextColor();

            transitionValues.values.put("textView_textSize", textSize);
            transitionValues.values.put("textView_gravity", gravity);
            transitionValues.values.put("textView_textColor", color);
        }
    }

    /**
     * Start values come only from a Bundle in the view's share_element_info tag; without it
     * nothing is recorded and createAnimator later returns null for the element. Position is the
     * captured start rect; TextViews also get start size, gravity and color, and any start
     * snapshot is kept in snapshots under the view's transition name.
     */
    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        Object parcel = transitionValues.view.getTag(R.id.share_element_info);
        if (parcel instanceof Bundle) {
            Bundle sharedElementInfo = (Bundle) parcel;
            RectF startRect = sharedElementInfo.getParcelable(
                    "honor.start_position");
            Log.i("SharedTransition", "captureStartValues: position: " + startRect);
            transitionValues.values.put("position", startRect);
            final View view = transitionValues.view;
            if (view instanceof TextView) {
                float startTextSize =
                        sharedElementInfo.getFloat("honor.textview_textsize");
                int startTextGravity =
                        sharedElementInfo.getInt("honor.textview_gravity");
                int startTextColor = sharedElementInfo.getInt("honor.textview_textcolor");
                // For TextViews the extra data is a plain Bitmap snapshot.
                parcel = sharedElementInfo.getParcelable("honor.original_data");
                transitionValues.values.put("textView_textSize", startTextSize);
                transitionValues.values.put("textView_gravity", startTextGravity);
                transitionValues.values.put("textView_textColor", startTextColor);
                if (parcel instanceof Bitmap) {
                    snapshots.put(view.getTransitionName(), (Bitmap) parcel);
                }
            } else {
                parcel = sharedElementInfo.getParcelable("honor.original_data");
                Log.i("SharedTransition", "captureStartValues: parcel: " + parcel);
                // Other views may carry a nested Bundle holding either a Bitmap or a
                // HardwareBuffer plus a ColorSpace.Named ordinal; an out-of-range ordinal leaves
                // the color space null when the buffer is wrapped.
                if (parcel instanceof Bundle) {
                    Bundle snapshotInfo = (Bundle) parcel;
                    Bitmap bitmap =
                            snapshotInfo.getParcelable("sharedElement:snapshot:bitmap");
                    if (bitmap != null) {
                        Log.i("SharedTransition", "captureStartValues: bitmap: " + bitmap);
                    } else {
                        HardwareBuffer hardwareBuffer =
                                snapshotInfo.getParcelable("sharedElement:snapshot:hardwareBuffer");
                        int colorSpaceId = snapshotInfo.getInt("sharedElement:snapshot:colorSpace");

                        Log.i("SharedTransition", "captureStartValues: hardwareBuffer: "
                                + hardwareBuffer + ", colorSpaceId: " + colorSpaceId);
                        ColorSpace colorSpace = null;
                        if (colorSpaceId >= 0 && colorSpaceId < ColorSpace.Named.values().length) {
                            colorSpace = ColorSpace.get(ColorSpace.Named.values()[colorSpaceId]);
                        }
                        if (hardwareBuffer != null) {
                            // A null buffer leaves bitmap null, so nothing is stored for this
                            // element.
                            bitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, colorSpace);
                        }
                    }
                    // A snapshot from the nested Bundle is kept only when a start rect was also
                    // present.
                    if (bitmap != null && startRect != null) {
                        transitionValues.values.put("imageView_bitmap", bitmap);
                        snapshots.put(transitionValues.view.getTransitionName(), bitmap);
                    }
                } else if (parcel instanceof Bitmap) {
                    transitionValues.values.put("imageView_bitmap", parcel);
                    snapshots.put(view.getTransitionName(), (Bitmap) parcel);
                }
            }
        }
    }

    @Nullable
    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
            TransitionValues endValues) {
        // Returns null when either side lacks values or a position, when the activity is gone, or
        // when the end view's tag gives no start rect; otherwise it returns one animator for this
        // element.
        if (startValues == null || endValues == null) {
            Log.w("SharedTransition", "createAnimator: startValues == null || "
                    + "endValues == null, return null");
            return null;
        }
        Object startRectObject = startValues.values.get("position");
        Object endRectObject = endValues.values.get("position");
        if (startRectObject == null || endRectObject == null) {
            Log.w("SharedTransition", "createAnimator: startRectObject == null || "
                    + "endRectObject == null, return null");
            return null;
        }
        final View endView = endValues.view;
        final View startView = startValues.view;
        SharedElementState data = new SharedElementState();
        Activity activity = activityRef.get();
        if (activity != null) {
            // The start rect is read again from the end view's tag rather than from startValues.
            final Object obj = endView.getTag(R.id.share_element_info);
            if (obj instanceof Bundle) {
                Bundle bundle = (Bundle) obj;
                final RectF startRect = bundle.getParcelable("honor.start_position");
                if (startRect != null) {
                    final RectF endRect = new RectF();
                    computeViewRect(endView, endRect);
                    final ViewOverlay overlay = activity.getWindow().getDecorView().getOverlay();
                    data.view = endView;
                    // hasChanged stores whether the layout direction is RTL, which the text
                    // branches use to pick the anchored edge.
                    data.hasChanged = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    data.startRect = startRect;
                    data.endRect = endRect;
                    // Shifts the start rect, which data.startRect now refers to, up by
                    // statusBarHeight pixels.
                    startRect.top -= statusBarHeight;
                    startRect.bottom -= statusBarHeight;
                    // startRight and startBottom hold the end view's global width and height; the
                    // frame math uses them as the element's full size in end-window coordinates.
                    data.startRight = endRect.width();
                    data.startBottom = data.endRect.height();
                    // In non-full-screen mode the platform's status_bar_height dimension is
                    // subtracted as well, and if that resource is missing the extra shift is zero.
                    // The local variable shadows the field.
                    if (!isFullScreen) {
                        int statusBarHeight = 0;
                        final Context context = activityRef.get();
                        if (context != null) {
                            int resourceId =
                                    context.getResources().getIdentifier(
                                            "status_bar_height", "dimen", "android"
                                    );
                            if (resourceId > 0) {
                                statusBarHeight = context.getResources()
                                        .getDimensionPixelSize(resourceId);
                            }
                        }
                        Log.i("SharedTransition",
                                "addElementsSnapshot: statusBarHeight: " + statusBarHeight);
                        data.startRect.top -= statusBarHeight;
                        data.startRect.bottom -= statusBarHeight;
                    }
                    // The final layout position in parent coordinates, which frames ease x and y
                    // toward.
                    data.startLeft = data.view.getX();
                    data.startTop = data.view.getY();
                    final String snapshotName = endView.getTransitionName();
                    Log.i("SharedTransition",
                            "addElementsSnapshot for " + data.view.getTransitionName());
                    final String transitionName = endView.getTransitionName();
                    // This main-element test compares against the end view's name; the later test
                    // compares against the start view's name.
                    final boolean isMainElement =
                            !TextUtils.isEmpty(mainTransitionName)
                                    && TextUtils.equals(mainTransitionName, transitionName);
                    // Removing consumes the snapshot, so each cached bitmap is placed in the
                    // overlay at most once.
                    final Bitmap cachedBitmap = snapshots.remove(snapshotName);
                    // Text snapshots are sized with setDrawableBounds; for other views the main
                    // element gets bounds inset on each side, and the others follow
                    // setDrawableBounds.
                    if (startView instanceof TextView || data.view instanceof TextView) {
                        if (cachedBitmap != null) {
                            data.drawable = RoundedBitmapDrawableFactory.create(
                                    activity.getResources(), cachedBitmap);
                            setDrawableBounds(data.drawable, data.view);
                            overlay.add(data.drawable);
                        } else {
                            Log.w("SharedTransition",
                                    "addElementsSnapshot failed: bitmap is null for "
                                            + data.view.getTransitionName());
                        }
                    } else if (cachedBitmap != null) {
                        data.drawable = RoundedBitmapDrawableFactory.create(
                                activity.getResources(), cachedBitmap);
                        if (isMainElement) {
                            // remoteSnapShotWidth is the start window width over the end window
                            // width. Dividing the start rect size by it gives the size in
                            // end-window terms, and half the difference from the end size is the
                            // inset. For example, end width 400, start width 150 and ratio 0.5
                            // give (400 - 300) / 2 = 50 pixels per side.
                            final float remoteSnapShotWidth =
                                    startWindowRect.width() / endWindowRect.width();
                            final int cornerShrinkOffsetX =
                                    (int) ((data.startRight
                                            - data.startRect.width() / remoteSnapShotWidth)
                                            / 2.0f);
                            final int cornerShrinkOffsetY = (int) ((data.startBottom
                                    - data.startRect.height() / remoteSnapShotWidth) / 2.0f);
                            final float offsetX = cornerShrinkOffsetX;
                            final float offsetY = cornerShrinkOffsetY;
                            final Drawable tempDrawable = data.drawable;
                            final View tempView = data.view;
                            if (tempDrawable != null && tempView != null) {
                                final RectF tempRect = SharedTransition.this.tempRect;
                                computeViewRect(tempView, tempRect);
                                tempDrawable.setBounds(Math.round(tempRect.left + offsetX),
                                        Math.round(tempRect.top + offsetY),
                                        Math.round(tempRect.right - offsetX),
                                        Math.round(tempRect.bottom - offsetY));
                            }
                        } else {
                            setDrawableBounds(data.drawable, data.view);
                        }
                        overlay.add(data.drawable);
                    } else {
                        Log.w("SharedTransition",
                                "addElementsSnapshot failed, bitmap is null for "
                                        + data.view.getTransitionName());
                    }
                } else {
                    // Each failure path sets data to null, so the single check below handles them
                    // all.
                    data = null;
                    Log.w("SharedTransition", "addElementsSnapshot failed, start rect is null");
                }
            } else {
                data = null;
                Log.w("SharedTransition", "addElementsSnapshot failed, info is null.");
            }
        } else {
            data = null;
        }
        if (data == null) {
            Log.e("SharedTransition", "Animation data is null.");
            return null;
        }
        Log.d("SharedTransition",
                "createAnimator: mAnimationMode: " + animationMode + ", mCurrentDuration: "
                        + duration + ", mIsDebugLogEnable: " + debugLogEnabled);
        activity = activityRef.get();
        if (activity == null) {
            Log.e("SharedTransition",
                    "Activity is null! It's impossible to do transition.");
            return null;
        }
        // Cancels the timeout posted by addNotificationBackground, so once an animator exists, the
        // frame fade rather than the 100 ms timeout removes the background and snapshots.
        handler.removeCallbacks(removeBackgroundTask);
        // Width of the start rect after the status bar shifts, used on every frame for the
        // start-to-end width ratio.
        final float startWindowWidth = data.startRect.width();
        final String startTransitionName = startValues.view.getTransitionName();
        final String endTransitionName = data.view.getTransitionName();
        Object alphaObject = endValues.values.get("alpha");
        // The end alpha defaults to 1 when it was not captured, and is passed to the listener.
        float endViewAlpha = alphaObject == null ? 1.0f
                : (float) alphaObject;

        Log.i("SharedTransition", "createAnimator: startTransitionName: " + startTransitionName
                + ", endTransitionName: " + endTransitionName
                + ", startRect: " + data.startRect
                + ", endRect: " + data.endRect
                + ", alpha: " + endViewAlpha);
        final boolean isMainElement =
                !TextUtils.isEmpty(mainTransitionName)
                        && TextUtils.equals(mainTransitionName, startTransitionName);
        // For the main element, each direct child's current alpha is recorded so frames can fade
        // the children relative to it.
        if (isMainElement && data.view instanceof ViewGroup) {
            data.viewAlphas = new ArrayMap<>();
            final ViewGroup viewGroup = (ViewGroup) data.view;
            final int viewGroupChildCount = viewGroup.getChildCount();
            for (int index = 0; index < viewGroupChildCount; ++index) {
                data.viewAlphas.put(viewGroup.getChildAt(index),
                        viewGroup.getChildAt(index).getAlpha());
            }
        }
        final ViewOverlay overlay = activity.getWindow().getDecorView().getOverlay();
        final String endViewName = data.view.getTransitionName();
        // Corner radii apply only when a change was registered for this transition name.
        Pair<Float, Float> newRoundedCorner = roundCornerChanges.get(endViewName);
        if (newRoundedCorner != null) {
            data.cornerRadius = newRoundedCorner.first;
            data.endCornerRadius = newRoundedCorner.second;
        }
        final Object textStartSizeObject =
                startValues.values.get("textView_textSize");
        // Missing text values default to 1, which is what non-TextView elements get. Start and end
        // gravity go into colorSpaceId and rotation, and start and end colors into textGravity and
        // textColor.
        data.startTextSize = textStartSizeObject == null ? 1.0f
                : (float) textStartSizeObject;
        final Object textEndSizeObject =
                endValues.values.get("textView_textSize");
        data.textSize = textEndSizeObject == null ? 1.0f
                : (float) textEndSizeObject;
        final Object textStartGravityObject =
                startValues.values.get("textView_gravity");
        data.colorSpaceId = textStartGravityObject == null ? 1 : (int) textStartGravityObject;
        final Object textEndGravityObject =
                endValues.values.get("textView_gravity");
        data.rotation = textEndGravityObject == null ? 1 : (int) textEndGravityObject;
        final Object textViewStartColorObject =
                startValues.values.get("textView_textColor");
        data.textGravity = textViewStartColorObject == null ? 1 : (int) textViewStartColorObject;
        final Object textViewEndColorObject =
                endValues.values.get("textView_textColor");
        data.textColor = textViewEndColorObject == null ? 1 : (int) textViewEndColorObject;
        if (data.view instanceof TextView && debugLogEnabled) {
            Log.i("SharedTransition", "createAnimator: text: "
                    + ((TextView) data.view).getText() + ", startTextSize: "
                    + data.startTextSize + ", endTextSize: " + data.textSize
                    + ", startTextGravity: " + data.colorSpaceId + ", endTextGravity: "
                    + data.rotation + ", data.startTextColor: "
                    + colorToHex(data.textGravity) + ", data.endTextColor: "
                    + colorToHex(data.textColor));
        }
        // time passed since the remote animation started
        final long currentTime = SystemClock.elapsedRealtime();
        // Time since the remote animation started; divided by duration, it becomes the fraction
        // already played. For example, duration 500 and 120 ms elapsed give 0.24, and the animator
        // runs for the remaining 380 ms.
        final long remoteDelayTime = currentTime - remoteStartTime;

        // fraction of the remote animation already played when this animator starts
        final float startLinearFraction = (float) remoteDelayTime / duration;
        if (debugLogEnabled) {
            Log.i("SharedTransition", "createAnimator: SystemClock.elapsedRealtime(): " + currentTime
                    + ", mRemoteStartTime: " + remoteStartTime + ", delayTime: "
                    + remoteDelayTime + ", startLinearFraction: " + startLinearFraction);
        }
        ValueAnimator animator =
                ValueAnimator.ofFloat(0.0f, 1.0f);
        // The duration is at least 1 ms, so when the remote animation has already run past
        // duration, the animator still starts and finishes at once.
        final long currentDuration = Math.max(1L,
                duration - remoteDelayTime);
        animator.setDuration(currentDuration);
        SharedElementState finalData = data;
        // Each update passes the per-element state and the values fixed at creation to
        // updateAnimatorFrame. finalData exists because data was reassigned above, and a lambda
        // can only capture effectively final locals.
        animator.addUpdateListener((v) -> updateAnimatorFrame(this, finalData,
                startLinearFraction, currentDuration, startWindowWidth, isMainElement, overlay,
                        v)
        );
        // ShareAnimatorListener receives the overlay, this element's state and its end alpha.
        animator.addListener(
                new ShareAnimatorListener(this, overlay, data, endViewAlpha));
        if (debugLogEnabled) {
            Log.i("SharedTransition", "createAnimator: end, return animator");
        }
        return animator;
    }

    /**
     * Reports whether runningAnimatorCount, a package-visible field, is above zero.
     */
    public boolean getIsAnimatorRunning() {
        return runningAnimatorCount > 0;
    }

    @Keep
    public boolean isWindowActivityTransition() {
        Log.d("SharedTransition", "return WindowActivityTransition true ");
        isTransitionCoordinatorCreated = true;
        return true;
    }

    /**
     * Draws a view into the background bitmap at endPosition, offset by the background's own
     * screen position. It works only after updateNotificationBackground has supplied a bitmap and
     * a non-empty rect, and before addNotificationBackground drops the canvas.
     */
    final void drawRejectSnapshotToBackground(@NonNull View snapshot,
            @NonNull RectF endPosition) {
        if (notificationCanvas == null) {
            Log.w("SharedTransition", "drawRejectSnapshotToBackground failed, canvas is null");
            return;
        }
        final RectF tempRect = notificationRect;
        if (tempRect.isEmpty()) {
            Log.w("SharedTransition",
                    "drawRejectSnapshotToBackground failed, notification position is empty");
            return;
        }

        // Example: a background at 0,100 and a view ending at 40,300 draw at 40,200 in the bitmap.
        final float left = endPosition.left - tempRect.left;
        final float top = endPosition.top - tempRect.top;
        notificationCanvas.save();
        notificationCanvas.translate(left, top);
        snapshot.draw(notificationCanvas);
        notificationCanvas.restore();
    }

    /**
     * Scales the background to the display width keeping its aspect ratio, adds it to the decor
     * overlay across the full display, and arms the 100 ms removal timeout.
     */
    final void addNotificationBackground() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            Log.e("SharedTransition", "activity is null, cannot addNotificationBackground");
            return;
        }

        if (notificationBitmap == null) {
            Log.e("SharedTransition",
                    "notification screenshot is null, cannot addNotificationBackground");
            return;
        }

        final Display display = activity.getWindowManager().getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Example: a 540x960 bitmap on a 1080-pixel-wide display gives ratio 2 and a 1080x1920
        // background.
        final float ratio = (float) dm.widthPixels / notificationBitmap.getWidth();
        final int width = dm.widthPixels;
        final int height = Math.round(notificationBitmap.getHeight() * ratio);
        final Bitmap backgroundBitmap =
                Bitmap.createScaledBitmap(notificationBitmap, width, height, false);
        // The original bitmap is recycled and the scaled one becomes notificationBitmap, so a
        // later removal recycles the scaled one; the canvas for the old bitmap is dropped along
        // with it.
        notificationBitmap.recycle();
        notificationCanvas = null;
        notificationBitmap = backgroundBitmap;
        final Resources resources = activity.getResources();
        final ViewOverlay overlay = activity.getWindow().getDecorView().getOverlay();
        notificationDrawable = new BitmapDrawable(resources, notificationBitmap);
        // With clamp tiling in Y, any part of the display below the scaled height repeats the
        // bitmap's edge pixels.
        notificationDrawable.setTileModeY(Shader.TileMode.CLAMP);
        notificationDrawable.setBounds(0, 0, dm.widthPixels, dm.heightPixels);
        Log.i("SharedTransition", "add notification background.");
        overlay.add(notificationDrawable);
        // Re-arms removeNotificationBackground for this background.
        isBackgroundRemoved = false;
        handler.postDelayed(removeBackgroundTask, 100L);
    }

    public boolean isTransitionCoordinatorCreate() {
        return isTransitionCoordinatorCreated;
    }

    /**
     * Takes over background, which addNotificationBackground or removeNotificationBackground later
     * recycles, and records its screen rect for drawing snapshots into it.
     */
    final void updateNotificationBackground(Bitmap background, RectF position) {
        notificationBitmap = background;
        if (background != null) {
            notificationCanvas = new Canvas(notificationBitmap);
        }
        final RectF positionTemp = notificationRect;
        positionTemp.set(position);
        Log.i("SharedTransition",
                "update background: " + notificationBitmap + ", " + positionTemp);
    }

    /**
     * Drops the static entry, so later transitions on any instance with this name get no corner
     * change.
     */
    public void removeRoundCornerChange(String name) {
        roundCornerChanges.remove(name);
        Log.i("SharedTransition", "removeRoundCornerChange: TransitionName: " + name);
    }

    /**
     * Read on every frame, so a change takes effect on the next frame.
     */
    public void setAnimationMode(AnimationMode animationMode) {
        this.animationMode = animationMode;
    }


    /**
     * Turns on the verbose per-frame logs.
     */
    public void setDebugLogSwitch(boolean enable) {
        debugLogEnabled = enable;
    }

    /**
     * An int overload, not an override of Transition.setDuration(long): it sets only this class's
     * duration field, which sizes the animators.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * When false, createAnimator also subtracts the system status bar height from start rects.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * The main element is identified by transition name; it fades its children instead of moving,
     * and its snapshot gets inset bounds.
     */
    public void setMainTransitionName(String name) {
        enterCallback.setMainTransitionName(name);
        mainTransitionName = name;
    }

    /**
     * The flag is only forwarded to the enter callback.
     */
    public void setNeedAddBackground(boolean isNeedAddBackground) {
        Log.i("SharedTransition",
                "Transition set need add background is " + isNeedAddBackground);
        enterCallback.setIsNeedAddBackground(isNeedAddBackground);
    }

    /**
     * Stores start and end radii for a transition name in the shared static map, and a later call
     * for the same name replaces them. Both must be non-negative for frames to animate the radius
     * instead of fading the snapshot.
     */
    public void setRoundCornerChange(String name, float startRadius, float endRadius) {
        Pair<Float, Float> cornerChange = new Pair<>(startRadius, endRadius);
        roundCornerChanges.put(name, cornerChange);
        Log.i("SharedTransition", "setRoundCornerChange: TransitionName: " + name
                + ", startRoundCorner: " + startRadius
                + ", endRoundCorner: " + endRadius);
    }

    /**
     * Pixels subtracted from captured start rects in createAnimator.
     */
    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * Receives the remote animation's parameters. The interpolator is replaced on every call, but
     * timing and window rects are accepted only when both rects exist and neither width is near
     * zero, and isReceived records the outcome.
     */
    @Keep
    public void updateTransitionValue(Bundle transitionInfo) {
        final long remoteStartTime =
                transitionInfo.getLong("hn_shared_element:startMillis");
        final long remoteDuration =
                transitionInfo.getLong("hn_shared_element:duration");
        final RectF startRect =
                transitionInfo.getParcelable("hn_shared_element:startRect");
        final RectF endRect =
                transitionInfo.getParcelable("hn_shared_element:endRect");

        // Looked up by the name sent with the remote info.
        interpolator = InterpolatorProvider.getInterpolator(
                transitionInfo.getString("hn_shared_element:interpolator"));

        if (startRect != null && endRect != null) {
            if (!AnimationUtils2.isNearZero(startRect.width())
                    && !AnimationUtils2.isNearZero(endRect.width())) {
                startWindowRect.set(startRect);
                endWindowRect.set(endRect);
                // Start time and duration are taken only together with valid rects, so a rejected
                // call keeps the previous values.
                this.remoteStartTime = remoteStartTime;
                this.remoteDuration = remoteDuration;
                isReceived = true;
                Log.d("SharedTransition",
                        "onReceiveRemoteAnimationInfo: mRemoteStartTime: " + this.remoteStartTime
                                + ", mRemoteDuration: " + this.remoteDuration + ", mStartWindowRect: "
                                + startWindowRect + ", mEndWindowRect: " + endWindowRect);
            } else {
                // With isReceived false, frames keep elements invisible.
                isReceived = false;
                Log.w("SharedTransition", "updateTransitionValue startRect width or endRect"
                        + " width is null.");
            }
        } else {
            isReceived = false;
            Log.w("SharedTransition", "updateTransitionValue startRect or endRect is null.");
        }
    }

}
