/*
 * Draws a delete icon from three layered drawables: a fixed background, then a head and a body
 * that each rotate about their own pivot as an animation progresses. The parts, pivots, per-stage
 * angles and viewport size come either from XML through inflate or from the public setters.
 * setProgress splits one progress value into two stage fractions and invalidates. draw then turns
 * each part by its stage-1 angle times the first fraction plus its stage-2 angle times the second.
 * onBoundsChange copies the bounds to all three parts and derives the scale that maps viewport
 * coordinates, in which the pivots are given, onto the bounds.
 */
package com.hihonor.uikit.hnswipelayout.widget;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 删除按钮类
 */
public class DeleteDrawable extends Drawable {

    /**
     * 动画划分的步骤数量
     */
    public static final int STAGE_NUM = 2;

    /**
     * 每个动画步骤的大小
     */
    public static final float STAGE_SIZE = 1.0f / STAGE_NUM;

    private static final String TAG = "DeleteDrawable";

    /**
     * Tolerance under which a new progress counts as unchanged in setProgress, so repeated equal
     * values skip the recompute and the redraw.
     */
    private static final float EPSILON = 1e-6f;

    private static final float HALF = 0.5f;

    /**
     * Default viewport edge, in the same units as the rotation pivots; onBoundsChange divides the
     * bounds size by it.
     */
    private static final int DEFAULT_VIEWPORT = 40;

    private static final int DEFAULT_DEGREE = 0;

    /**
     * Drawn first and never mirrored or rotated; when present it also supplies the intrinsic size.
     */
    private Drawable backgroundDrawable;

    private Drawable headDrawable;

    private Drawable bodyDrawable;

    /**
     * Pivot in viewport coordinates; drawPart multiplies it by scaleX and scaleY to reach bounds
     * pixels, e.g. with bounds 80 wide and a 40 viewport, x 29.5 becomes 59.
     */
    private final PointF headRotatePoint = new PointF(29.5f, 13.5f); // 头部旋转点

    private final PointF bodyRotatePoint = new PointF(27.6f, 15.2f); // 身体旋转点

    private int head1Degree = 30; // 头部在第一阶段的旋转角度

    private int head2Degree = DEFAULT_DEGREE; // 头部在第二阶段的旋转角度

    private int body1Degree = DEFAULT_DEGREE; // 身体在第一阶段的旋转角度

    private int body2Degree = DEFAULT_DEGREE; // 身体在第二阶段的旋转角度

    private int viewportWidth = DEFAULT_VIEWPORT; // 视图宽度

    private int viewportHeight = DEFAULT_VIEWPORT; // 视图高度

    private boolean autoMirrored = false; // 是否支持自动调整显示语言镜像

    /**
     * Last accepted value of setProgress, kept only to detect repeated calls.
     */
    private float progress = 0.0f; // 动画进度

    private float stage1Progress = 0.0f; // 第一阶段的动画进度

    private float stage2Progress = 0.0f; // 第二阶段的动画进度

    /**
     * Recomputed only in onBoundsChange, so a new viewport size takes effect at the next bounds
     * change.
     */
    private float scaleX = 1.0f; // 画布宽度和视图宽度的比例

    private float scaleY = 1.0f; // 画布高度和视图高度的比例

    /**
     * Forces mirrored drawing of head and body regardless of layout direction and of autoMirrored.
     */
    private boolean isMirrored = false; // 是否处于镜像模式

