/*
 * Draws one month as a grid of up to six week rows and turns a tap on a day into a date choice for
 * a date picker. setViewMonth must run before layout and drawing: it fixes the shown month, the
 * Julian day of the grid's first cell, the row count, and per-cell flags marking days outside the
 * month or outside the range from today to two years ahead. onDraw paints each cell from those
 * values and rebuilds the DayItem virtual views that hit tests and the accessibility helper use. A
 * touch-up maps the touch-down point back to a Julian day, rejects out-of-range days, re-runs
 * setViewMonth and writes the date into the CustomHwDateAndTimePicker reached through the
 * listener.
 */
package com.android.deskclock.alarmclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.hihonor.deskclock.R;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import app.util3.DeskUtils;
import app.util3.HwCalendar;
import app.util3.Logger2;

/**
 * 构建单个月份的日历UI
 */
public class SingleMonthView extends View {
    private static final String TAG = "SingleMonthView";

    private Context context;

    private float rowHeight;

    private float columnWidth;

    private float leftPadding;

    private float rightPadding;

    /**
     * Number of drawn week rows, set by setViewMonth; onMeasure divides the height by it.
     */
    private int weekRowCount = 0;

    private Paint textPaint;

    private Paint circlePaint;

    private HwCalendar viewMonth;

    /**
     * Julian day of the top-left cell; cell n of the grid is this value plus n, counted row by
     * row.
     */
    private int firstDayOffset;

    private MonthDataSource monthData;

    private HwCalendar todayCalendar;

    private int textColorInverse;

    private int textColorPrimary;

    private int textColorTertiary;

    private Drawable focusDrawable;

    private int firstDayOfWeek;

    private float circleRadius;

    /**
     * One entry per cell of a full six-by-seven grid, even when fewer rows are drawn.
     */
    private boolean[] inMonthFlags;

    /**
     * True for cells before today or more than two years after it; such cells are drawn faded.
     */
    private boolean[] outOfRangeFlags;

    /**
     * Mirrors columns when a touch is mapped to a day; drawing mirrors by alternateLayout instead.
     */
    private boolean rtlLayout;

    private boolean alternateLayout;

    private AlarmEventCallback dateListener;

    private HwCalendar selectedCalendar = new HwCalendar();

    /**
     * Julian day of the chosen cell; a cancelled gesture resets it to 0.
     */
    private int selectedIndex;

    /**
     * Position of the last touch-down, read on touch-up; both coordinates are reset to 0 once the
     * gesture ends.
     */
    private float touchX;

    private float touchY;

    private MonthViewAccessibilityHelper accessHelper;

    private boolean touchExplorationEnabled = false;

    /**
     * Rebuilt from scratch on every onDraw, in row-major order, so it describes the cells as last
     * drawn.
     */
    private ArrayList virtualViews = new ArrayList();

    private HwCalendar firstDayCalendar;

    private static final Typeface CHINESE_TYPEFACE = Typeface.create("HnChinese-medium",
            Typeface.NORMAL);

