package app.util3;

import static java.lang.Math.sin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.deskclock.R;

// Utils for paint and color fill
public final class PaintUtils {

    /**
     * make an interpolation color between start and end color.
     *
     * @param time 1 to 24
     * @return color value
     */
    public static int interpolateColor(float time, int startColor, int endColor) {
        // Components are floats in 0..1.
        Color sColor = Color.valueOf(startColor);
        Color eColor = Color.valueOf(endColor);
        float sc1 = sColor.red();
        float sc2 = sColor.green();
        float sc3 = sColor.blue();
        float ec1 = eColor.red();
        float ec2 = eColor.green();
        float ec3 = eColor.blue();
        // A time of 24 gives a weight of 1.
        double timeWeight = 1 * (time / 24f);
        // sin(w)/sin(1) runs from 0 at time 0 to 1 at time 24, and is about 0.57 at time 12. The
        // product is added to the start component as a float.
        float c1Sum = (float) (sin(timeWeight) * (ec1 - sc1) / sin(1)) + sc1;
        float c2Sum = (float) (sin(timeWeight) * (ec2 - sc2) / sin(1)) + sc2;
        float c3Sum = (float) (sin(timeWeight) * (ec3 - sc3) / sin(1)) + sc3;
        return Color.rgb(c1Sum, c2Sum, c3Sum);
    }

    /**
     * dp px transform
     *
     * @param context context
     * @param dpValue float
     * @return px of float
     */
    public static float dpToPx(Context context, float dpValue) {
        if (context == null) {
            // A null context falls back to the application instance.
            context = DeskClockApplication.getInstance();
        }
        Resources r = context.getResources();
        // With a density of 2.75, 10dp gives 27.5px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                r.getDisplayMetrics());
    }

    /**
     * Fill the paint color
     *
     * @param color the color
     * @return Paint
     */
    public static Paint createFillPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        // A round cap has no visible effect on fill-only drawing.
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /**
     * Use a stroke to paint the paint colors
     *
     * @param strokeWidth stroke width
     * @param color       stroke color
     * @return Paint
     */
    public static Paint createStrokePaint(float strokeWidth, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        return paint;
    }

    /**
     * Paint the color of the paint through Text.
     *
     * @param context             Context
     * @param resources           Resources
     * @param isTrueDressingColor if true use the white widget text color
     * @param setTypeface         if true set TypeFace
     * @return Paint
     */
    public static Paint createTextPaint(Context context, Resources resources,
                                        boolean isTrueDressingColor, boolean setTypeface) {
        if (context == null || resources == null) {
            // Missing context or resources give a default Paint with no colour or typeface
            // applied.
            return new Paint();
        }
        Paint paint = new Paint();
        if (setTypeface) {
            // The typeface is set only on request, so the default font stays otherwise.
            paint.setTypeface(TypefaceUtils.getDigitTypeface(resources, 1));
        }
        paint.setDither(true);
        paint.setAntiAlias(true);
        if (isTrueDressingColor) {
            paint.setColor(context.getColor(R.color
                    .appwidget_white));
        } else {
            paint.setColor(context.getColor(R.color.magic_primary_text));
        }
        paint.setTextAlign(Paint.Align.LEFT);
        return paint;
    }
}
