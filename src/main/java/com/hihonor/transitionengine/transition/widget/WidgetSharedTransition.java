/*
 * Runs a shared-element transition between a widget-sized area and the full activity window, using
 * rects and snapshot bitmaps passed in each element's view tag. On entry, captureValuesFromBundle
 * puts a snapshot drawable in the decor overlay, and buildElementInfo later takes it back; on
 * return, buildElementInfo makes a hidden snapshot instead. createAnimator collects both sides'
 * values into an ElementInfo and returns a 0-to-1 animator that covers what is left of a remote
 * animation already under way. On each frame, updateElementAnimation derives progress,
 * applyElementTransform moves, scales and recolors the view, and the background and snapshot fade
 * out on entry or in on return.
 */
package com.hihonor.transitionengine.transition.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.transition.TransitionValues;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.widget.transition.WidgetSharedElementCallback;

import com.android.deskclock.AlarmsMainActivity;
import com.hihonor.deskclock.R;
import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.transitionengine.transition.common.CommonSharedTransition;

public class WidgetSharedTransition extends CommonSharedTransition {
    private static final String TAG = "WidgetSharedTransition";

    /**
     * 返回时背景透明度渐变的时长。
     */
    private static final long DURATION = 350L;

    /**
     * snapshot元素使用的临时矩形。
     */
    protected final RectF tempRect = new RectF();

    /**
     * 第一次更新时动画的播放时间，用作元素动画时钟的起点。
     */
    protected long firstPlayTime = -1;

    /**
     * 组件转场动画构造函数。
     */
    public WidgetSharedTransition(AlarmsMainActivity activity) {
        super(activity);
    }

    /**
     * 是否为组件转场动画。
     *
     * @return true, 为组件转场动画
     */
    @Keep
    public boolean isWidgetTransition() {
        return true;
    }

    @Override
    protected final void initSharedElementCallback() {
        sharedElementCallback = new WidgetSharedElementCallback(this);
    }

    @Override
    public final void updateTransitionValue(Bundle arguments) {
        super.updateTransitionValue(arguments);
        // On return, the background and screenshot references are dropped after the base class has
        // read the arguments; for that case createAnimator then calls createAndAddBackground.
        if (isReturn) {
            widgetBackground = null;
            widgetScreenshot = null;
        }
    }

    /**
     * Linear progress of the DURATION-long fade from startTime: 0 before the fade starts or while
     * startTime is negative (the -1 unset marker), capped at 1. Example: startTime 1000 and
     * curTime 1175 give 175 / 350 = 0.5.
     */
    protected static float getDurationFraction(long curTime, long startTime) {
        if (curTime <= startTime || startTime < 0) {
            return 0;
        }

        long duration = curTime - startTime;
        return (duration < DURATION) ? ((float) duration / DURATION) : 1;
    }

    /**
     * Re-bases the interpolated curve so that startFraction maps to 0, giving the share of the
     * remaining distance covered at targetFraction, clamped to 0..1. Example: interpolations of
     * 0.4 and 0.7 give (0.7 - 0.4) / 0.6 = 0.5. A curve already at 1 returns 1 before the division
     * by zero.
     */
    protected static float getFractionWithDelay(SpringInterpolator interpolator,
            float startFraction, float targetFraction) {
        float startAlpha = interpolator.getInterpolation(startFraction);
        if (startAlpha == 1f) {
            Log.i(TAG, "getFractionWithDelay: startFraction == 1, return 1");
            return 1;
        }
        float endAlpha = interpolator.getInterpolation(targetFraction);
        float result = (endAlpha - startAlpha) / (1 - startAlpha);
        return (result < 0) ? 0 : (result > 1) ? 1 : result;
    }

