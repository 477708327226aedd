/*
 * Draws one row of seven short weekday names as column headers. The row starts at the day from
 * DeskUtils.getFirstDayOfWeek and runs right to left in RTL layouts. Weekend days use the theme's
 * secondary text color and other days the primary color. The constructor loads sizes, colors and
 * names, and onSizeChanged stores the width and derives the column width. refreshLayout switches
 * to the mSideMargin/mSideMargin_H layout, reads the weekend setting and applies the height; it
 * must run before the first onDraw, because only it assigns mWeekendDays, and it needs the view's
 * layout params to exist.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.icu.text.DateFormatSymbols;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;


import com.hihonor.deskclock.R;

import java.util.HashSet;
import java.util.Locale;

import app.util3.DeskUtils;
import app.util3.Logger2;

public class HeaderLabelView extends View {
    private Context mContext;
    private float mColumnWidth;
    private int mCurrentHeight;
    private int mFirstDayOfWeek;
    private String[] mHeaderDayNames;
    private boolean mIsPortrait;
    private boolean mIsRtl;
    private int mLandscapeHeight;
    private String[] mLastDayNames;
    private int mPortraitHeight;
    private int mSideMargin;
    private int mSideMargin_H;
    private float mSideMargin2;
    private TextPaint mTextPaint;
    private float mTextSize;
    /**
     * Weekday numbers from 1 = Sunday to 7 = Saturday, filled by refreshLayout and tested with day
     * + 1 in onDraw.
     */
    private HashSet mWeekendDays;
    private int mWeekendDaysColor;
    private int mNormalDaysColor;
    private int mWoBetweenMargin;
    private String[] longDayNames;
    private Resources resources;
    private int width;
    /**
     * Set by refreshLayout and never cleared; while true, column width and x use the full width
     * minus mSideMargin and mSideMargin_H instead of mSideMargin2 and mWoBetweenMargin.
     */
    private boolean hasCustomMargins;

    public HeaderLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mIsRtl = DeskUtils.isRtlLanguageCompat();
        this.mFirstDayOfWeek = DeskUtils.getFirstDayOfWeek(context);
        this.resources = getResources();
        boolean isPortrait = true;
        // Every orientation other than portrait, including undefined, counts as landscape.
        if (this.resources.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = false;
        }
        this.mIsPortrait = isPortrait;
        this.mPortraitHeight = (int) this.resources.getDimension(R.dimen.month_view_header_label_view_height);
        if (DeskUtils.isTabletCharacteristic()) {
            this.mLandscapeHeight = (int) this.resources.getDimension(R.dimen.dimen_24dp);
        } else {
            this.mLandscapeHeight = (int) this.resources.getDimension(R.dimen.line_max_height);
        }
        if (this.mIsPortrait) {
            this.mCurrentHeight = this.mPortraitHeight;
        } else {
            this.mCurrentHeight = this.mLandscapeHeight;
        }
        int weekendDaysColor;
        if (context == null) {
            Logger2.log("HeaderLabelView", "setSystemColor() context is null.");
            weekendDaysColor = -1;
        } else {
            TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
            weekendDaysColor = array.getColor(0, 0);
            array.recycle();
        }
        this.mWeekendDaysColor = weekendDaysColor;
        int normalDaysColor = -1;
        if (context == null) {
            Logger2.log("HeaderLabelView", "setSystemColor() context is null.");
        } else {
            TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            normalDaysColor = array.getColor(0, 0);
            array.recycle();
        }
        this.mNormalDaysColor = normalDaysColor;
        // Only the starting paint size; onDraw replaces it with mTextSize or a fitted size before
        // each name is drawn.
        float initialTextSize = this.resources.getDimension(R.dimen.clock_item_apm_fotsize);
        // Tablets and landscape phones get the 56dp margin and portrait phones 26dp;
        // refreshLayout, onConfigurationChanged and onSizeChanged repeat this same choice and have
        // to stay in step with it.
        if (context == null) {
            this.mSideMargin2 = 0.0f;
        } else if (DeskUtils.isTabletCharacteristic()) {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_56dp);
        } else if (!this.mIsPortrait) {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_56dp);
        } else {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_26dp);
        }
        this.mWoBetweenMargin = this.resources.getDimensionPixelOffset(R.dimen.magic_dimens_element_horizontal_small);
        // Swahili gets its own header text size; every other language uses the body3 size.
        if (Locale.getDefault().getLanguage().equals("sw")) {
            this.mTextSize = this.resources.getDimension(R.dimen.month_view_header_week_textsize_suit);
        } else {
            this.mTextSize = this.resources.getDimension(R.dimen.magic_text_size_body3);
        }
        this.mSideMargin = this.resources.getDimensionPixelSize(R.dimen.month_view_mview_margin_left_or_right);
        // mSideMargin_H starts equal to mSideMargin, so the custom layout is symmetric: with width
        // 1080 and 24px margins each column is (1080 - 48) / 7 ≈ 147.4px.
        this.mSideMargin_H = this.mSideMargin;
        this.mTextPaint = new TextPaint();
        this.mTextPaint.setTextSize(initialTextSize);
        this.mTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mTextPaint.setAntiAlias(true);
        this.mHeaderDayNames = new String[7];
        this.mLastDayNames = new String[7];
        this.longDayNames = new String[7];
        DeskUtils.isChineseCountry();
        String language = Locale.getDefault().getLanguage();
        // For these three languages the names come from ICU's short stand-alone weekdays instead
        // of DateUtils' shortest form.
        boolean useIcuNames = "pt".equals(language) || "lv".equals(language) || "ml".equals(language);
        if (useIcuNames) {
            String[] customDayOfWeekStr = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays(DateFormatSymbols.STANDALONE, DateFormatSymbols.SHORT);
            // ICU's weekday array is indexed by Calendar day constants with an unused slot 0, so
            // entry i + 1 fills slot i and Sunday lands at 0.
            for (int i = 0; i < customDayOfWeekStr.length - 1; i++) {
                this.mHeaderDayNames[i] = customDayOfWeekStr[i + 1].toUpperCase(Locale.getDefault());
            }
        }
        for (int dayOfWeek = 1; dayOfWeek <= 7; dayOfWeek++) {
            if (!useIcuNames) {
                // Both arrays are indexed Sunday = 0.
                this.mHeaderDayNames[dayOfWeek - 1] = DateUtils.getDayOfWeekString(dayOfWeek, DateUtils.LENGTH_SHORTEST).toUpperCase(Locale.getDefault());
            }
            // Long names are always loaded; onDraw copies them into mLastDayNames in column order.
            this.longDayNames[dayOfWeek - 1] = DateUtils.getDayOfWeekString(dayOfWeek, DateUtils.LENGTH_LONG);
        }
    }

    private void updateColumnWidth() {
        // Splits the usable width into seven columns; width stays 0 until onSizeChanged runs, so
        // before that the result is zero or negative.
        this.mColumnWidth = (this.hasCustomMargins ? this.width - (this.mSideMargin_H + this.mSideMargin) : this.width - this.mSideMargin2 - this.mWoBetweenMargin) / 7.0f;
    }

    public final void refreshLayout() {
        // From here on the custom-margin formula governs column width and x, so the mSideMargin2
        // computed below does not change them.
        this.hasCustomMargins = true;
        if (this.resources == null || this.mContext == null) {
            this.mSideMargin2 = 0.0f;
        } else if (DeskUtils.isTabletCharacteristic()) {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_56dp);
        } else if (!this.mIsPortrait) {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_56dp);
        } else {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_26dp);
        }
        updateColumnWidth();
        // Re-read so that a changed week-start setting appears on the next draw.
        this.mFirstDayOfWeek = DeskUtils.getFirstDayOfWeek(this.mContext);
        HashSet weekendDays = new HashSet();
        // Without a context the set stays empty and no day is drawn in the weekend color.
        if (this.mContext != null) {
            String weekend = Settings.System.getString(this.mContext.getContentResolver(), "weekend");
            int[] weekendValue = new int[]{1, 2, 3, 4, 5, 6, 7};
            // Weekend days from the system setting, Sunday and Saturday by default.
            if (weekend != null && !weekend.contains("-1")) {
                weekendDays.clear();
                for (int i = 0; i < 7; i++) {
                    // Each digit is matched by containment, so a value of "6,7" yields {6, 7}.
                    if (weekend.contains(String.valueOf(weekendValue[i]))) {
                        weekendDays.add(Integer.valueOf(weekendValue[i]));
                    }
                }
            } else {
                weekendDays.clear();
                weekendDays.add(Integer.valueOf(1));
                weekendDays.add(Integer.valueOf(7));
            }
        }
        this.mWeekendDays = weekendDays;
        // Height follows the orientation last recorded by the constructor or
        // onConfigurationChanged.
        if (this.mIsPortrait) {
            this.mCurrentHeight = this.mPortraitHeight;
        } else {
            this.mCurrentHeight = this.mLandscapeHeight;
        }
        // Dereferenced directly, so the view must already sit in a parent with layout params.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = this.mCurrentHeight;
        setLayoutParams(params);
        invalidate();
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        boolean isPortrait = true;
        super.onConfigurationChanged(newConfig);
        // Orientation comes from the view's resources, not newConfig; only margin and column width
        // change here, so mCurrentHeight catches up on the next refreshLayout.
        if (this.resources.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = false;
        }
        this.mIsPortrait = isPortrait;
        if (this.resources == null || this.mContext == null) {
            this.mSideMargin2 = 0.0f;
        } else if (DeskUtils.isTabletCharacteristic()) {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_56dp);
        } else if (!isPortrait) {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_56dp);
        } else {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_26dp);
        }
        updateColumnWidth();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        TextPaint paint = this.mTextPaint;
        // dayNumber is the screen column from 1 (leftmost) to 7; day is the index into the Sunday
        // = 0 name arrays.
        for (int dayNumber = 1; dayNumber <= 7; dayNumber++) {
            int day;
            if (this.mIsRtl) {
                // RTL puts the first day in the rightmost column: with mFirstDayOfWeek 2, column 1
                // gets (6 - 1 + 2) % 7 = 0 (Sunday) and column 7 gets 1 (Monday).
                day = (6 - dayNumber) + this.mFirstDayOfWeek;
            } else {
                // LTR with mFirstDayOfWeek 2: column 1 gets (2 + 1 - 2) % 7 = 1 (Monday) and
                // column 7 gets 7 % 7 = 0 (Sunday).
                day = (this.mFirstDayOfWeek + dayNumber) - 2;
            }
            day %= 7;
            // day + 1 converts back to the 1 = Sunday numbering stored in mWeekendDays.
            if (this.mWeekendDays.contains(day + 1)) {
                paint.setColor(this.mWeekendDaysColor);
            } else {
                paint.setColor(this.mNormalDaysColor);
            }
            String dayName = this.mHeaderDayNames[day];
            // Each branch centers the name in its column. With custom margins, x = (dayNumber - 1)
            // * col + col / 2 + mSideMargin_H, so column 1 with col 147.4 and margin 24 gives
            // 97.7. Otherwise x = (int)(dayNumber * mColumnWidth + offset) - mColumnWidth / 2,
            // where offset is mWoBetweenMargin in RTL and mSideMargin2 in LTR.
            float x = this.hasCustomMargins ? ((((float) (dayNumber - 1)) * (((float) (this.width - (this.mSideMargin + this.mSideMargin_H))) / 7.0f)) + ((((float) (this.width - (this.mSideMargin + this.mSideMargin_H))) / 7.0f) * 0.5f)) + this.mSideMargin_H : this.mIsRtl ? ((float) ((int) ((((float) dayNumber) * this.mColumnWidth) + this.mWoBetweenMargin))) - (this.mColumnWidth / 2.0f) : ((float) ((int) ((((float) dayNumber) * this.mColumnWidth) + this.mSideMargin2))) - (this.mColumnWidth / 2.0f);
            // When DeskUtils.isMyanmarLocale is true or the language is ml, the text size is
            // fitted to mColumnWidth for each name.
            if (DeskUtils.isMyanmarLocale(this.mContext) || Locale.getDefault().getLanguage().equals("ml")) {
                float headerTextSize = this.mTextSize;
                float currentSize = this.mColumnWidth;
                // Shrink the text size until the day name fits into one column.
                if (!(dayName == null || currentSize < 0.0f || headerTextSize < 0.0f)) {
                    Paint measurePaint = new Paint();
                    measurePaint.setTextSize(headerTextSize);
                    float headerTextWidth = measurePaint.measureText(dayName);
                    float defaultSize = headerTextSize;
                    // Steps down by 0.5 per pass and keeps the first size that fits; if the size
                    // reaches 0 without fitting, headerTextSize stays at mTextSize.
                    while (true) {
                        if (!(headerTextWidth > currentSize)) {
                            headerTextSize = defaultSize;
                            break;
                        }
                        defaultSize -= 0.5f;
                        if (defaultSize <= 0.0f) {
                            break;
                        }
                        measurePaint.setTextSize(defaultSize);
                        headerTextWidth = measurePaint.measureText(dayName);
                    }
                }
                paint.setTextSize(headerTextSize);
            } else {
                Typeface samsungTypeface = DeskUtils.getChineseMediumTypeface();
                if (paint != null) {
                    paint.setTypeface(samsungTypeface);
                }
                paint.setTextSize(this.mTextSize);
            }
            // Applied after both branches, so the fitted-size path also gets the typeface.
            paint.setTypeface(DeskUtils.getChineseMediumTypeface());
            float y = ((float) this.mCurrentHeight) / 2.0f;
            Paint.FontMetrics fontMetric = paint.getFontMetrics();
            // top is negative and bottom positive, so subtracting their mean centers the glyphs:
            // height 48, top -20 and bottom 6 give a baseline of 24 + 7 = 31.
            float centerY = y - ((fontMetric.bottom + fontMetric.top) / 2.0f);
            // A name at least one column wide is cut to fit with a trailing ellipsis.
            if (paint.measureText(dayName) >= this.mColumnWidth) {
                dayName = TextUtils.ellipsize(dayName, paint, this.mColumnWidth, TextUtils.TruncateAt.END).toString();
            }
            canvas.drawText(dayName, x, centerY, paint);
            // Records the long name shown in each column, left to right.
            this.mLastDayNames[dayNumber - 1] = this.longDayNames[day];
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same margin choice as the constructor, using the orientation recorded before this call.
        if (this.resources == null || this.mContext == null) {
            this.mSideMargin2 = 0.0f;
        } else if (DeskUtils.isTabletCharacteristic()) {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_56dp);
        } else if (!this.mIsPortrait) {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_56dp);
        } else {
            this.mSideMargin2 = this.resources.getDimensionPixelSize(R.dimen.dimen_26dp);
        }
        this.width = w;
        // Same formula as updateColumnWidth, using the new w.
        this.mColumnWidth = (this.hasCustomMargins ? w - (this.mSideMargin_H + this.mSideMargin) : w - this.mSideMargin2 - this.mWoBetweenMargin) / 7.0f;
    }
}
