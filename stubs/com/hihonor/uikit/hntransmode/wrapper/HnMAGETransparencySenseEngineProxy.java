// Stand-in for the maker's uikit graphics wrapper com.hihonor.uikit.hntransmode.wrapper.HnMAGETransparencySenseEngineProxy (not served by any registry).
package com.hihonor.uikit.hntransmode.wrapper;

import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.ArrayList;

/**
 * Draws the light edge stroke of translucent surfaces: a gradient stroke along a path, either
 * linear across the bounds or swept around a centre. Inner shadows are stored but not drawn.
 */
public class HnMAGETransparencySenseEngineProxy {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ArrayList<HnMAGEInnerShadowParameter> innerShadows;

    /**
     * One inner shadow; gradient start and end are (x, y) points.
     */
    public static class HnMAGEInnerShadowParameter {
        public float[] gradientStart;

        public float[] gradientEnd;

        public long[] colors;

        public float[] positions;
    }

    public HnMAGETransparencySenseEngineProxy() {
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void configInnerShadows(ArrayList<HnMAGEInnerShadowParameter> shadows) {
        innerShadows = shadows;
    }

    /** Linear gradient stroke across the rect, from its left to its right edge. */
    public void configHighLightStroke(int strokeWidthPx, float strokeRadius, Rect rect, long[] colors,
            float[] positions) {
        strokePaint.setStrokeWidth(strokeWidthPx);
        if (rect != null && colors != null && colors.length > 1) {
            strokePaint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors,
                    positions, Shader.TileMode.CLAMP));
        } else {
            setSingleColor(colors);
        }
    }

    /** Sweep gradient stroke around (centerX, centerY), turned by rotation degrees. */
    public void configHighLightStroke(int strokeWidthPx, int rotation, float centerX, float centerY, long[] colors,
            float[] positions) {
        strokePaint.setStrokeWidth(strokeWidthPx);
        if (colors != null && colors.length > 1) {
            SweepGradient gradient = new SweepGradient(centerX, centerY, colors, positions);
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, centerX, centerY);
            gradient.setLocalMatrix(matrix);
            strokePaint.setShader(gradient);
        } else {
            setSingleColor(colors);
        }
    }

    private void setSingleColor(long[] colors) {
        strokePaint.setShader(null);
        if (colors != null && colors.length == 1) {
            strokePaint.setColor(colors[0]);
        }
    }

    public void configHighLightStrokeBlendMode(BlendMode blendMode) {
        strokePaint.setBlendMode(blendMode);
    }

    /** Inner shadows are a look effect not drawn by this stand-in. */
    public void drawInnerShadows(Canvas canvas, Rect rect, Path path) {
    }

    public void drawHighLightStroke(Canvas canvas, Path path) {
        if (canvas != null && path != null && strokePaint.getStrokeWidth() > 0) {
            canvas.drawPath(path, strokePaint);
        }
    }
}