    /**
     * With a theme, attributes are resolved through it so theme references in the XML work;
     * without one the plain resource values are read. Default style attribute and style resource
     * are both 0.
     */
    private static TypedArray obtainStyledAttrs(
            @NonNull Resources res, @Nullable Resources.Theme theme, @NonNull AttributeSet set, @NonNull int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    private Drawable loadDrawable(@DrawableRes int id, @NonNull Resources res, @Nullable Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }

    /**
     * A missing background is logged and skipped, while head and body are still drawn afterwards.
     */
    private void drawBackground(Canvas canvas) {
        if (backgroundDrawable == null) {
            HnLogger.error(TAG, "drawBackground failed background drawable is null");
            return;
        }
        backgroundDrawable.draw(canvas);
    }

    /**
     * Each part gets its own save and restore, so the mirror and the rotation do not leak into the
     * next part. The mirror flips about the bounds centre; because the rotation is applied inside
     * the mirrored space, the pivot stays in unmirrored viewport coordinates and the turn appears
     * in the opposite direction on screen.
     */
    private void drawPart(Canvas canvas, Drawable partDrawable, float degree, PointF rotatePoint) {
        if (partDrawable == null) {
            HnLogger.error(TAG, "draw head or body failed drawable is null");
            return;
        }
        canvas.save();

        // 适配rtl 调整画布镜像
        if (isLayoutRtl() || isMirrored) {
            canvas.scale(-1f, 1f, getBounds().width() * HALF, getBounds().height() * HALF);
        }
        canvas.rotate(degree, rotatePoint.x * scaleX, rotatePoint.y * scaleY);
        partDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * True only when auto mirroring is on and the drawable's layout direction is right-to-left;
     * setIsMirrored can force mirroring without either.
     */
    private boolean isLayoutRtl() {
        return isAutoMirrored() && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Background first, then head, then body, so the body is painted over the head. With the
     * default head angles 30 and 0, progress 0.25 gives stage1Progress 0.5 and a head turned 30 ×
     * 0.5 + 0 × 0 = 15 degrees.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        drawBackground(canvas);

        // 绘制头部
        drawPart(canvas, headDrawable, head1Degree * stage1Progress + head2Degree * stage2Progress, headRotatePoint);

        // 绘制身体
        drawPart(canvas, bodyDrawable, body1Degree * stage1Progress + body2Degree * stage2Progress, bodyRotatePoint);
    }

    /**
     * Uses the background's height when there is one, otherwise the base Drawable value of -1,
     * meaning no intrinsic height.
     */
    @Override
    public int getIntrinsicHeight() {
        if (backgroundDrawable != null) {
            return backgroundDrawable.getIntrinsicHeight();
        }
        return super.getIntrinsicHeight();
    }

    /**
     * Same rule as the height: background width, else the base value.
     */
    @Override
    public int getIntrinsicWidth() {
        if (backgroundDrawable != null) {
            return backgroundDrawable.getIntrinsicWidth();
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /**
     * Each lookup defaults to the current field value, so an omitted attribute keeps the field's
     * default, and a zero resource id leaves any existing part drawable in place. The base inflate
     * runs last, and the TypedArray is recycled in finally even when loading throws.
     */
    @Override
    public void inflate(@NonNull Resources res, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs,
                        @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        TypedArray array = obtainStyledAttrs(res, theme, attrs, R.styleable.DeleteDrawable);

        try {
            autoMirrored = array.getBoolean(R.styleable.DeleteDrawable_autoMirrored, autoMirrored); // 是否支持自动调整显示语言镜像

            @DrawableRes final int backgroundDrawableId =
                    array.getResourceId(R.styleable.DeleteDrawable_background, 0);
            if (backgroundDrawableId != 0) {
                backgroundDrawable = loadDrawable(backgroundDrawableId, res, theme);
            }

            @DrawableRes final int headDrawableId =
                    array.getResourceId(R.styleable.DeleteDrawable_head, 0); // 头部的资源id
            if (headDrawableId != 0) {
                headDrawable = loadDrawable(headDrawableId, res, theme);
            }

            @DrawableRes final int bodyDrawableId =
                    array.getResourceId(R.styleable.DeleteDrawable_body, 0); // 身体的资源id
            if (bodyDrawableId != 0) {
                bodyDrawable = loadDrawable(bodyDrawableId, res, theme);
            }

            head1Degree = array.getInteger(R.styleable.DeleteDrawable_head1Degree, head1Degree); // 头部在第一阶段的旋转角度
            head2Degree = array.getInteger(R.styleable.DeleteDrawable_head2Degree, head2Degree); // 头部在第二阶段的旋转角度

            body1Degree = array.getInteger(R.styleable.DeleteDrawable_body1Degree, body1Degree); // 身体在第一阶段的旋转角度
            body2Degree = array.getInteger(R.styleable.DeleteDrawable_body2Degree, body2Degree); // 身体在第二阶段的旋转角度

            viewportWidth = array.getInteger(R.styleable.DeleteDrawable_viewportWidth, viewportWidth); // 视图宽度
            viewportHeight = array.getInteger(R.styleable.DeleteDrawable_viewportHeight, viewportHeight); // 视图高度

            // 头部旋转点
            final float headRotatePointX =
                    array.getFloat(R.styleable.DeleteDrawable_headRotatePointX, headRotatePoint.x);
            final float headRotatePointY =
                    array.getFloat(R.styleable.DeleteDrawable_headRotatePointY, headRotatePoint.y);
            headRotatePoint.set(headRotatePointX, headRotatePointY);

            // 身体旋转点
            final float bodyRotatePointX =
                    array.getFloat(R.styleable.DeleteDrawable_bodyRotatePointX, bodyRotatePoint.x);
            final float bodyRotatePointY =
                    array.getFloat(R.styleable.DeleteDrawable_bodyRotatePointY, bodyRotatePoint.y);
            bodyRotatePoint.set(bodyRotatePointX, bodyRotatePointY);

            HnLogger.debug(TAG, "inflate autoMirrored:" + autoMirrored + " mHead1Degree:" + head1Degree
                    + " mHead2Degree:" + head2Degree + " mBody1Degree:" + body1Degree
                    + " mBody2Degree:" + body2Degree + " mViewportWidth:" + viewportWidth
                    + " mViewportHeight:" + viewportHeight + "headRotatePoint:" + headRotatePoint
                    + " bodyRotatePoint:" + bodyRotatePoint);
            super.inflate(res, parser, attrs, theme);
        } finally {
            array.recycle();
        }
    }

    @Override
    public boolean isAutoMirrored() {
        return autoMirrored;
    }

    /**
     * Nothing is updated, neither the scales nor the base class, unless all three parts are
     * present, so setDrawable or inflate must supply them before bounds are set. A viewport size
     * of 0 or less keeps the previous scale. Example: bounds 120×120 with viewport 40 gives scaleX
     * = scaleY = 3.
     */
    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        HnLogger.debug(TAG, "on bounds change: " + bounds);
        if (backgroundDrawable == null || headDrawable == null || bodyDrawable == null) {
            HnLogger.error(TAG, "on bounds change failed drawable is null, bounds:" + bounds);
            return;
        }
        backgroundDrawable.setBounds(bounds);
        headDrawable.setBounds(bounds);
        bodyDrawable.setBounds(bounds);

        if (viewportWidth > 0) {
            scaleX = bounds.width() * 1.0f / viewportWidth;
        } else {
            HnLogger.error(TAG, "mViewportWidth value is invalid, value is " + viewportWidth);
        }

        if (viewportHeight > 0) {
            scaleY = bounds.height() * 1.0f / viewportHeight;
        } else {
            HnLogger.error(TAG, "mViewportHeight value is invalid, value is " + viewportHeight);
        }
        super.onBoundsChange(bounds);
    }

    /**
     * Forwards the alpha to all three parts, or to none if any is missing.
     */
    @Override
    public void setAlpha(int alpha) {
        if (backgroundDrawable == null || headDrawable == null || bodyDrawable == null) {
            HnLogger.error(TAG, "set alpha failed drawable is null");
            return;
        }
        backgroundDrawable.setAlpha(alpha);
        headDrawable.setAlpha(alpha);
        bodyDrawable.setAlpha(alpha);
    }

    /**
     * Redraws only when the value actually changes; the base class is told in every case.
     */
    @Override
    public void setAutoMirrored(boolean mirrored) {
        HnLogger.debug(TAG, "set autoMirrored:" + mirrored);
        if (autoMirrored != mirrored) {
            autoMirrored = mirrored;
            invalidateSelf();
        }
        super.setAutoMirrored(mirrored);
    }

    /**
     * 设置身体不同阶段时旋转角度
     *
     * @param stage1 第一阶段时的旋转角度
     * @param stage2 第二阶段时的旋转角度
     */
    public void setBodyRotateDegree(int stage1, int stage2) {
        HnLogger.debug(TAG, "setBodyRotateDegree stage1Degree:" + stage1 + " stage2Degree:" + stage2);
        // No invalidate here; the new angles appear on the next draw, for example after
        // setProgress.
        this.body1Degree = stage1;
        this.body2Degree = stage2;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        HnLogger.debug(TAG, "set ColorFilter:" + colorFilter);
        if (backgroundDrawable == null || headDrawable == null || bodyDrawable == null) {
            HnLogger.error(TAG, "set ColorFilter failed drawable is null");
            return;
        }
        backgroundDrawable.setColorFilter(colorFilter);
        headDrawable.setColorFilter(colorFilter);
        bodyDrawable.setColorFilter(colorFilter);
    }

    /**
     * 设置删除按钮的所用资源
     *
     * @param backgroundDrawable 背景 Drawable
     * @param headDrawable 头部 Drawable
     * @param bodyDrawable 身体 Drawable
     */
    public void setDrawable(@NonNull Drawable backgroundDrawable, @NonNull Drawable headDrawable,
            @NonNull Drawable bodyDrawable) {
        // The new parts get no bounds here; they are sized only by the next onBoundsChange, and no
        // redraw is requested.
        this.backgroundDrawable = backgroundDrawable;
        this.headDrawable = headDrawable;
        this.bodyDrawable = bodyDrawable;
    }

    /**
     * 设置头部的不同阶段时旋转角度
     *
     * @param stage1 第一阶段时的旋转角度
     * @param stage2 第二阶段时的旋转角度
     */
    public void setHeadRotateDegree(int stage1, int stage2) {
        HnLogger.debug(TAG, "setHeadRotateDegree stage1Degree:" + stage1 + " stage2Degree:" + stage2);
        this.head1Degree = stage1;
        this.head2Degree = stage2;
    }

    /**
     * 设置对左右两种情况的删除按钮的是否进行镜像
     *
     * @param isMirrored 是否进行镜像
     */
    public void setIsMirrored(boolean isMirrored) {
        HnLogger.debug(TAG, "setIsMirrored isMirrored:" + isMirrored);
        this.isMirrored = isMirrored;
    }

    /**
     * 设置动画进度
     *
     * @param progress 动画进度
     */
    public void setProgress(float progress) {
        HnLogger.debug(TAG, "setProgress: " + progress);
        // Skips values within EPSILON of the last one; since progress starts at 0, an initial
        // setProgress(0) does nothing, which matches the zero stage fractions.
        if (Math.abs(this.progress - progress) < EPSILON) {
            return;
        }
        // Maps progress onto two halves: below STAGE_SIZE (0.5), stage 1 runs from 0 to 1 while
        // stage 2 stays 0; from 0.5 up to 1, stage 1 is held at 1 and stage 2 runs from 0 to 1, so
        // 0.75 gives 1 and 0.5. Negative values give 0 for both, and 1 or more gives 1 for both.
        if (progress < 0F) {
            stage1Progress = 0F;
            stage2Progress = 0F;
        } else if (progress < STAGE_SIZE) {
            stage1Progress = 2F * progress;
            stage2Progress = 0F;
        } else if (progress < 1F) {
            stage2Progress = 2F * (progress - STAGE_SIZE);
            stage1Progress = 1F;
        } else {
            stage1Progress = 1F;
            stage2Progress = 1F;
        }
        this.progress = progress;
        invalidateSelf();
    }

    /**
     * 设置头部和身体的旋转的中心点
     *
     * @param headRotatePoint 头部旋转中心点
     * @param bodyRotatePiont 身体旋转中心点
     */
    public void setRotatePoint(@NonNull PointF headRotatePoint, @NonNull PointF bodyRotatePiont) {
        HnLogger.debug(TAG, "setRotatePoint head:" + headRotatePoint + " body:" + bodyRotatePiont);
        // Copies the coordinates into the existing final points, in viewport units; nothing is
        // redrawn until the next draw.
        this.headRotatePoint.set(headRotatePoint);
        this.bodyRotatePoint.set(bodyRotatePiont);
    }

    /**
     * 设置视图尺寸
     *
     * @param viewportWidth 视图宽度
     * @param viewportHeight 视图高度
     */
    public void setViewportSize(int viewportWidth, int viewportHeight) {
        HnLogger.debug(TAG, "setViewportSize viewportWidth:" + viewportWidth +
            " viewportHeight:" + viewportHeight);
        // Scales are not recomputed until the next onBoundsChange, and no redraw is requested.
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }
}
