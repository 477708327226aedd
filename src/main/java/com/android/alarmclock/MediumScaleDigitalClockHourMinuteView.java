/*
 * A remote-capable view that draws two characters of a time string in large digits: the first near
 * the left edge and the second near the right edge, on a shared vertical center. The constructor
 * picks a system digit font, or falls back to the default typeface at a smaller size. It chooses
 * fill or stroke from a styleable attribute and seeds the text from the current time. onDraw picks
 * the color on each draw: white in transparent mode, otherwise a dark-mode or light color
 * resource. A settings observer on the transparent-mode setting is registered while the view is
 * attached and removed on detach.
 */
package com.android.alarmclock;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import alarmclock.util.StyleableAttrs;
import app.util3.DeskUtils;
import app.util3.Logger2;
import com.hihonor.android.view.RemoteableView;
import com.hihonor.deskclock.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RemoteViews.RemoteView
public class MediumScaleDigitalClockHourMinuteView extends RemoteableView {
    private Paint paint;
    private String time;
    private Typeface typeface;
    /**
     * Static, so every instance observes the same settings Uri.
     */
    private static Uri transparentModeUri = Settings.System.getUriFor("system_current_transparent_mode");
    private boolean darkMode;
    /**
     * Text size in dp. It drops to 90 when the custom typeface cannot be built.
     */
    private int textSize = 110;
    private int strokeWidth = 3;
    /**
     * Horizontal inset in dp. Each character's center sits offset/2 from its edge.
     */
    private int offset = 47;
    float density;
    private final Context context;
    private final ContentObserver settingsObserver = new DigitalClockContentObserver(this, new Handler(Looper.getMainLooper()));

    public MediumScaleDigitalClockHourMinuteView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public MediumScaleDigitalClockHourMinuteView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        this.context = context;
        density = getResources().getDisplayMetrics().density;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        paint = new Paint(1);
        Typeface customBold = null;
        try {
            customBold = new Typeface.Builder("/system/fonts/HonorDigits_Fashion.ttf")
                    .setFontVariationSettings("'wght' 500").build();
        } catch (Exception e) {
            Logger2.d("MediumScaleDigitalClockHourMinuteView", "Failed to load custom typeface" + e);
        }
        typeface = customBold;
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            textSize = 90;
        }
        paint.setTypeface(typeface);
        // Read once here, so a dark-mode change affects only views created afterwards.
        darkMode = DeskUtils.isDarkSavePowerMode(context);
        paint.setTextAlign(Paint.Align.CENTER);
        DeskUtils.getTransparentMode();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Seeds the text as "HH:mm" in the default zone, for example "09:45", so the first draw
        // has a value before setTime is called.
        time = String.format(Locale.getDefault(),"%02d:%02d",hour, minute);
        TypedArray a = context.obtainStyledAttributes(attr, StyleableAttrs.MEDIUM_SCALE_CLOCK, style, 0);
        int textStyle = a.getInt(0, 0);
        a.recycle();
        // Style 0 fills at textSize dp. Any other value strokes 3 dp lines and shrinks the text by
        // the stroke width, for example 107 dp with the custom font.
        if (textStyle == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize * density);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth * density);
            paint.setTextSize((textSize - strokeWidth) * density);
        }

    }

    /**
     * Replaces the whole string and schedules a redraw; onDraw then reads its first two
     * characters, so the string needs at least two.
     */
    public final void setTime(String time) {
        this.time = time;
        invalidate();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        context.getContentResolver().registerContentObserver(transparentModeUri, false,
                settingsObserver);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int fontColor;
        super.onDraw(canvas);
        int isTransparentMode = DeskUtils.getTransparentMode();
        if (isTransparentMode == 1) {
            fontColor = Color.WHITE;
        } else if (darkMode) {
            fontColor = getResources().getColor(R.color.card_clock_text_white);
        } else {
            fontColor = getResources().getColor(R.color.card_clock_text_black);
        }
        paint.setColor(fontColor);
        String hour = time.substring(0, 1);
        String minutes = time.substring(1, 2);
        int width = getWidth();
        int height = getHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centers the glyphs vertically, since ascent is negative. For example, height 200, ascent
        // -80 and descent 20 give 100 - (-60/2) = 130.
        float yPos = height / 2.0F - (fm.ascent + fm.descent) / 2.0F;
        // With centered alignment and density 2, the first character is centered at 47 px from the
        // left and the second at width - 47. For "09:45" these draw "0" and "9".
        canvas.drawText(hour, offset * density / 2.0F, yPos, paint);
        canvas.drawText(minutes, width - offset * density / 2.0F, yPos, paint);
    }

    /**
     * Static accessor that exposes the observed Uri outside the class.
     */
    static Uri getTransparentModeUri() {
        return transparentModeUri;
    }

}
