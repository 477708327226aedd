/*
 * Draws a single line of close-alarm tip text centred in the view, with a gradient highlight that
 * sweeps across it. The constructor reads a display mode from styled attributes and, for mode 0,
 * sets up the paint, gradient and text. onSizeChanged recomputes the centre and re-fits the text
 * to the new width. onDraw moves the gradient by elapsed time and, while scrolling, posts a
 * delayed message on the handler that getRefreshHandler exposes to CoverTextViewHandler. Any other
 * mode leaves the paint unconfigured and draws only the base text view.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.android.deskclock.smartcover.HwCustCoverAdapter;
import com.hihonor.android.cust.HwCustUtils;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import alarmclock.util.StyleableAttrs;

import app.util3.DeskUtils;

public class CoverTextView extends HwTextView {
    private Paint coverPaint =new Paint();

    private LinearGradient gradient;

    private Matrix gradientMatrix;

    /**
     * Time of the first onDraw; -1 means no frame has been drawn yet, and the sweep phase is
     * measured from this moment.
     */
    private long startTimeMillis = -1;

    private LinearInterpolator interpolator;

    private Handler handler;

    /**
     * Half the sum of ascent and descent, subtracted from centerY so the glyphs are vertically
     * centred rather than sitting on the centre line.
     */
    private float baselineOffset;

    private String closeText;

    private int centerY;

    private int centerX;

    private int displayMode;

    private boolean scrolling = true;

    public CoverTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        int[] colors = new int[] { getResources().getColor(R.color.tips_clock_closealarm),
                getResources().getColor(R.color.tips_clock_closealarm),
                getResources().getColor(R.color.tips_clock_closealarm_light) };
        float[] positions = new float[] { 0, 0.7F, 1 };
        gradientMatrix = new Matrix();
        // The gradient spans 200 px and MIRROR repeats it back and forth, so translating its
        // matrix slides the light band along the text.
        gradient = new LinearGradient(0.0F, 0.0F, 200.0F, 0.0F, colors, positions, Shader.TileMode.MIRROR);
        displayMode = 0;
        interpolator = new LinearInterpolator();
        handler = new CoverTextViewHandler(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.attrs, defStyle, 0);
        try {
            // Index 0 of StyleableAttrs.attrs selects the mode; a missing attribute gives 0, the
            // only mode this class configures.
            displayMode = ta.getInt(0, 0);
        } finally {
            ta.recycle();
        }
        switch (displayMode) {
            case 0:
                coverPaint.setTextAlign(Paint.Align.CENTER);
                float coverCloseTextSize = getResources()
                        .getDimensionPixelSize(R.dimen.cover_close_textSize);
                // The adapter is created reflectively; when it is absent, of another type, or
                // disabled, the plain dimension sets the text size.
                Object object = HwCustUtils.createObj(
                        HwCustCoverAdapter.class, new Object[0]);
                HwCustCoverAdapter hwCustCoverAdapter = null;
                if (object instanceof HwCustCoverAdapter) {
                    hwCustCoverAdapter = (HwCustCoverAdapter) object;
                }
                coverPaint.setTextSize(hwCustCoverAdapter != null && hwCustCoverAdapter.isAdapterCoverEnable()
                ? hwCustCoverAdapter.getCoverCloseTextSize(getContext(),R.dimen.cover_close_textSize)
                : coverCloseTextSize);
                coverPaint.setTypeface(DeskUtils.getChineseTypeface());
                coverPaint.setColor(getResources().getColor(R.color.tips_clock_closealarm));
                coverPaint.setShader(gradient);
                closeText = getResources().getString(R.string.tips_clock_closealarm);
                Paint.FontMetrics fontMetrics = coverPaint.getFontMetrics();
                // Ascent is negative and descent positive, e.g. ascent -40 and descent 10 give
                // -15, so drawing at centerY + 15 centres the glyphs.
                baselineOffset = (fontMetrics.ascent + fontMetrics.descent) * 0.5F;
                centerY = getHeight();
                centerX = getWidth();
                // Before layout the width is 0, so this call leaves the text unchanged and
                // onSizeChanged does the real fitting.
                ellipsizeText();
                break;
        }
    }

    // Gives CoverTextViewHandler access to this view's refresh handler.
    static Handler getRefreshHandler(CoverTextView view) {
        return view.handler;
    }

    private void ellipsizeText() {
        // Does nothing until the view has a width and mode 0 has loaded the text.
        if (coverPaint != null && closeText != null && getWidth() != 0) {
            int textWidth = (int) coverPaint.measureText(closeText);
            int maxWidth = getWidth();
            if (textWidth > maxWidth) {
                // The ellipsis is measured with a TextPaint copied from coverPaint.
                TextPaint mPaint = new TextPaint(coverPaint);
                CharSequence ellipsize = TextUtils.ellipsize(closeText, mPaint, maxWidth, TextUtils.TruncateAt.END);
                // Only a String result replaces closeText; any other CharSequence leaves the full
                // text in place.
                if (ellipsize instanceof String) {
                    closeText = (String) ellipsize;
                }
            }
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        if (startTimeMillis == -1) {
            startTimeMillis = currentTimeMillis;
        }
        switch (displayMode) {
            case 0:
                Paint paint = coverPaint;
                    int measureWidth = (int) paint.measureText(closeText);
                    // Phase within a 3 s cycle, e.g. 4500 ms since the first frame gives 1500,
                    // which is a fraction of 0.5.
                    long timeDiff = (currentTimeMillis - startTimeMillis) % 3000L;
                    // Sweep the gradient highlight across the text over a 3 second cycle.
                    float offset = (40 + measureWidth) * interpolator.getInterpolation((float) timeDiff / 3000.0F) + centerX;
                if (scrolling) {
                    // The linear interpolator returns the fraction unchanged, so with text 160 px
                    // wide, fraction 0.5 and centerX 300, offset = 200 * 0.5 + 300 = 400.
                    gradientMatrix.setTranslate(offset, 0.0F);
                    // Message 1 is queued 60 ms ahead on every scrolling frame, and
                    // getRefreshHandler gives CoverTextViewHandler this same handler.
                    handler.sendEmptyMessageDelayed(1, 60L);
                } else {
                    gradientMatrix.setTranslate(0.0F, 0.0F);
                }
                gradient.setLocalMatrix(gradientMatrix);
                // Align.CENTER makes centerX the text midpoint; super.onDraw runs afterwards and
                // paints the base text view over it.
                canvas.drawText(closeText, centerX, centerY - baselineOffset, paint);
                break;
        }
        super.onDraw(canvas);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Halves the size with a shift, e.g. a width of 721 px gives 360.
        centerX = w >> 1;
        centerY = h >> 1;
        switch (displayMode) {
            case 0:
                // Reloads the full string because a narrower earlier width may have ellipsized it,
                // then re-fits it to the new width.
                closeText = getResources().getString(R.string.tips_clock_closealarm);
                ellipsizeText();
                break;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
