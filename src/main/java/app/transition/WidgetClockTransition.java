/*
 * Animates a clock view between a rectangle stored in its share_element_info Bundle and its own
 * on-screen position, in the entering direction or in the return direction (isReturn).
 * createAnimator captures the geometry and a snapshot drawable into the data field. It then builds
 * a 0-to-1 ValueAnimator; its TransitionUpdateListener calls updateAnimation on each frame, and
 * its TransitionAnimatorListener restores the view when the animation ends or is cancelled.
 * updateAnimation turns play time into spring progress, lets updateFrame set translation, scale
 * and dial sizes, and cross-fades the widget background with the snapshot in the decor overlay.
 * Timing follows a remote start time and duration, so a late start begins part-way through.
 */
package app.transition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.alarmclock.WorldAnalogClock;
import com.android.deskclock.AlarmsMainActivity;
import com.hihonor.deskclock.R;
import com.hihonor.dynamicanimation.interpolator.SpringInterpolator;
import com.hihonor.transitionengine.transition.common.CommonSharedTransition;
import com.hihonor.transitionengine.transition.widget.WidgetSharedTransition;

import app.util3.Logger2;

public final class WidgetClockTransition extends WidgetSharedTransition {
    /**
     * Spring used for return runs when the instance interpolator is null; entering runs fall back
     * to CommonSharedTransition.SPRING_INTERPOLATOR.
     */
    private static final SpringInterpolator springInterpolator;
    /**
     * Set by createAnimator and read by both listeners through getData; it stays null until the
     * first capture.
     */
    private TransitionData data;
    /**
     * Clock number type saved by TransitionAnimatorListener.onAnimationStart and restored when the
     * animation ends or is cancelled.
     */
    private int numberType;
    /**
     * Elapsed play time at which the return snapshot fade begins; -1 means it is not yet latched.
     */
    private long startTime;

    static {
        springInterpolator = new SpringInterpolator(194.0F, 26.0F, 1.0f, 0.0f, 0.001f);
    }

    public WidgetClockTransition(AlarmsMainActivity activity) {
        super(activity);
        this.startTime = -1;
        this.numberType = 0;
        this.data = null;
    }

