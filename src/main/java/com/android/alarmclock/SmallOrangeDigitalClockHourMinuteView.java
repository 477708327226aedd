/*
 * Draws two digits side by side from drawable images chosen by theme, dark mode and style. Images
 * are named by a prefix plus the digit character. setDigits stores the text and triggers onDraw,
 * which picks the prefix and bitmap slots and then calls drawDigit for each digit. A content
 * observer on the transparent-mode setting is registered while attached. Bitmaps from the previous
 * draw are held so they can be recycled on the next draw or on detach.
 */
package com.android.alarmclock;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import alarmclock.util.StyleableAttrs;
import app.util3.DeskUtils;
import app.util3.Logger2;
import com.hihonor.android.content.res.ResourcesEx;
import com.hihonor.android.view.RemoteableView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RemoteViews.RemoteView
public class SmallOrangeDigitalClockHourMinuteView extends RemoteableView {
    /**
     * Transparent mode from DeskUtils. A value of 1 selects the transparent images, and the field
     * is refreshed on every draw.
     */
    private int themeMode = 2;
    private float scale = 1.0F;
    /**
     * Only the first two characters are drawn.
     */
    private String timeText;
    private boolean isDark;
    private final Context context;
    float density;
    private int styleType;
    private static Uri mModeSetting = Settings.System.getUriFor("system_current_transparent_mode");
    /**
     * Four slots hold two digits each. Style 0 uses slots 0 and 1, and other styles use slots 2
     * and 3. Each slot keeps the bitmap drawn in that position so it can be recycled later.
     */
    private Bitmap[] numberBitmapArray = new Bitmap[4];
    private Bitmap[] scaledBitmapArray = new Bitmap[4];
    /**
     * The observer is created with a main-looper Handler, so setting changes are delivered on the
     * UI thread.
     */
    private final ContentObserver mModeSettingObserver = new SmallOrangeClockObserver(this, new Handler(Looper.getMainLooper()));


    public SmallOrangeDigitalClockHourMinuteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallOrangeDigitalClockHourMinuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.density = this.getResources().getDisplayMetrics().density;
        this.isDark = DeskUtils.isDarkSavePowerMode(context);
        this.themeMode = DeskUtils.getTransparentMode();
        Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
        int i = localCalendar.get(Calendar.HOUR_OF_DAY);
        int j = localCalendar.get(Calendar.MINUTE);
        // The initial text is "HH:MM" in 24-hour form, so before the first setDigits call this
        // view shows the two hour digits.
        this.timeText = String.format(Locale.getDefault(),"%02d:%02d", i, j);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.HOUR_MINUTE_VIEW, defStyleAttr, 0);
        // Style 0 and any non-zero style select different image prefixes in onDraw.
        this.styleType = array.getInt(0, 0);
        array.recycle();
    }

    static Uri getTransparentModeUri() {
        return mModeSetting;
    }

    /**
     * Recycles this slot's previous bitmaps, loads the image named prefix plus number, scales it
     * by scaleFactor, and draws it centred on (x, y).
     */
    private void drawDigit(Canvas canvas, String prefix, String number, float x, float y, float scaleFactor, int index) {
        if (numberBitmapArray[index] != null && !numberBitmapArray[index].isRecycled()) {
            numberBitmapArray[index].recycle();
            this.numberBitmapArray[index] = null;
        }

        if (scaledBitmapArray[index] != null && !scaledBitmapArray[index].isRecycled()) {
            scaledBitmapArray[index].recycle();
            this.scaledBitmapArray[index] = null;
        }

        String drawableId = prefix + number;
        int resourceId = this.getResources().getIdentifier(drawableId, "drawable", this.getContext().getPackageName());
        Bitmap bitmap;
        // When not in transparent mode and a theme type is active, the image is loaded as a
        // Drawable so themed resources apply. Otherwise the raw resource is decoded.
        if (this.themeMode != 1 && ResourcesEx.getThemeType() != 0) {
            Drawable drawable = this.context.getDrawable(resourceId);
            if (drawable instanceof BitmapDrawable) {
                // Bitmap.copy returns a new bitmap, so recycling it later leaves the drawable's
                // own bitmap untouched.
                bitmap = ((BitmapDrawable)drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
            } else {
                // A drawable with no intrinsic size is rendered into a 1x1 bitmap instead of a
                // zero-sized one, which createBitmap would reject.
                int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
                int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, tempCanvas.getWidth(), tempCanvas.getHeight());
                drawable.draw(tempCanvas);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            int widthScale = (int) ((float) bitmap.getWidth() * scaleFactor);
            int heightScale = (int) ((float) bitmap.getHeight() * scaleFactor);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, widthScale, heightScale, true);
            // Centring example: a 60x80 image at scale 1, drawn at x=30 and y=50, lands with its
            // top-left corner at (0, 10).
            float leftX = x - (float) widthScale / 2;
            float topY = y - (float) heightScale / 2;
            canvas.drawBitmap(scaledBitmap, leftX, topY, null);
            // Both bitmaps are kept so the next draw in this slot, or detach, can recycle them.
            numberBitmapArray[index] = bitmap;
            scaledBitmapArray[index] = scaledBitmap;
        } else {
            Logger2.error("SmallOrangeDigitalClockHourMinuteView", "drawScaledBitmap, bitmap null or isRecycled");
        }

    }

    /**
     * invalidate schedules onDraw, which reads the new text.
     */
    public final void setDigits(String text) {
        this.timeText = text;
        this.invalidate();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is registered only while attached and is removed on detach.
        context.getContentResolver().registerContentObserver(mModeSetting, false, mModeSettingObserver);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context.getContentResolver().unregisterContentObserver(mModeSettingObserver);

        // All four slots are recycled because both styles' slots may hold bitmaps.
        for (int i = 0; i < 4; i++) {
            if (numberBitmapArray[i] != null && !this.numberBitmapArray[i].isRecycled()) {
                this.numberBitmapArray[i].recycle();
                numberBitmapArray[i] = null;
            }
            if (scaledBitmapArray[i] != null && !this.scaledBitmapArray[i].isRecycled()) {
                this.scaledBitmapArray[i].recycle();
                this.scaledBitmapArray[i] = null;
            }
        }
        Logger2.info("SmallOrangeDigitalClockHourMinuteView", "onDetachedFromWindow, recycle numberBitmap and scaledBitmapArray");
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mode is re-read on each draw so a changed setting takes effect at the next repaint.
        this.themeMode = DeskUtils.getTransparentMode();
        // timeText must have at least two characters, or substring throws.
        String firstNumber = this.timeText.substring(0, 1);
        String secondNumber = this.timeText.substring(1, 2);
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        // Each digit gets a 23dp-wide slot. At density 2 that is 46px, so the first digit is
        // centred at x=23 and the second at width minus 23.
        float firstNumberWidth = 23.0F * this.density;
        float secondNumberWidth = 23.0F * this.density;
        String prefix = "dark_white_";
        // Prefix choice: in transparent mode, non-zero styles use "transparent_" and style 0 keeps
        // "dark_white_". In dark mode, non-zero styles use "dark_colour_" and style 0 keeps
        // "dark_white_". Otherwise, non-zero styles use "light_colour_" and style 0 uses
        // "light_black_".
        int index = 2;
        if (this.themeMode == 1) {
            if (this.styleType != 0) {
                prefix = "transparent_";
            } else {
                index = 0;
            }
        } else if (this.isDark) {
            if (this.styleType != 0) {
                prefix = "dark_colour_";
            } else {
                index = 0;
            }
        } else {
            if (this.styleType != 0) {
                prefix = "light_colour_";
            } else {
                index = 0;
                prefix = "light_black_";
            }
        }

        float centerY = (float) viewHeight / 2.0F;
        float firstNumberLeftX = firstNumberWidth / 2.0F;
        float secondNumberRightX = ((float) viewWidth - secondNumberWidth / 2.0F);
        this.drawDigit(canvas, prefix, firstNumber, firstNumberLeftX, centerY, this.scale, index);
        this.drawDigit(canvas, prefix, secondNumber, secondNumberRightX, centerY, this.scale, index + 1);
    }
}