    public SingleMonthView(Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleMonthView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        // Both paddings come from the same dimension, so the grid is centred horizontally.
        super(context, attrs, defStyleAttr, 0);
        leftPadding = getResources().getDimension(R.dimen.dimen_24dp);
        rightPadding = leftPadding;
        this.context = context;
        todayCalendar = new HwCalendar();
        int accent = getResources().getColor(R.color.magic_accent,
                context.getTheme());
        textColorInverse = getResources().getColor(
                R.color.magic_text_primary_inverse, context.getTheme());
        textColorPrimary = getResources().getColor(
                R.color.magic_color_text_primary, context.getTheme());
        textColorTertiary = getResources().getColor(
                R.color.magic_color_text_tertiary, context.getTheme());
        int textColorSecondary = getResources().getColor(
                R.color.magic_color_text_secondary, context.getTheme());
        int cspSecondaryColor = getResources().getColor(
                R.color.magic_accent, context.getTheme());
        focusDrawable = getResources().getDrawable(R.drawable.ic_date_focus);
        focusDrawable.setTint(accent);
        Drawable hollowCircle = getResources().getDrawable(
                R.drawable.ic_date_hollow_circle_focus);
        hollowCircle = getResources().getDrawable(R.drawable.ic_date_hollow_circle_focus);
        hollowCircle.setTint(accent);
        float circleStrokeWidth = getResources().getDimension(R.dimen.dimen_2dp);
        circleRadius = getResources().getDimension(R.dimen.dimen_20dp);
        float hollowCircleRaduis = getResources().getDimension(
                R.dimen.magic_dimens_element_horizontal_xsmall);
        inMonthFlags = new boolean[42];
        outOfRangeFlags = new boolean[42];
        rtlLayout = DeskUtils.isRtlLanguageCompat();
        firstDayOfWeek = DeskUtils.getFirstDayOfWeek(this.context);
        alternateLayout = DeskUtils.isRtlScript(getContext());
        textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimension(
                R.dimen.magic_text_size_button1));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColorPrimary);
        textPaint.setTypeface(CHINESE_TYPEFACE);
        textPaint.setFontFeatureSettings("pnum");
        circlePaint = new Paint();
        circlePaint.setColor(accent);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        float diff = getResources().getDimension(R.dimen.dimen_1dp);
        circlePaint.setStrokeWidth(diff);
        // The helper is created here and again on attach, because detaching drops it.
        accessHelper = new MonthViewAccessibilityHelper(this, this);
        ViewCompat.setAccessibilityDelegate(this, accessHelper);
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration is read once at construction; later changes to accessibility settings
        // are not seen by onDraw.
        this.touchExplorationEnabled = accessibilityManager == null ? false
                : accessibilityManager.isEnabled()
                        && accessibilityManager.isTouchExplorationEnabled();
    }

    static HwCalendar getSelectedCalendar(SingleMonthView view) {
        return view.selectedCalendar;
    }

    static ArrayList getVirtualViews(SingleMonthView view) {
        return view.virtualViews;
    }

    static void setTouchX(SingleMonthView view, float eventX) {
        view.touchX = eventX;
    }

    static void setTouchY(SingleMonthView view, float eventY) {
        view.touchY = eventY;
    }

    /**
     * Linear search over the drawn cells; returns null when no cell has that id, for example
     * before the first draw.
     */
    static DayItem findDayById(SingleMonthView view, int virtualId) {
        ArrayList list = view.virtualViews;
        for (int index = 0; index < list.size(); index++) {
            if (((DayItem) list.get(index)).getVirtualId() == virtualId) {
                return (DayItem) list.get(index);
            }
        }
        Logger2.d(TAG, "not find the virtual view by id");
        return null;
    }

    static DayItem findDayAtPosition(SingleMonthView view, float eventX, float eventY) {
        return view.findDayAt(eventX, eventY);
    }

    /**
     * The dayItem argument is not used: the day comes from the stored touch coordinates, so
     * setTouchX and setTouchY must be called first.
     */
    static void performDayClick(SingleMonthView view, DayItem dayItem) {
        view.handleActionDown();
        ExploreByTouchHelper helper = view.accessHelper;
        if (helper != null) {
            helper.invalidateRoot();
        }
    }

    /**
     * Returns the first cell in row-major order whose touch bounds contain the point, so where
     * bounds overlap the earlier cell wins; null when none does.
     */
    @Nullable
    private DayItem findDayAt(float eventX, float eventY) {
        for (int index = 0; index < virtualViews.size(); index++) {
            if (((DayItem) virtualViews.get(index)).getBounds().contains((int) eventX,
                    (int) eventY)) {
                return (DayItem) virtualViews.get(index);
            }
        }
        Logger2.d(TAG, "not find the virtual view by position");
        return null;
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        if (accessHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    public void setDateListener(
            AlarmEventCallback
            callback) {
        dateListener = callback;
    }

    /**
     * When the listener reports the day as out of range, the month is kept but the day of month is
     * replaced by today's, and selectedCalendar follows that date. Without a listener no range
     * check is made.
     */
    public void setViewMonth(long day) {
        Logger2.d(TAG, "setViewMonth: " + day);
        viewMonth = new HwCalendar();
        viewMonth.setMillis(day);
        selectedCalendar.setMillis(day);
        HwCalendar todayCal = new HwCalendar();
        todayCal.setMillis(System.currentTimeMillis());
        if (null != dateListener) {
            AlarmPickerListener
            pickerListener = (AlarmPickerListener) dateListener;
            if (pickerListener.isOutOfRange(day)) {
                viewMonth.setMonthDay(todayCal.getMonthDay());
                viewMonth.normalize();
                selectedCalendar.setMillis(viewMonth.toMillis());
            }
        }
        selectedIndex = viewMonth.getJulianDay();
        monthData = new MonthDataSource(viewMonth.getYear(), viewMonth.getMonth(),
                viewMonth.getMonthDay(), this.firstDayOfWeek);
        int year = viewMonth.getYear();
        int month = viewMonth.getMonth();
        int dayOfWeek = this.firstDayOfWeek;
        HwCalendar calendar = new HwCalendar();
        calendar.setDate(1, month, year);
        int count = calendar.getDaysInMonth();
        // 1582年10月因历法切换只有21天
        if (calendar.getYear() == 1582 && calendar.getMonth() == 9) {
            count = 21;
        }
        // Example: with getWeekDay() returning 2 and firstDayOfWeek 1, offset is 2 and the first
        // row holds 5 days; a 31-day month leaves 26, and since 26 % 7 is 5, the month needs 26 /
        // 7 + 2 = 5 rows. With offset 0 and 28 days, 21 are left and 21 / 7 + 1 = 4 rows.
        int offset = calendar.getWeekDay() + 1 - dayOfWeek;
        if (offset < 0) {
            offset += 7;
        }
        int weekNumber = (7 - offset);
        count -= weekNumber;
        weekRowCount = (count % 7 == 0 ? (count / 7) + 1 : (count / 7) + 2);
        int firstDayOfMonth = this.monthData.getDayAt(0, 0);
        firstDayCalendar = new HwCalendar(TimeZone.getDefault().getID());
        // A top-left day of 1 means the grid starts on this month's first day; any other number
        // belongs to the previous month, so the month is stepped back by one.
        if (firstDayOfMonth == 1) {
            firstDayCalendar.setDate(firstDayOfMonth, viewMonth.getMonth(), viewMonth.getYear());
        } else {
            firstDayCalendar.setDate(firstDayOfMonth, viewMonth.getMonth() - 1, viewMonth
                    .getYear());
        }
        // The GMT offset is added and the fields are read back in the base time zone to get the
        // local calendar date. toJulianDay takes the month one-based, hence the +1.
        long firstPicker = firstDayCalendar.toMillis() + firstDayCalendar.getGmtOffset();
        HwCalendar tmp = new HwCalendar(HwCalendar.BASE_TIMEZONE);
        tmp.setMillis(firstPicker);
        firstDayOffset = HwCalendar.toJulianDay(tmp.getYear(), tmp.getMonth() + 1, tmp.getMonthDay());
        // Lower bound is today at local midnight; upper bound is the same date two years on, also
        // at midnight.
        Calendar firstTimeLine = new GregorianCalendar();
        firstTimeLine.set(Calendar.HOUR_OF_DAY, 0);
        firstTimeLine.set(Calendar.MINUTE, 0);
        firstTimeLine.set(Calendar.SECOND, 0);
        firstTimeLine.set(Calendar.MILLISECOND, 0);
        Calendar lastTimeLine = new GregorianCalendar(firstTimeLine.get(
                Calendar.YEAR) + 2, firstTimeLine.get(Calendar.MONTH),
                firstTimeLine.get(Calendar.DAY_OF_MONTH));
        lastTimeLine.set(Calendar.HOUR_OF_DAY, 0);
        lastTimeLine.set(Calendar.MINUTE, 0);
        lastTimeLine.set(Calendar.SECOND, 0);
        lastTimeLine.set(Calendar.MILLISECOND, 0);
        HwCalendar now = new HwCalendar();
        // Every one of the 42 cells is classified, in this order: before the lower bound, after
        // the upper bound, in another month, or in the shown month.
        for (int index = 0; index < 42; index++) {
            now.setJulianDay(firstDayOffset + index);
            if (now.toMillis() < firstTimeLine.getTimeInMillis()) {
                inMonthFlags[index] = false;
                outOfRangeFlags[index] = true;
            } else if (now.toMillis() > lastTimeLine.getTimeInMillis()) {
                inMonthFlags[index] = false;
                outOfRangeFlags[index] = true;
            } else if (now.getMonth() != viewMonth.getMonth()) {
                inMonthFlags[index] = false;
                outOfRangeFlags[index] = false;
            } else {
                inMonthFlags[index] = true;
                outOfRangeFlags[index] = false;
            }
        }
        // The row count may have changed, so both a new measure and a redraw are requested.
        this.requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (accessHelper == null) {
            accessHelper = new MonthViewAccessibilityHelper(this, this);
            ViewCompat.setAccessibilityDelegate(this, accessHelper);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        accessHelper = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Refreshed on every draw; handleActionDown also uses this calendar as scratch space.
        todayCalendar.setMillis(System.currentTimeMillis());
        if (!virtualViews.isEmpty()) {
            virtualViews.clear();
        }
        for (int row = 0; row < weekRowCount; row++) {
            for (int column = 0; column < 7; column++) {
                int day = (column + row * 7);
                int dayNumber = this.monthData.getDayAt(row, column);
                boolean vrSupported = DeskUtils.vrSupported;
                NumberFormat numberFormat = NumberFormat.getIntegerInstance();
                numberFormat.setGroupingUsed(false);
                String dayStr = numberFormat.format(dayNumber);
                // Mirroring by alternateLayout puts column 0 at the right edge: the cell centre
                // sits at leftPadding plus half a column plus the column offset.
                float posx = (alternateLayout ? 6 - column : column) * this.columnWidth
                        + this.columnWidth / 2 + leftPadding;
                float posy = row * this.rowHeight + this.rowHeight / 2;
                // The selected day gets the focus circle and inverse text colour. It is matched by
                // Julian day, so it can fall in a leading or trailing cell of another month.
                if (viewMonth.getJulianDay() == firstDayOffset + day) {
                    textPaint.setColor(textColorInverse);
                    int dateIndex = viewMonth.getJulianDay();
                    selectedCalendar.setJulianDay(dateIndex);
                    float circleLeft = posx - circleRadius;
                    float circleTop = posy - circleRadius;
                    float circleRight = posx + circleRadius;
                    float circleBottom = posy + circleRadius;
                    focusDrawable.setBounds((int) circleLeft,
                            (int) circleTop, (int) circleRight, (int) circleBottom);
                    focusDrawable.draw(canvas);
                } else if (inMonthFlags[day]) {
                    textPaint.setColor(textColorPrimary);
                } else {
                    if (outOfRangeFlags[day]) {
                        // setColor replaces the whole colour including alpha, so the faded alpha
                        // of 19 set here does not carry over to later cells.
                        textPaint.setColor(textColorPrimary);
                        textPaint.setAlpha(19);
                    } else {
                        textPaint.setColor(textColorTertiary);
                    }
                }
                Paint paint = this.textPaint;
                Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
                if (paint != null) {
                    fontMetrics = paint.getFontMetrics();
                }
                // Centres the glyphs on posy: with top -30 and bottom 8, the baseline is (8 + 30)
                // / 2 + posy - 8, that is posy + 11.
                float textY = (fontMetrics.bottom - fontMetrics.top) / 2 + posy - fontMetrics.bottom;
                canvas.drawText(dayStr, posx, textY, this.textPaint);
                // The hit area is a fixed 160 by 160 pixel box around the text, independent of the
                // column width, and serves both findDayAt and the accessibility helper.
                Rect touchRect = new Rect((int) posx - 80, (int) textY - 100,
                        (int) posx + 80, (int) textY + 60);
                DateFormat dateFormat =
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                HwCalendar test = new HwCalendar();
                test.setJulianDay(firstDayOffset + day);
                // The virtual id is the cell's Julian day, and the description is the date as
                // yyyy-MM-dd.
                DayItem dayItem = new DayItem(firstDayOffset + day, touchRect,
                        dateFormat.format(new Date(test.toMillis())));
                virtualViews.add(dayItem);
            }
        }
        boolean isEnable = this.touchExplorationEnabled;
        if (isEnable) {
            ExploreByTouchHelper accessHelper = this.accessHelper;
            if (accessHelper != null) {
                accessHelper.invalidateRoot();
            }
        }
    }

    /**
     * Example: width 1080 with 72 padding on each side gives (1080 - 144) / 7, about 133.7 per
     * column. The row height spreads the full height over the rows set by setViewMonth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        this.columnWidth = ((float) (width) - leftPadding
                - rightPadding) / 7;
        int height = getMeasuredHeight();
        this.rowHeight = (float) height / this.weekRowCount;
    }

    /**
     * Maps the stored touch point to a Julian day: row = y / rowHeight and column = (x -
     * leftPadding) / columnWidth, with the column mirrored under RTL. A point outside the grid
     * leaves colum at -1, which makes day negative so nothing is selected. Example: rowHeight 100,
     * y 250 and a column of 3 give day 2 * 7 + 3 = 17, the eighteenth cell.
     */
    private void handleActionDown() {
        Logger2.d(TAG, "onActionDown");
        float eventX = touchX;
        float eventY = touchY;
        int row = (int) (eventY / this.rowHeight);
        int colum = -1;
        if (row < 6) {
            int column = (int) ((eventX - this.leftPadding) / this.columnWidth);
            if (this.rtlLayout) {
                column = (6 - column);
            }
            if (column >= 0 && column < 7) {
                colum = (row * 7 + this.firstDayOffset + column);
            }
        }
        int day = (colum - this.firstDayOffset);
        if (day >= 0 && day < this.inMonthFlags.length) {
            if (null != dateListener) {
                selectedIndex = colum;
                HwCalendar calendarDate = todayCalendar;
                calendarDate.setJulianDay(colum);
                AlarmPickerListener
                callback = (AlarmPickerListener)dateListener;
                // Out-of-range taps are dropped. Only a date earlier than now shows the toast;
                // dates beyond the upper bound are ignored silently.
                if(callback.isOutOfRange(calendarDate.toMillis())) {
                    if (calendarDate.toMillis() < System.currentTimeMillis()) {
                        Toast.makeText(context, R.string.overflow_date_limit,
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // setViewMonth re-lays out the grid around the chosen day. Only year, month and
                // day are written into the picker's current date, so its time fields stay as they
                // were.
                setViewMonth(calendarDate.toMillis());
                Calendar dateToStore = new GregorianCalendar();
                dateToStore.setTimeInMillis(calendarDate.toMillis());
                selectedCalendar.setMillis(dateToStore.getTimeInMillis());
                CustomHwDateAndTimePicker customPicker = ((CustomHwDateAndTimePicker)callback
                        .target);
                CustomHwDateAndTimePicker.getCurrentDate(customPicker).set(Calendar.YEAR,
                        dateToStore.get(Calendar.YEAR));
                CustomHwDateAndTimePicker.getCurrentDate(customPicker).set(Calendar.MONTH,
                        dateToStore.get(Calendar.MONTH));
                CustomHwDateAndTimePicker.getCurrentDate(customPicker).set(Calendar.DATE,
                        dateToStore.get(Calendar.DAY_OF_MONTH));

                Logger2.d("DateTimePkr", " mCurrentDate: " + CustomHwDateAndTimePicker
                        .getCurrentDate(customPicker).getTimeInMillis());
                CustomHwDateAndTimePicker.updateArrowStates(customPicker);
                CustomHwDateAndTimePicker.updateDateText(customPicker);
                CustomHwDateAndTimePicker.updateMonthViewSwitcher(customPicker);
                // Tells the accessibility service which cell was clicked, looked up by the
                // touch-down point.
                if (accessHelper != null) {
                    DayItem virtualView = this.findDayAt(touchX, touchY);
                    if (virtualView != null) {
                        accessHelper.invalidateVirtualView(virtualView.getVirtualId());
                        accessHelper.sendEventForVirtualView(virtualView.getVirtualId(),
                                AccessibilityEvent.TYPE_VIEW_CLICKED);
                    }
                }
            }
            invalidate();
        }
    }

    /**
     * Returns true for every action so the view keeps receiving the gesture. The day is chosen on
     * ACTION_UP but from the ACTION_DOWN coordinates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                this.touchX = event.getX();
                this.touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                handleActionDown();
                // This lookup uses the up position. The extra click event is sent only while touch
                // exploration is on and a cell lies under that point.
                DayItem virtualView = this.findDayAt(event.getX(), event.getY());
                AccessibilityManager accessibilityManager = getContext().getSystemService(
                        AccessibilityManager.class);
                if (virtualView != null && accessibilityManager != null
                        && accessibilityManager.isTouchExplorationEnabled()) {
                    AccessibilityEvent viewevent = AccessibilityEvent.obtain(
                            AccessibilityEvent.TYPE_VIEW_CLICKED);
                    viewevent.setPackageName(getContext().getPackageName());
                    viewevent.setClassName(DayItem.class.getName());
                    viewevent.setSource(this, virtualView.getVirtualId());
                    viewevent.getText().add(virtualView.getDescription());
                    getParent().requestSendAccessibilityEvent(this, viewevent);
                }
                invalidate();
                if (accessHelper != null) {
                    accessHelper.invalidateRoot();
                }
                touchX = 0.0f;
                touchY = 0.0f;
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger2.d(TAG, "onActionCancel");
                if (0 != selectedIndex) {
                    selectedIndex = 0;
                    invalidate();
                }
                touchX = 0.0f;
                touchY = 0.0f;
                break;
            default:
                break;
        }
        return true;
    }
}