    /**
     * Fits the drawable to the rect's width, keeps the bitmap's aspect ratio and centers it
     * vertically on the rect, so it can extend past the rect or fall short of it. Example: a
     * 200-wide rect and a 100x50 bitmap give scale 2 and 100-tall bounds around centerY.
     */
    protected static void moveDrawableToRect(RoundedBitmapDrawable drawable, RectF tempRect) {
        if (drawable == null) {
            Log.d(TAG, "moveDrawableToRect error cause drawable is null");
            return;
        }

        if (tempRect.isEmpty()) {
            Log.d(TAG, "moveDrawableToRect error cause tempRect is null or empty tempRect = " +
                    tempRect);
            return;
        }

        Bitmap bitmap = drawable.getBitmap();
        if (bitmap != null) {
            float scale = tempRect.width() / bitmap.getWidth();
            drawable.setBounds((int) tempRect.left, (int) (tempRect.centerY()
                    - bitmap.getHeight() * scale / 2), (int) tempRect.right,
                    (int) (tempRect.centerY() + bitmap.getHeight() * scale / 2));
        } else {
            // Without a bitmap there is no aspect ratio to keep, so the bounds are the rect
            // itself, truncated to int.
            drawable.setBounds((int) tempRect.left, (int) tempRect.top, (int) tempRect.right,
                    (int) tempRect.bottom);
        }
    }

    /**
     * Maps a rect inside the widget-side area to full-screen coordinates, treating that area as
     * the screen scaled to its width and centered vertically. Example: screen 1000x2000 and source
     * (100,500,600,800) give scaleX 0.5 and an offset of (1000 - 300) / 2 = 350, so
     * (200,600,300,650) becomes (200,900,400,1000).
     */
    protected final void mapRect(RectF inputRect, RectF outRect) {
        RectF sourceRect = isReturn ? endRect : startRect;
        // Without remote info, backgroundRect is copied into the stored startRect or endRect field
        // itself, and the field keeps that value afterwards.
        if (!hasRemoteInfo) {
            sourceRect.set(backgroundRect);
        }
        float scaleX = sourceRect.width() / screenRect.width();
        float leftEdge = (inputRect.left - sourceRect.left) / scaleX;
        float topEdge = (inputRect.top
                + (scaleX * screenRect.height() - sourceRect.height()) / 2
                - sourceRect.top) / scaleX;
        float rectWidth = inputRect.width() / scaleX;
        float rectHeight = inputRect.height() / scaleX;
        outRect.set(leftEdge, topEdge, leftEdge + rectWidth, topEdge + rectHeight);
    }

