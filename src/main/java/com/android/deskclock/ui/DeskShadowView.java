/*
 * Draws a soft circular glow centred in the view. It draws a transparent circle twice, each time
 * with a blurred shadow layer, and the two layers have opposite offsets, their own colours and
 * their own blur radii. It then erases the circle itself, so only the halo around it stays
 * visible. Blur radii, offsets and default colours are read from resources in the constructor. The
 * diameter starts at zero and is set only by updateShadowDiameter, so that call must come before a
 * visible draw. onMeasure caches the view size that onDraw uses to centre the circle.
 */
package com.android.deskclock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hihonor.deskclock.R;

import app.util3.DeskUtils;

/**
 * 光影View，可以绘制一个圆形的柔光效果
 */
public class DeskShadowView extends View {
    /**
     * CLEAR turns every pixel it covers fully transparent; the mode holds no state, so one static
     * instance serves all views.
     */
    private static final PorterDuffXfermode clearXfermode =
            new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private RectF shadowRect;
    private Paint clearPaint;
    private Paint shadowPaint;

    //前景光颜色
    private int foreShadowColor;
    //后景光颜色
    private int backShadowColor;

    //前景光模糊度
    private int foreBlurRadius;
    //后景光模糊度
    private int backBlurRadius;
    //光影X轴方向偏移量
    private int shadowOffsetX;
    //光影Y轴方向偏移量
    private int shadowOffsetY;

    //当前View的宽高
    private int viewWidth;
    private int viewHeight;

    //光影直径
    private int shadowDiameter;

    public DeskShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeskShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The CLEAR pass in onDraw erases pixels inside this view's own offscreen layer, which is
        // then composited, instead of cutting through to whatever lies behind the view.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (context != null) {
            foreBlurRadius = getResources().getDimensionPixelOffset(R.dimen.fore_shadow_blur);
            backBlurRadius = getResources().getDimensionPixelOffset(R.dimen.back_shadow_blur);
            shadowOffsetX = getResources().getDimensionPixelOffset(R.dimen.desk_shadow_offset);
            shadowOffsetY = getResources().getDimensionPixelOffset(R.dimen.desk_shadow_offset_y);
            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setStyle(Paint.Style.FILL);
            shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setStyle(Paint.Style.FILL);

            shadowRect = new RectF();
            // These locals hide the fields of the same names; the fields are filled through
            // setShadowColors.
            int foreShadowColor = getResources().getColor(R.color.fore_clock_shadow);
            int backShadowColor = getResources().getColor(R.color.back_clock_shadow);
            setShadowColors(foreShadowColor, backShadowColor);
        }
    }

    /**
     * Uses the analog clock height for landscape (foldables excluded) and the portrait clock
     * height otherwise. It does not call invalidate, so a new diameter shows only on the next
     * draw.
     */
    public final void updateShadowDiameter() {
        if (DeskUtils.isLandscapeExcludingFoldable(getContext())) {
            this.shadowDiameter = DeskUtils.getAnalogClockHeight(getContext());
        } else {
            this.shadowDiameter = DeskUtils.getPortAnalogClockHeight(getContext());
        }
    }

    /**
     * Like updateShadowDiameter, this only stores values and does not request a redraw.
     */
    public final void setShadowColors(int foreShadowColor, int backShadowColor) {
        this.foreShadowColor = foreShadowColor;
        this.backShadowColor = backShadowColor;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 400x300 view with diameter 200 gives a rect from (100,50) to (300,250). An
        // odd diameter loses a pixel to integer division: 201 gives half 100 and a 200-pixel
        // circle.
        int viewRadiusX = viewWidth / 2;
        int viewRadiusY = viewHeight / 2;
        int deltaPixel = shadowDiameter / 2;
        shadowRect.set(viewRadiusX - deltaPixel, viewRadiusY - deltaPixel,
                viewRadiusX + deltaPixel, viewRadiusY + deltaPixel);
        // The fill is transparent, so the circle body adds no colour and only its shadow layer is
        // visible.
        shadowPaint.setColor(Color.TRANSPARENT);

        //绘制前景光
        shadowPaint.setShadowLayer(foreBlurRadius, shadowOffsetX, -shadowOffsetY, foreShadowColor);
        // The foreground glow is shifted right by the X offset and up by the Y offset (the Y
        // offset is negated). A corner radius of half the diameter turns the square rect into a
        // circle.
        canvas.drawRoundRect(shadowRect, shadowDiameter / 2, shadowDiameter / 2, shadowPaint);

        // 绘制后景光
        shadowPaint.setShadowLayer(backBlurRadius, -shadowOffsetX, shadowOffsetY, backShadowColor);
        // The background glow mirrors the foreground one: shifted left and down, with its own blur
        // radius and colour.
        canvas.drawRoundRect(shadowRect, shadowDiameter / 2, shadowDiameter / 2, shadowPaint);

        //擦掉圆形多余部分
        clearPaint.setXfermode(clearXfermode);
        shadowRect.set(viewRadiusX - deltaPixel, viewRadiusY - deltaPixel,
                viewRadiusX + deltaPixel, viewRadiusY + deltaPixel);
        // Clearing the same circle removes the inner part of both shadows, leaving a ring of light
        // around a transparent centre.
        canvas.drawRoundRect(shadowRect, shadowDiameter / 2, shadowDiameter / 2, clearPaint);
        // Restores clearPaint to normal drawing once the erase is done.
        clearPaint.setXfermode(null);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cached size is what onDraw uses to find the centre.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }
}