    // Collects the shared view's geometry and its snapshot drawable for the transition.
    @Nullable
    private TransitionData captureElement(View view) {
        // Returns null when the activity is gone, the view has no share_element_info Bundle, or
        // the Bundle has no start-position rect. A missing bitmap on return still yields data,
        // with a null drawable.
        TransitionData data = new TransitionData();
        data.view = null;
        data.startRect = null;
        data.endRect = null;
        data.snapshotDrawable = null;
        // -1 marks returnDelay as not yet latched; updateAnimation sets it once on return.
        data.returnDelay = -1L;
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        } else {
            Object info = view.getTag(R.id.share_element_info);
            if (!(info instanceof Bundle)) {
                Logger2.e("AnalogClockWidgetTransition", "addElementsSnapshot failed, info is null.");
                return null;
            } else {
                data.view = view;
                activity.getResources().getConfiguration().getLayoutDirection();
                RectF endRect = new RectF();
                computeGlobalRect(view, endRect);

                RectF startRect = (android.graphics.RectF) ((android.os.Bundle) info).getParcelable("honor.start_position");

                if (startRect == null) {
                    Logger2.e("AnalogClockWidgetTransition", "addElementsSnapshot failed, bundleRect rect is null");
                    return null;
                } else {
                    // The Bundle rect and the view's global rect swap roles by direction: entering
                    // runs from the Bundle rect to the view, and returning runs back to the Bundle
                    // rect.
                    data.startRect = isReturn ? endRect : startRect;
                    data.endRect = isReturn ? startRect : endRect;
                    data.sharedWidth = data.view.getWidth();
                    data.sharedHeight = data.view.getHeight();
                    data.view.getX();
                    data.translationX = data.view.getTranslationX();
                    data.view.getY();
                    data.translationY = data.view.getTranslationY();
                    String name = view.getTransitionName();

                    Bitmap bitmap;
                    if (!isReturn) {
                        // Entering takes the drawable already prepared under this transition name
                        // and removes it from widgetDrawables, so the data now holds it.
                        data.snapshotDrawable = widgetDrawables.remove(name);
                        Logger2.d("AnalogClockWidgetTransition", "already add  " + name + " to overlay drawable: " + data.snapshotDrawable + "; this = " + this + "; mSnapshotDrawableMap = " + widgetDrawables);
                    } else if ((bitmap = snapshots.remove(name)) != null) {
                        // Returning wraps the stored bitmap in a fully transparent drawable. It is
                        // placed at the Bundle rect, as mapped by mapRect, and added to the decor
                        // overlay for updateAnimation to fade in.
                        data.snapshotDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
                        data.snapshotDrawable.setAlpha(0);

                        RectF rectf = new RectF();
                        mapRect(startRect, rectf);
                        WidgetSharedTransition.moveDrawableToRect(data.snapshotDrawable, rectf);
                        activity.getWindow().getDecorView().getOverlay().add(data.snapshotDrawable);
                        Logger2.d("AnalogClockWidgetTransition", "addElementsSnapshot for " + name + "; drawable: " + data.snapshotDrawable);
                    } else {
                        Logger2.e("AnalogClockWidgetTransition", "addElementsSnapshot failed, bitmap is null for " + name);
                    }

                    return data;
                }
            }
        }
    }

    // Moves and scales the shared view between the widget and window rects and updates the clock dial.
    private void updateFrame(TransitionData data, boolean invalidate, long currentDuration, int widgetNumberRadius, int viewNumberRadius) {
        // windowRatio is the width of the window paired with the Bundle rect over the current
        // window width; dividing by it converts Bundle-side lengths into this window's units.
        float windowWidth = isReturn ? endWindowRect.width() : startWindowRect.width();
        float windowRatio = windowWidth / windowRect.width();
        float windowScale = data.scale / windowRatio;
        // posX is the uniform scale, not a position. Entering goes from windowScale to 1;
        // returning goes from startScale to windowScale, where startScale is the rect-to-view
        // width ratio only when invalidate is set. Example, entering: data.scale 0.5, windowRatio
        // 1 and progress 0.5 give 0.75.
        float startScale = invalidate ? data.startRect.width() / data.sharedWidth : 1.0f;
        float posX = CommonSharedTransition.lerp(!isReturn ? windowScale : startScale, !isReturn ? 1.0f : windowScale, data.progress);
        float windowHeightRatio = windowRect.height() * windowRatio;
        float rectCenterY;
        float windowHeight;
        if (isReturn) {
            rectCenterY = data.endRect.centerY() - endWindowRect.top;
            windowHeight = endWindowRect.height();
        } else {
            rectCenterY = data.startRect.centerY() - startWindowRect.top;
            windowHeight = startWindowRect.height();
        }
        // Centre of the Bundle rect below its window's top, plus half the height difference
        // between the scaled current window and that window, in this window's units.
        float rectDiffHeight = ((windowHeightRatio - windowHeight) / 2.0f + rectCenterY) / windowRatio;
        float widthRatio = ((isReturn ? data.endRect : data.startRect).left - (isReturn ? endWindowRect.left : startWindowRect.left)) / windowRatio;
        Logger2.d("AnalogClockWidgetTransition", "data.endRect.left: " + data.endRect.left + ", mEndWindowRect.left: " + endWindowRect.left);
        float translationX = invalidate ? data.translationX : 0.0F;
        float f5;
        float startPositionX;
        if (isReturn) {
            f5 = data.startRect.centerX() - translationX;
            startPositionX = data.sharedWidth;
        } else {
            f5 = data.endRect.centerX();
            startPositionX = data.endRect.width();
        }
        // movedX is the offset that puts the left edge of a box of width startPositionX * posX,
        // centred on f5, at the Bundle rect's left edge relative to its window.
        float movedX = widthRatio - (f5 - startPositionX * posX / 2.0F);
        float f6 = invalidate ? data.translationY : 0.0F;
        float top = rectDiffHeight - data.sharedHeight * posX / 2.0F;
        float f7;
        float f8;
        if (isReturn) {
            f7 = data.startRect.centerY() - f6;
            f8 = data.sharedHeight;
        } else {
            f7 = data.endRect.centerY();
            f8 = data.endRect.height();
        }

        // Same alignment vertically: the top of a box of height f8 * posX centred on f7 is moved
        // to the scaled Bundle rect's top.
        float alignedPosY = top - (f7 - f8 * posX / 2.0F);
        // Entering eases translation from the aligned offset to zero; returning eases from the
        // view's own translation (or zero without invalidate) to the aligned offset.
        float alignedPosX = CommonSharedTransition.lerp(!isReturn ? movedX : translationX, !isReturn ? 0.0F : movedX, data.progress);
        float alignedPosY1 = CommonSharedTransition.lerp(!isReturn ? alignedPosY : f6, isReturn ? alignedPosY : 0.0F, data.progress);
        data.view.setTranslationX(alignedPosX);
        data.view.setTranslationY(alignedPosY1);
        data.view.setScaleX(posX);
        data.view.setScaleY(posX);
        // Dial size runs from 26 to 22 when entering and from 22 to 26 when returning; only the
        // upper bound is clamped. On return the fraction is currentDuration * progress / 350, so
        // it finishes early. Example: 500 and 0.5 give 250 / 350, about 0.71, for a size near
        // 24.9.
        float startSize = isReturn ? 22.0F : 26.0F;
        float endSize = isReturn ? 26.0F : 22.0F;
        float progress = (float) currentDuration * data.progress;
        float sizeFraction = isReturn ? progress / 350.0F : data.progress;
        float curRadius = CommonSharedTransition.lerp(startSize, endSize, sizeFraction);
        curRadius = curRadius > 26.0F ? 26.0F : curRadius;
        float startRadius = isReturn ? (float) viewNumberRadius : (float) widgetNumberRadius;
        float endRadius = isReturn ? (float) widgetNumberRadius : (float) viewNumberRadius;
        // The number radius lerps between the widget and view radii by data.progress and is
        // truncated to int when handed to the clock.
        float numberRadius = CommonSharedTransition.lerp(startRadius, endRadius, data.progress);
        View sharedView = data.view;
        // The dial is updated only when the shared view is a RelativeLayout holding a child tagged
        // analog_clock.
        if (sharedView instanceof RelativeLayout) {
            ViewGroup sharedViewGroup = (RelativeLayout) sharedView;
            WorldAnalogClock clockView = (WorldAnalogClock) sharedViewGroup.findViewWithTag("analog_clock");
            if (clockView != null) {
                clockView.updateClockInfo(curRadius, (int) numberRadius);
                sharedViewGroup.invalidate();
            }
        }

    }

    static int getNumberType(WidgetClockTransition tf) {
        return tf.numberType;
    }

    static void setNumberType(WidgetClockTransition tf, int type) {
        tf.numberType = type;
    }

    static TransitionData getData(WidgetClockTransition tf) {
        return tf.data;
    }

    /**
     * Without an activity only the drawable reference is dropped, as there is no overlay to reach;
     * otherwise the widget background and snapshot both leave the decor overlay.
     */
    public final void clearBackground() {
        Logger2.d("AnalogClockWidgetTransition", "Transition clearBackground.");
        Activity activity = activityRef.get();
        if (activity == null) {
            Logger2.d("AnalogClockWidgetTransition", "Transition clearBackground activity is null.");
            if (data != null && data.snapshotDrawable != null) {
                data.snapshotDrawable = null;
            }
        } else {
            ViewOverlay overlay = activity.getWindow().getDecorView().getOverlay();
            removeWidgetBackground(overlay);
            if (data == null) {
                Logger2.d("AnalogClockWidgetTransition", "Transition clearBackground mData is null.");
            } else {
                if (data.snapshotDrawable != null) {
                    overlay.remove(data.snapshotDrawable);
                    data.snapshotDrawable = null;
                }

            }
        }
    }

    /**
     * Returns null when values or positions are missing, no remote info has arrived, the activity
     * is gone, capture fails or no analog_clock child exists. The no-remote-info case also cancels
     * clearBackgroundTask and removes snapshots and background.
     */
    @Override
    @Nullable
    public final Animator createAnimator(ViewGroup sceneRoot, @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        if (startValues != null && endValues != null) {
            View sharedView = isReturn ? startValues.view : endValues.view;
            Object startRectObject = startValues.values.get("position");
            Object endRectObject = endValues.values.get("position");
            if (startRectObject != null && endRectObject != null) {
                if (!hasRemoteInfo) {
                    Logger2.e("AnalogClockWidgetTransition", "createAnimator: mReceived is false, return null");
                    handler.removeCallbacks(clearBackgroundTask);
                    removeSnapshotsAndBackground();
                    return null;
                } else {
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        Logger2.warn("AnalogClockWidgetTransition", "Activity is null! It's impossible to do transition.");
                        return null;
                    } else {
                        // On return the widget background is created and added before capture, so
                        // it exists when the first frames fade it.
                        if (isReturn) {
                            createAndAddBackground(true);
                        }

                        data = captureElement(isReturn ? startValues.view : endValues.view);
                        if (data == null) {
                            Logger2.warn("AnalogClockWidgetTransition", "Animation data is null.");
                            return null;
                        } else {
                            WorldAnalogClock clockView = (WorldAnalogClock) sharedView.findViewWithTag("analog_clock");
                            if (clockView == null) {
                                Logger2.warn("AnalogClockWidgetTransition", "WorldAnalogClock clockView is null.");
                                return null;
                            } else {
                                handler.removeCallbacks(clearBackgroundTask);
                                Logger2.info("AnalogClockWidgetTransition", "createAnimator: startTransitionName: " + sharedView.getTransitionName() + ", startRect: " + data.startRect + ", endRect: " + data.endRect + ", " + "mCurrentDuration: " + defaultDuration + ", mIsReturn: " + isReturn + ", " + "IS_TEST_LOG_ENABLE: false");
                                // defaultDuration becomes remoteDuration, and originProgress is
                                // the share already elapsed. The animator runs only for what
                                // remains, with a minimum of 1 ms. Example: remoteDuration 500 and
                                // elapsed 100 give originProgress 0.2 and a 400 ms animator.
                                long elapsed = SystemClock.elapsedRealtime() - remoteStartTime;
                                float originProgress = (float) elapsed / (defaultDuration = remoteDuration);
                                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                                long newDuration = Math.max(1L, defaultDuration - elapsed);
                                animator.setDuration(newDuration);
                                int widgetNumberRadius = clockView.getWidgetNumberRadius();
                                int viewNumberRadius = clockView.getViewNumberRadius();
                                final ViewOverlay overlay = activity.getWindow().getDecorView().getOverlay();
                                animator.addUpdateListener(new TransitionUpdateListener(this, overlay, animator, originProgress, newDuration, widgetNumberRadius, viewNumberRadius, sharedView));
                                animator.addListener(new TransitionAnimatorListener(this, clockView, sharedView, overlay));
                                Logger2.d("AnalogClockWidgetTransition", "createAnimator: end, return animator");
                                return animator;
                            }
                        }
                    }
                }
            } else {
                Logger2.e("AnalogClockWidgetTransition", "createAnimator: startRectObject == null || endRectObject == null, return null");
                return null;
            }
        } else {
            Logger2.e("AnalogClockWidgetTransition", "createAnimator: startValues == null || endValues == null, return null");
            return null;
        }
    }

    /**
     * Called on each frame by TransitionUpdateListener; when wired by createAnimator, animator and
     * animation are the same ValueAnimator.
     */
    public static void updateAnimation(WidgetClockTransition tf, ViewOverlay overlay, ValueAnimator animator,
                                       float originProgress, long duration, int widgetNumberRadius, int viewNumberRadius,
                                       View view, ValueAnimator animation) {
        // If the widget callback reports recycled while entering, the background and snapshot are
        // removed and all listeners are stripped, so no later frame or end callback runs. The rest
        // of this frame still executes.
        if (tf.widgetCallback != null && tf.widgetCallback.isRecycled() && !tf.isReturn) {
            Logger2.info("AnalogClockWidgetTransition", "remove all listener cause transition break");
            tf.removeWidgetBackground(overlay);
            RoundedBitmapDrawable drawable = tf.data.snapshotDrawable;
            if (drawable != null) {
                overlay.remove(drawable);
                tf.data.snapshotDrawable = null;
            }

            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }

        // invalidate is the recycled-while-returning case, where updateFrame starts from the
        // view's current translation and rect scale.
        boolean invalidate = tf.widgetCallback != null && tf.widgetCallback.isRecycled() && tf.isReturn;
        SystemClock.elapsedRealtime();
        tf.data.currentPlayTime = animation.getCurrentPlayTime();
        // -1 marks firstPlayTime unset, so the first frame's play time becomes the base that
        // fraction is measured from.
        if (tf.firstPlayTime == -1L) {
            tf.firstPlayTime = tf.data.currentPlayTime;
        }

        TransitionData data = tf.data;
        long defaultDuration = tf.defaultDuration;
        long firstPlayTime = tf.firstPlayTime;
        float fraction;
        // Play time since the first frame, over what is left of defaultDuration, clamped to 0..1;
        // equal values give 1. Example: defaultDuration 500, first 16 and current 258 give 242 /
        // 484 = 0.5.
        if (defaultDuration != firstPlayTime) {
            fraction = (float) (data.currentPlayTime - firstPlayTime) / (defaultDuration - firstPlayTime);
            if (fraction < 0.0F) {
                fraction = 0.0F;
            } else if (fraction > 1.0F) {
                fraction = 1.0F;
            }
        } else {
            fraction = 1.0F;
        }

        SpringInterpolator interpolator = tf.interpolator;
        if (interpolator == null) {
            interpolator = tf.isReturn ? springInterpolator : CommonSharedTransition.SPRING_INTERPOLATOR;
        }
        data.progress = WidgetSharedTransition.getFractionWithDelay(interpolator, originProgress, originProgress + fraction);
        // scale is the Bundle-side rect width over the shared view width. A zero view width skips
        // updateFrame for this frame, but the fade below still runs.
        float width = tf.isReturn ? tf.data.endRect.width() : tf.data.startRect.width();
        tf.data.scale = width / tf.data.sharedWidth;

        if (tf.data.sharedWidth != 0.0F) {
            tf.updateFrame(tf.data, invalidate, duration, widgetNumberRadius, viewNumberRadius);
        } else {
            Logger2.e("AnalogClockWidgetTransition", "createAnimator: sharedView width is 0 and mIsWidgetBackgroundRemoved .");
        }

        // Fades the widget background and swaps the snapshot in for the shared view.
        if (!tf.backgroundRemoved && tf.widgetBackground != null) {
            TransitionData fadeData = tf.data;
            long elapsed = fadeData.currentPlayTime - tf.firstPlayTime;
            boolean isReturn = tf.isReturn;
            // On return, returnDelay and startTime latch once, at the first frame past duration -
            // 350, leaving 350 ms for the snapshot fade. Example: duration 600 latches just after
            // 250 ms.
            if (isReturn && fadeData.returnDelay < 0L && elapsed > duration - 350L) {
                fadeData.returnDelay = elapsed;
            }

            if (isReturn && tf.startTime < 0L && elapsed > duration - 350L) {
                tf.startTime = elapsed;
            }

            // Entering fades the background linearly over the first 100 ms, so elapsed 40 gives
            // 0.4; return uses getDurationFraction with the latched delay.
            float backgroundFraction = isReturn
                    ? WidgetSharedTransition.getDurationFraction(elapsed, fadeData.returnDelay)
                    : (elapsed < 100L ? (float) elapsed / 100L : 1.0F);
            float snapshotFraction;
            // On return the snapshot fraction stays 0 until startTime is latched and passed, then
            // rises over 350 ms; when entering it reaches 1 after 50 ms.
            if (isReturn) {
                long startTime = tf.startTime;
                if (elapsed <= startTime || startTime < 0L) {
                    snapshotFraction = 0.0F;
                } else {
                    long sinceStart = elapsed - startTime;
                    if (sinceStart >= 350L) {
                        snapshotFraction = 1.0F;
                    } else {
                        snapshotFraction = (float) sinceStart / 350.0F;
                    }
                }
            } else if (elapsed >= 50L) {
                snapshotFraction = 1.0F;
            } else {
                snapshotFraction = (float) elapsed / 50L;
            }

            // Alpha runs from 255 to 0 when entering and from 0 to 255 when returning, eased by
            // the path interpolator, then rounded and clamped to 0..255.
            int startAlpha = isReturn ? 0 : 255;
            int endAlpha = isReturn ? 255 : 0;
            PathInterpolator pathInterpolator = CommonSharedTransition.PATH_INTERPOLATOR;
            float interpolation = pathInterpolator.getInterpolation(backgroundFraction);
            float alphaStart = startAlpha;
            float alphaRange = endAlpha - startAlpha;
            int backgroundAlpha = Math.max(Math.min(Math.round(interpolation * alphaRange + alphaStart), 255), 0);
            tf.widgetBackground.setAlpha(backgroundAlpha);
            // A nonzero computed snapshot alpha makes the snapshot fully opaque and hides the real
            // view; zero makes the view opaque again and leaves the snapshot's alpha unchanged.
            if (tf.data.snapshotDrawable != null) {
                if (Math.max(Math.min(Math.round(pathInterpolator.getInterpolation(snapshotFraction) * alphaRange + alphaStart), 255), 0) != 0) {
                    tf.data.snapshotDrawable.setAlpha(255);
                    tf.data.view.setAlpha(0.0F);
                } else {
                    tf.data.view.setAlpha(1.0F);
                }
            }

            // While the background is visible, the snapshot tracks the shared view's global rect,
            // matching its height and keeping the bitmap's aspect ratio. Example: rect height 300
            // and a 150 x 100 bitmap give ratio 3 and width 450.
            if (backgroundAlpha != 0 && view.getWidth() != 0) {
                RoundedBitmapDrawable snapshotDrawable = tf.data.snapshotDrawable;
                View sharedView = tf.data.view;
                if (snapshotDrawable != null && sharedView != null) {
                    RectF rect = tf.tempRect;
                    tf.computeGlobalRect(sharedView, rect);
                    Bitmap bitmap = snapshotDrawable.getBitmap();

                    if (bitmap != null) {
                        float ratio = rect.height() / bitmap.getHeight();
                        float left = rect.left;
                        snapshotDrawable.setBounds((int) left, (int) rect.top, (int) (bitmap.getWidth() * ratio + left), (int) rect.bottom);
                    } else {
                        snapshotDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                    }
                }
            }

            // When entering, once the background is fully transparent, the snapshot and widget
            // background leave the overlay and the field is cleared.
            if (!tf.isReturn && backgroundAlpha == 0) {
                RoundedBitmapDrawable drawable = tf.data.snapshotDrawable;
                if (drawable != null) {
                    overlay.remove(drawable);
                    tf.data.snapshotDrawable = null;
                }

                tf.removeWidgetBackground(overlay);
            }

        }
    }
}