    /**
     * Per-frame work for one element, called by the update listener with forwardAnimator set to
     * the animator that fired. It works out progress, applies the transform, then fades the
     * background and snapshot while the background still exists.
     */
    private void updateElementAnimation(ViewOverlay overlay, ElementInfo elementInfo,
            ValueAnimator remoteAnimator, float startFraction, long totalTime,
            final ValueAnimator forwardAnimator) {
        // On entry with a recycled widget callback, the background and snapshot leave the overlay
        // and the animator loses all its listeners, so no later frame and no reset runs; this
        // frame still finishes below.
        if (widgetCallback != null && widgetCallback.isRecycled() && !isReturn) {
            Log.d(TAG, "remove all listener cause transition break");
            removeWidgetBackground(overlay);
            if (elementInfo.drawable != null) {
                overlay.remove(elementInfo.drawable);
                elementInfo.drawable = null;
            }
            remoteAnimator.removeAllUpdateListeners();
            remoteAnimator.removeAllListeners();
        }

        boolean isNeedReverse = widgetCallback != null && widgetCallback.isRecycled() && isReturn;
        SystemClock.elapsedRealtime();
        // 元素动画的当前播放时间。
        long animTime = forwardAnimator.getCurrentPlayTime();
        elementInfo.playTime = animTime;
        if (firstPlayTime == -1) {
            firstPlayTime = animTime;
        }

        float fractionByElementClock;
        // Maps play time between firstPlayTime and defaultDuration onto 0..1, clamped; equal
        // values would divide by zero, so progress counts as complete. Example: 20, 420 and a play
        // time of 220 give 0.5.
        if (defaultDuration != firstPlayTime) {
            fractionByElementClock = (float) (animTime - firstPlayTime) / (defaultDuration
                    - firstPlayTime);
            fractionByElementClock = Math.max(0, fractionByElementClock);
            fractionByElementClock = Math.min(1, fractionByElementClock);
        } else {
            fractionByElementClock = 1;
        }
        // 按元素动画时钟计算延迟后的插值进度
        float fraction = getFractionWithDelay(interpolator, startFraction,
                fractionByElementClock + startFraction);
        // The target above is the element clock shifted by startFraction, so the curve resumes
        // where the remote animation stood when createAnimator ran.
        elementInfo.fraction = fraction;
        elementInfo.interpolatedFraction = fraction;

        //宽度缩放值，高度值是等比缩放
        float scale;
        // The widget-side rect width over the view's own width: endRect on return, startRect on
        // entry.
        if (isReturn) {
            scale = elementInfo.endRect.width() / elementInfo.viewWidth;
        } else {
            scale = elementInfo.startRect.width() / elementInfo.viewWidth;
        }
        elementInfo.scale = scale;

        applyElementTransform(elementInfo, isNeedReverse);

        // 如果背景渐变消失的动画已经结束，就没必要再去更新动画了
        if (!backgroundRemoved && widgetBackground != null) {
            // 相对第一次播放时间的元素动画时间。
            long time = elementInfo.playTime - firstPlayTime;

            // 透明度渐变时间百分比
            float alphaFraction;
            // On return the fade starts once, on the first frame within DURATION of totalTime;
            // until then fadeStartTime stays -1 and the fraction is 0. Example: totalTime 600
            // starts it after 250 ms.
            if (isReturn && elementInfo.fadeStartTime < 0 && time > totalTime
                    - DURATION) {
                elementInfo.fadeStartTime = time;
            }
            if (isReturn) {
                alphaFraction = getDurationFraction(time, elementInfo.fadeStartTime);
            } else {
                // On entry the background fades over the first 200 ms of element time.
                if (time < 200) {
                    alphaFraction = time / 200f;
                } else {
                    alphaFraction = 1;
                }
            }
            //alpha线形插值计算
            int startAlpha = isReturn ? 0 : 255;
            // Alpha runs from 255 to 0 on entry and from 0 to 255 on return, rounded and clamped.
            // Example: entry at 100 ms gives fraction 0.5, so alpha is 255 minus 255 times the
            // interpolated 0.5.
            float backgroundAlpha = ((isReturn ? 255 : 0) - startAlpha)
                    * PATH_INTERPOLATOR.getInterpolation(alphaFraction) + startAlpha;
            int alpha = Math.round(backgroundAlpha);
            alpha = Math.min(alpha, 255);
            alpha = Math.max(alpha, 0);
            widgetBackground.setAlpha(alpha);

            // 截图drawable的alpha与背景保持一致
            if (elementInfo.drawable != null) {
                elementInfo.drawable.setAlpha(alpha);
            }

            // 背景可见时让截图跟随元素位置
            if (alpha != 0) {
                // The same fit as moveDrawableToRect, against the view's current global rect, so
                // the snapshot follows the moving view; the shared tempRect is reused on every
                // frame.
                RoundedBitmapDrawable drawable = elementInfo.drawable;
                View elementView = elementInfo.view;
                if (drawable != null && elementView != null) {
                    computeGlobalRect(elementView, tempRect);
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap != null) {
                        float scaleDrawable = tempRect.width() / bitmap.getWidth();
                        drawable.setBounds((int) tempRect.left,
                                (int) (tempRect.centerY()
                                        - bitmap.getHeight() * scaleDrawable / 2f),
                                (int) tempRect.right,
                                (int) (tempRect.centerY()
                                        + bitmap.getHeight() * scaleDrawable / 2f));
                    } else {
                        drawable.setBounds((int) tempRect.left, (int) tempRect.top,
                                (int) tempRect.right, (int) tempRect.bottom);
                    }
                }
            }

            // 透明度动画播完后释放背景相关资源
            if (!isReturn && alpha == 0) {
                // At alpha 0 on entry the snapshot and background are removed and the reference is
                // cleared, so later frames skip the snapshot work.
                if (elementInfo.drawable != null) {
                    overlay.remove(elementInfo.drawable);
                    elementInfo.drawable = null;
                }
                removeWidgetBackground(overlay);
            }
        }
    }

    /**
     * At one end of the progress the view sits over its widget-side rect, converted to full-screen
     * units as in mapRect; at the other end it has zero translation. Entry runs from the widget
     * side to zero, and return runs from zero, or the captured offset, to the widget side.
     */
    private void applyElementTransform(ElementInfo elementInfo, boolean isNeedReverse) {
        // TextViews scale by a text-size ratio and align by their left edge; other views align by
        // their center.
        if (elementInfo.view instanceof TextView) {
            // 文本元素：颜色、字号缩放与位移
            TextView tv = ((TextView) elementInfo.view);
            tv.setTextColor((int) colorEvaluator.evaluate(elementInfo.fraction,
                    elementInfo.startTextColor, elementInfo.endTextColor));

            float textScaleStart = (isReturn ? endRect.width() : startRect.width())
                    / screenRect.width();
            // Scale relative to the reference size: on entry from (startTextSize / ratio) /
            // endTextSize to 1, on return from 1 to (endTextSize / ratio) / startTextSize.
            // Example: start 15, ratio 0.5 and end 40 begin at 30 / 40 = 0.75.
            float textSize = lerp(isReturn ? elementInfo.startTextSize
                            : elementInfo.startTextSize / textScaleStart,
                    isReturn ? elementInfo.endTextSize / textScaleStart
                            : elementInfo.endTextSize,
                    elementInfo.interpolatedFraction) / (isReturn ? elementInfo.startTextSize
                    : elementInfo.endTextSize);
            tv.setScaleX(textSize);
            tv.setScaleY(textSize);

            // The left edge and vertical center of the widget-side rect, mapped to full-screen
            // units.
            float textX = (isReturn ? elementInfo.endRect : elementInfo.startRect).left
                    - ((isReturn ? endRect.left : startRect.left));
            textX = textX / textScaleStart;
            float textY = ((isReturn ? elementInfo.endRect.centerY() - endRect.top
                    : elementInfo.startRect.centerY() - startRect.top)
                    + (textScaleStart * screenRect.height()
                    - (isReturn ? endRect.height() : startRect.height())) / 2f)
                    / textScaleStart;
            // When reversing, the return starts from the translation the view already had;
            // otherwise it starts from zero.
            float offsetX = isNeedReverse ? elementInfo.translationX : 0;
            float offsetY = isNeedReverse ? elementInfo.translationY : 0;
            // Subtracting the view's center and adding half its scaled width puts the scaled left
            // edge on the target, since View scaling pivots at the center unless set otherwise.
            textX -= (isReturn ? elementInfo.startRect.centerX() - offsetX
                    : elementInfo.endRect.centerX())
                    - (isReturn ? elementInfo.viewWidth : elementInfo.endRect.width())
                    * textSize / 2f;
            textY = textY - elementInfo.viewHeight / 2f
                    - (isReturn ? elementInfo.startRect.top - offsetY : elementInfo.endRect.top);
            float x = lerp(isReturn ? offsetX : textX, isReturn ? textX : 0,
                    elementInfo.interpolatedFraction);
            float y = lerp(isReturn ? offsetY : textY, isReturn ? textY : 0,
                    elementInfo.interpolatedFraction);
            elementInfo.view.setTranslationX(x);
            elementInfo.view.setTranslationY(y);
            return;
        }
        // 非文本元素：位移与缩放
        float scaleStart = (isReturn ? endRect.width() : startRect.width()) / screenRect.width();
        // correctScale is the widget-side width over the view width, in full-screen units; entry
        // scales from it to 1, and return scales from 1, or the captured width ratio when
        // reversing, to it.
        float correctScale = elementInfo.scale / scaleStart;
        float iconScale = isNeedReverse ? elementInfo.startRect.width() / elementInfo.viewWidth
                : 1;
        float scale = lerp(isReturn ? iconScale : correctScale,
                isReturn ? correctScale : 1, elementInfo.interpolatedFraction);
        // Moves the view's center onto the mapped widget-side center. Example: ratio 0.5, widget
        // left 100 and element center 150 give 100; a 40-wide view at left 300 then needs 100 - 20
        // - 300 = -220.
        float translateX = (isReturn ? elementInfo.endRect : elementInfo.startRect).centerX()
                - (isReturn ? endRect.left : startRect.left);
        translateX = translateX / scaleStart;
        float translateY = ((isReturn ? elementInfo.endRect.centerY() - endRect.top
                : elementInfo.startRect.centerY() - startRect.top)
                + (scaleStart * screenRect.height()
                - (isReturn ? endRect.height() : startRect.height())) / 2f)
                / scaleStart;
        float offsetX = isNeedReverse ? elementInfo.translationX : 0;
        float offsetY = isNeedReverse ? elementInfo.translationY : 0;
        translateX = translateX - elementInfo.viewWidth / 2f
                - (isReturn ? elementInfo.startRect.left - offsetX : elementInfo.endRect.left);
        translateY = translateY - elementInfo.viewHeight / 2f
                - (isReturn ? elementInfo.startRect.top - offsetY : elementInfo.endRect.top);
        float x = lerp(isReturn ? offsetX : translateX, isReturn ? translateX : 0,
                elementInfo.interpolatedFraction);
        float y = lerp(isReturn ? offsetY : translateY, isReturn ? translateY : 0,
                elementInfo.interpolatedFraction);
        elementInfo.view.setTranslationX(x);
        elementInfo.view.setTranslationY(y);
        elementInfo.view.setScaleX(scale);
        elementInfo.view.setScaleY(scale);
    }

    /**
     * Returns null when the activity is gone, the tag holds no Bundle, or the Bundle lacks the
     * start-position rect. The Bundle rect is the widget side and the global rect is the activity
     * side; isReturn decides which one becomes startRect.
     */
    @Nullable
    private ElementInfo buildElementInfo(View endView) {
        ElementInfo elementInfo = new ElementInfo();
        elementInfo.view = null;
        elementInfo.startRect = null;
        elementInfo.endRect = null;
        elementInfo.drawable = null;
        // -1 marks the return fade as not started.
        elementInfo.fadeStartTime = -1;
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        Object obj = endView.getTag(R.id.share_element_info);
        if (!(obj instanceof Bundle)) {
            Log.w(TAG, "addElementsSnapshot failed, info is null.");
            return null;
        }
        Bundle info = (Bundle) obj;
        elementInfo.view = endView;

        float alpha = elementInfo.view.getAlpha();
        Resources res = activity.getResources();
        int direction = res.getConfiguration().getLayoutDirection();
        RectF elementRect = new RectF();
        computeGlobalRect(endView, elementRect);
        RectF bundleRect = info.getParcelable("honor.start_position");
        if (bundleRect == null) {
            Log.w(TAG, "addElementsSnapshot failed, bundleRect rect is null");
            return null;
        }
        elementInfo.startRect = isReturn ? elementRect : bundleRect;
        elementInfo.endRect = isReturn ? bundleRect : elementRect;
        elementInfo.viewWidth = elementInfo.view.getWidth();
        elementInfo.viewHeight = elementInfo.view.getHeight();
        float x = elementInfo.view.getX();
        // Kept as the starting offset for a reversed return.
        elementInfo.translationX = elementInfo.view.getTranslationX();
        float y = elementInfo.view.getY();
        elementInfo.translationY = elementInfo.view.getTranslationY();

        String transitionName = endView.getTransitionName();
        if (!isReturn) {
            // Takes over the drawable placed by captureValuesFromBundle, or null if none was
            // placed.
            elementInfo.drawable = widgetDrawables.remove(transitionName);
            Log.i(TAG, "already add  " + transitionName + " to overlay drawable: "
                    + elementInfo.drawable +
                    "; this = " + this + "; mSnapshotDrawableMap = " + widgetDrawables);
        } else {

            // A fresh snapshot is made at the mapped widget position, fully transparent until the
            // background fade reveals it; without a bitmap the element animates with no snapshot.
            Bitmap bitmap = snapshots.remove(transitionName);

            if (bitmap != null) {
                elementInfo.drawable = RoundedBitmapDrawableFactory.create(activity.getResources(),
                        bitmap);
                // 初始透明，由背景透明度动画控制显示
                elementInfo.drawable.setAlpha(0);
                RectF tempRect = new RectF();
                mapRect(bundleRect, tempRect);
                moveDrawableToRect(elementInfo.drawable, tempRect);
                activity.getWindow().getDecorView().getOverlay().add(elementInfo.drawable);
                Log.i(TAG, "addElementsSnapshot for " + transitionName + "; drawable: "
                        + elementInfo.drawable);
            } else {
                Log.w(TAG, "addElementsSnapshot failed, bitmap is null for "
                        + transitionName);
            }
        }
        return elementInfo;
    }

    /**
     * On entry only, builds the snapshot drawable at the mapped widget position in the decor
     * overlay and stores it for buildElementInfo; views without a Bundle tag are skipped.
     */
    @Override
    protected final void captureValuesFromBundle(TransitionValues transitionValues) {
        super.captureValuesFromBundle(transitionValues);
        if (isReturn) {
            return;
        }
        Object obj = transitionValues.view.getTag(R.id.share_element_info);
        if (!(obj instanceof Bundle)) {
            return;
        }
        Bundle info = (Bundle) obj;
        String transitionName = transitionValues.view.getTransitionName();
        Log.d(TAG, "addElementDrawable for " + transitionName + "; mIsReturn = " + isReturn);

        Activity activity = activityRef.get();
        if (activity == null) {
            Log.e(TAG, "addElementDrawable error");
            return;
        }
        RectF bundleRect = info.getParcelable("honor.start_position");
        if (bundleRect == null) {
            Log.w(TAG, "addElementDrawable failed, bundleRect rect is null");
            return;
        }
        // Both maps lose this name's entry; a drawable is made only if a bitmap was present and no
        // drawable was stored.
        Bitmap bitmap = snapshots.remove(transitionName);
        RoundedBitmapDrawable elementDrawable = widgetDrawables.remove(transitionName);
        if (bitmap != null && elementDrawable == null) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(
                    activity.getResources(), bitmap);
            RectF tempRect = new RectF();
            mapRect(bundleRect, tempRect);
            moveDrawableToRect(drawable, tempRect);
            activity.getWindow().getDecorView().getOverlay().add(drawable);
            widgetDrawables.put(transitionName, drawable);
            Log.i(TAG, "addElementDrawable for " + transitionName + "; drawable: " + drawable);
        } else {
            Log.w(TAG, "addElementDrawable failed, bitmap is null or already add for "
                    + transitionName);
        }
    }

    /**
     * Returns null on missing values or positions, missing remote info, a gone activity or a
     * failed buildElementInfo; only the missing-remote-info case also cancels the clear task and
     * removes snapshots and background.
     */
    @Nullable
    @Override
    public Animator createAnimator(ViewGroup sceneRoot,
            TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null) {
            Log.w(TAG, "createAnimator: startValues == null || endValues == null, return null");
            return null;
        }
        Object startRectObject = startValues.values.get("position");
        Object endRectObject = endValues.values.get("position");
        if (startRectObject == null || endRectObject == null) {
            Log.w(TAG, "createAnimator: startRectObject == null || endRectObject == null, "
                    + "return null");
            return null;
        }

        if (!hasRemoteInfo) {
            // 本次转场没有等到远程设置的截图信息
            Log.w(TAG, "createAnimator: mReceived is false, return null");
            handler.removeCallbacks(clearBackgroundTask);
            removeSnapshotsAndBackground();
            return null;
        }
        // 验证Activity是否有效。
        Activity activity = activityRef.get();
        if (activity == null) {
            Log.e(TAG, "Activity is null! It's impossible to do transition.");
            return null;
        }
        if (isReturn) {
            // 返回时创建并添加背景。
            createAndAddBackground(true);
        }

        // The view in this activity: the start view on return, the end view on entry.
        View endView = isReturn ? startValues.view : endValues.view;
        ElementInfo elementInfo = buildElementInfo(endView);
        if (elementInfo == null) {
            Log.e(TAG, "Animation data is null.");
            return null;
        }

        // 删除背景消失任务。
        handler.removeCallbacks(clearBackgroundTask);

        Log.d(TAG, "createAnimator: startTransitionName: " + endView.getTransitionName()
                + ", startRect: " + elementInfo.startRect
                + ", endRect: " + elementInfo.endRect
                + ", mCurrentDuration: " + defaultDuration
                + ", mIsReturn: " + isReturn + ", IS_TEST_LOG_ENABLE: false");
        Object tempTextSize = startValues.values.get("textView_textSize");
        elementInfo.startTextSize = (tempTextSize == null) ? 1 : (float) tempTextSize;
        tempTextSize = endValues.values.get("textView_textSize");
        elementInfo.endTextSize = (tempTextSize == null) ? 1 : (float) tempTextSize;
        Object textGravity = startValues.values.get("textView_gravity");
        int startGravity = (textGravity == null) ? 1 : (int) textGravity;

        textGravity = endValues.values.get("textView_gravity");
        int endGravity = (textGravity == null) ? 1 : (int) textGravity;
        Object textColor = startValues.values.get("textView_textColor");
        elementInfo.startTextColor = (textColor == null) ? 1 : (int) textColor;
        textColor = endValues.values.get("textView_textColor");
        elementInfo.endTextColor = (textColor == null) ? 1 : (int) textColor;
        Object textContent = startValues.values.get("textView_textContent");
        CharSequence startTextContent = (textContent == null) ? " " : (CharSequence) textContent;
        textContent = endValues.values.get("textView_textContent");
        CharSequence endTextContent = (textContent == null) ? " " : (CharSequence) textContent;
        boolean isText = (elementInfo.view instanceof TextView);
        // This animator covers only what is left of remoteDuration, at least 1 ms. Example: 500 ms
        // with 100 ms elapsed gives computedFraction 0.2 and a 400 ms animator.
        long elapsedTime = SystemClock.elapsedRealtime() - remoteStartTime;
        defaultDuration = remoteDuration;
        float computedFraction = (float) elapsedTime / defaultDuration;
        ValueAnimator remoteAnimator = ValueAnimator.ofFloat(0, 1);
        long totalTime = Math.max(1, defaultDuration - elapsedTime);
        remoteAnimator.setDuration(totalTime);
        ViewOverlay overlay = activity.getWindow().getDecorView().getOverlay();
        remoteAnimator.addUpdateListener(
                (listener) -> updateElementAnimation(overlay, elementInfo, remoteAnimator,
                        computedFraction, totalTime, listener));
        // Resets the view on end or cancel, unless updateElementAnimation has removed all
        // listeners.
        remoteAnimator.addListener(new ElementResetListener(this, elementInfo));
        Log.i(TAG, "createAnimator: end, return animator");
        return remoteAnimator;
    }
}
