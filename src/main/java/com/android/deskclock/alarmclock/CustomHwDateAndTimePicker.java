/*
 * Shows a month-grid date picker for an alarm, with a month-and-year title, two arrows that step
 * the month, and a year-month-day spinner view that updateViewStatus can swap in for the grid. The
 * constructor inflates the layout, seeds currentDate from AlarmTimePickerDialog's selected time,
 * wires the arrows, month switcher and listeners, and sizes the content area. currentDate is the
 * shared working value: month switching, setDate and state restore write it, and checkTimeOverflow
 * then pushes a value earlier than the current hour forward to today or tomorrow. After each
 * change the title, arrow states and switcher swipe limits are recomputed from it. Arrows and
 * swiping stop at the current month and at the same month two years ahead.
 */
package com.android.deskclock.alarmclock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.hwdateandtimepicker.utils.HwUtils;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import util.DateCalendar;
import app.util3.DeskUtils;
import app.util3.Logger2;

public class CustomHwDateAndTimePicker extends FrameLayout {
    private static final String TAG = "DateTimePkr";
    /**
     * The two values viewStatus takes: 0 shows the month grid with arrows, 2 the spinner view;
     * toggleViewStatus flips between them and updateViewStatus only logs other values.
     */
    private static final int VIEW_STATUS_DATE = 0;
    private static final int VIEW_STATUS_YEAR_MONTH_DAY = 2;
    /**
     * Abbreviated month plus year with no day, used for the title after each change of
     * currentDate.
     */
    private static final int YEAR_MONTH_FLAGS =
            DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH;
    public static boolean debugEnabled;
    /**
     * Captured during construction from getContext(); resources, formatting and toasts all go
     * through it.
     */
    private final Context context = getContext();
    /**
     * Set only through setDate with a non-null callback; while null, refreshDisplay does not
     * resync and updateContentHeight does not re-measure the dialog.
     */
    private AlarmTimePickerDialog callback;
    /**
     * Created in onAttachedToWindow; until then dispatchTouchEvent passes each event straight to
     * the children.
     */
    private GestureDetector gestureDetector;
    private DateCalendar calendarHelper;
    /**
     * Set to currentDate after each month switch and exposed through getTempCalendarHelper.
     */
    private DateCalendar tempCalendarHelper;
    private View dateLayout;
    private View yearMonthLayout;
    private View selectContentLayout;
    private MonthPicker monthPicker;
    private HwTextView dateTitleText;
    private HwImageView triangleView;
    private MonthViewSwitcher monthViewSwitcher;
    private LinearLayout rootLayout;
    /**
     * baseCalendar and defaultCalendar act as scratch calendars: setMinDate and setMaxDate
     * overwrite both with the bound being set.
     */
    private GregorianCalendar baseCalendar;
    /**
     * The picker's working value; the display, bound checks and saved state all read it.
     */
    private GregorianCalendar currentDate;
    private GregorianCalendar defaultCalendar;
    /**
     * The constructor sets these to 1 January of year 1 and 31 December of year 5000, and
     * currentDate is clamped into them.
     */
    private GregorianCalendar maxDate;
    private GregorianCalendar minDate;
    /**
     * Set only through setSelectedDate; it is not derived from currentDate and setLocale does not
     * rebuild it.
     */
    private GregorianCalendar selectedDate;
    private Locale locale;
    private View monthTitle;
    private View dateMonthYearLayout;
    private final View dateSelector;
    private View arrowRight;
    private View arrowLeft;
    /**
     * Alpha given to a disabled arrow, read from the magic_disabled_alpha resource.
     */
    private float disabledAlpha;
    /**
     * Pixel height of the grid area: six 40dp rows plus one header or line height, computed once
     * in the constructor.
     */
    private float contentHeight;
    /**
     * Backs isEnabled; setEnabled updates it before calling the superclass.
     */
    private boolean enabledFlag = true;
    private boolean selectable;
    private int viewStatus = VIEW_STATUS_DATE;

    public CustomHwDateAndTimePicker(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHwDateAndTimePicker(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        int layoutType = 0;
        new ArrayList<>(4);
        Context pickerContext = super.getContext();
        // Must run first: the calendar fields are still null here, and setLocale creates
        // currentDate, defaultCalendar, baseCalendar, minDate and maxDate through copyCalendar, so
        // every later calendar use depends on it.
        setLocale(Locale.getDefault());
        LayoutInflater inflater = (LayoutInflater) pickerContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            layoutType = R.layout.custom_date_time_picker_layout;
            inflater.inflate(layoutType, this, true);
            rootLayout = findViewById(R.id.picker_root);
            // Seeds the picker with the time already chosen in the dialog.
            currentDate.setTimeInMillis(AlarmTimePickerDialog.getSelectedTimeMillis());
            baseCalendar.clear();
            // Here 1 is the year, not a field index, so after clear() the lower bound is midnight
            // on 1 January of year 1.
            baseCalendar.set(1, Calendar.JANUARY, 1);
            long minDate = baseCalendar.getTimeInMillis();
            setMinDate(minDate);
            baseCalendar.clear();
            baseCalendar.set(5000, Calendar.DECEMBER, 31);
            long maxDate = baseCalendar.getTimeInMillis();
            setMaxDate(maxDate);
            GregorianCalendar calendar1 = new GregorianCalendar();
            calendar1.setTimeInMillis(currentDate.getTimeInMillis());
            // callback is still null, so refreshDisplay only runs checkTimeOverflow, which may
            // move currentDate forward and show the toast. setDate then passes currentDate to
            // itself; the month views, spinner and title are not found yet, so only its overflow
            // check takes effect.
            refreshDisplay();
            setDate(currentDate, null);

        }
        // Sets the same bounds again through defaultCalendar; afterwards minDate and maxDate hold
        // the bounds, and baseCalendar and defaultCalendar hold the maximum, set last.
        defaultCalendar.clear();
        defaultCalendar.set(1, Calendar.JANUARY, 1);
        long minDate = defaultCalendar.getTimeInMillis();
        setMinDate(minDate);
        defaultCalendar.clear();
        defaultCalendar.set(5000, Calendar.DECEMBER, 31);
        long maxDate = defaultCalendar.getTimeInMillis();
        setMaxDate(maxDate);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; set(year, month, day) leaves the
        // hour and minute in place before the clamp below.
        int year = currentDate.get(1);
        int month = currentDate.get(2);
        int day = currentDate.get(5);
        currentDate.set(year, month, day);
        if (currentDate.before(this.minDate)) {
            currentDate.setTimeInMillis(this.minDate.getTimeInMillis());
        } else if (this.currentDate.after(this.maxDate)) {
            this.currentDate.setTimeInMillis(this.maxDate.getTimeInMillis());
        } else {
            Log.w(TAG, "normal date");
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height taken from the content.
        FrameLayout.LayoutParams rootLayoutParam = new FrameLayout.LayoutParams(-1, -2);
        rootLayoutParam.setMargins(0, 0, 0, 0);
        this.rootLayout.setLayoutParams(rootLayoutParam);
        float disableAlphaLoader1 = this.context.getResources().getFloat(R.dimen.magic_disabled_alpha);
        this.disabledAlpha = disableAlphaLoader1;
        DateCalendar calendarHelperLoader = new DateCalendar();
        this.calendarHelper = calendarHelperLoader;
        Resources resources = this.context.getResources();
        float density = resources.getDisplayMetrics().density;
        // Six rows of 40dp each. Example: at density 3.0 a row is 120px and the six rows total
        // 720px.
        int MIN_SELECT_VIEW_HEIGHT = 40;
        float selectViewHeight = MIN_SELECT_VIEW_HEIGHT * density;
        float minRawHeight = selectViewHeight * 6.0F;
        // temp1 becomes 1 in portrait and 0 otherwise; in portrait the header label height
        // replaces the line height below.
        int temp1 = this.context.getResources().getConfiguration().orientation;
        if (temp1 == Configuration.ORIENTATION_PORTRAIT) {
            temp1 = 1;
        } else {
            temp1 = 0;
        }
        Resources temp2 = this.context.getResources();
        int MONTH_VIEW_HEADER_LABEL_VIEW_HEIGHT = R.dimen.month_view_header_label_view_height;
        int headerHeight = (int) temp2.getDimension(MONTH_VIEW_HEADER_LABEL_VIEW_HEIGHT);
        Resources temp4 = this.context.getResources();
        int DIMEN_LINE_MAX_HEIGHT = R.dimen.line_max_height;
        boolean TABLET_CHARACTERISTIC = DeskUtils.isTabletCharacteristic();
        // Tablets read the 24dp dimension instead of line_max_height, unless portrait overrides
        // it.
        if (TABLET_CHARACTERISTIC) {
            temp4 = this.context.getResources();
            DIMEN_LINE_MAX_HEIGHT = R.dimen.dimen_24dp;
        }
        int maxLineHeight = (int) temp4.getDimension(DIMEN_LINE_MAX_HEIGHT);
        if (temp1 != 0) {
            maxLineHeight = headerHeight;
        }
        // Example: 720px of rows plus a 48px header gives a contentHeight of 768px;
        // updateViewStatus and updateContentHeight reuse this value.
        this.contentHeight = minRawHeight + maxLineHeight;
        View viewLoader = findViewById(R.id.month_view_date_picker_layout);
        this.dateLayout = viewLoader;
        View startLayout = findViewById(R.id.year_month_picker_layout);
        this.yearMonthLayout = startLayout;

        View contentLayout = findViewById(R.id.select_content_layout);
        this.selectContentLayout = contentLayout;
        // The grid area gets the computed height straight away, so the first layout already uses
        // it.
        if (this.selectContentLayout != null) {
            ViewGroup.LayoutParams params = this.selectContentLayout.getLayoutParams();
            params.height = (int) this.contentHeight;
            selectContentLayout.setLayoutParams(params);
        }
        int DATE_MONTH_YEAR_TITLE_TEXT = R.id.date_month_year_text;
        HwTextView textViewLoader1 = findViewById(DATE_MONTH_YEAR_TITLE_TEXT);
        this.dateTitleText = textViewLoader1;
        // Myanmar text gets a smaller 12sp title.
        if (DeskUtils.isMyanmarLocale(this.context)) {
            this.dateTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        }
        layoutType = R.id.triangle_view;
        HwImageView imageViewLoader = findViewById(layoutType);
        this.triangleView = imageViewLoader;
        layoutType = R.id.month_title;
        View monthTitleView = findViewById(layoutType);
        this.monthTitle = monthTitleView;
        View monthAndYear = findViewById(R.id.date_month_year_layout);
        this.dateMonthYearLayout = monthAndYear;
        View arrowLeftView = findViewById(R.id.arrow_left);
        this.arrowLeft = arrowLeftView;
        View arrowRightView = findViewById(R.id.arrow_right);
        this.arrowRight = arrowRightView;
        // Wired only when both arrows exist; in right-to-left scripts the two icons trade places.
        if (arrowLeft != null && arrowRight != null) {
            boolean isRtlMode = DeskUtils.isRtlScript(getContext());
            HwImageView temp11 = findViewById(R.id.arrow_left_icon);
            HwImageView temp12 = findViewById(R.id.arrow_right_icon);
            int ICON_LEFT = R.drawable.ic_next;
            int ICON_RIGHT = R.drawable.ic_back_1;
            temp11.setImageResource(isRtlMode ? ICON_LEFT : ICON_RIGHT);
            temp12.setImageResource(isRtlMode ? ICON_RIGHT : ICON_LEFT);
            // Runs before the listeners are set, so an arrow starts disabled when currentDate
            // already sits at the current month or the two-year limit.
            updateArrowStates();
            arrowLeft.setOnClickListener(new AlarmOnClickListener(1, this));
            arrowRight.setOnClickListener(new PickerClickListener(this));
        }
        String dateTime1 = DateUtils.formatDateTime(this.context, this.currentDate.getTimeInMillis(), YEAR_MONTH_FLAGS);
        TextView monthandyearTextView = this.dateTitleText;
        monthandyearTextView.setText(dateTime1);
        // Starts at 180 degrees; animateTriangle turns it from here when the spinner view opens.
        this.triangleView.setRotation(180.0F);
        MonthPicker monthPicker = findViewById(R.id.month_picker);
        this.monthPicker = monthPicker;
        // Clicks on the month-year title go to an AlarmSwitchClickListener created with 2.
        layoutType = 2;
        View view2 = this.dateMonthYearLayout;
        view2.setOnClickListener(new AlarmSwitchClickListener(layoutType, this));
        HeaderLabelView headerLabelView = findViewById(R.id.month_headerLabelView);
        headerLabelView.setFocusable(false);
        headerLabelView.refreshLayout();
        MonthViewSwitcher monthViewSwitcher = findViewById(R.id.month_view_switcher);
        this.monthViewSwitcher = monthViewSwitcher;
        this.monthViewSwitcher.setPicker(this);
        MonthViewSwitcher temp22 = this.monthViewSwitcher;
        MonthViewSupplier monthViewSupplier = new MonthViewSupplier(this.context);
        temp22.setAdapter(monthViewSupplier);
        MonthViewSwitcher temp23 = this.monthViewSwitcher;
        // The visible month view shows currentDate's month.
        SingleMonthView currentMonthView = (SingleMonthView) temp23.getChildAt(temp23.currentIndex);
        long time = this.currentDate.getTimeInMillis();
        currentMonthView.setViewMonth(time);
        monthViewSwitcher = this.monthViewSwitcher;
        SingleMonthView index = (SingleMonthView) monthViewSwitcher.getChildAt(monthViewSwitcher.currentIndex);
        AlarmPickerListener listener2 = new AlarmPickerListener(this);
        index.setDateListener(listener2);
        Calendar calendar = Calendar.getInstance();
        long time2 = this.currentDate.getTimeInMillis();
        calendar.setTimeInMillis(time2);
        // The waiting off-screen view gets the neighbouring month: one month back in a
        // right-to-left locale, one month ahead otherwise.
        if (DeskUtils.isRtlLocale()) {
            layoutType = -1;
            calendar.add(2, layoutType);
        } else {
            calendar.add(2, 1);
        }
        SingleMonthView child2 = (SingleMonthView) this.monthViewSwitcher.getNextView();
        long timeInMillis = calendar.getTimeInMillis();
        child2.setViewMonth(timeInMillis);
        // Needs both month views set; at either bound it removes the waiting view and limits the
        // swipe direction.
        updateMonthViewSwitcher();
        // switchMonth writes this helper on each month change, so it must exist before any arrow
        // or swipe can fire.
        DateCalendar tempLoader = new DateCalendar();
        this.tempCalendarHelper = tempLoader;

        MonthViewSwitcher temp32 = this.monthViewSwitcher;
        temp32.setListener(new DateTimePickerListenerA(this));
        View dateSelectorView = findViewById(R.id.date_selector);
        this.dateSelector = dateSelectorView;
        View view3 = this.dateSelector;
        int var = View.VISIBLE;
        view3.setVisibility(var);
        Context temp35 = this.context;
        int arrowUp = R.drawable.icsvg_public_arrowup_bold;
        Drawable dropUpArrow = temp35.getDrawable(arrowUp);
        Context temp38 = this.context;
        int arrowDown = R.drawable.icsvg_public_arrowdown_bold;
        Drawable dropDownArrow = temp38.getDrawable(arrowDown);
        Context temp312 = this.context;
        int colorTemp = R.color.magic_color_quaternary;
        int dropUpAndDownArrowColor = temp312.getColor(colorTemp);
        // Both arrow drawables take the same quaternary colour when they load.
        if (dropUpArrow != null) {
            dropUpArrow.setTint(dropUpAndDownArrowColor);
        }

        if (dropDownArrow != null) {
            dropDownArrow.setTint(dropUpAndDownArrowColor);
        }
        // Sets the title from the final currentDate, after any clamping above.
        updateDateText();
        // Posted to run on the UI queue after the constructor returns, so the title announced is
        // the one just set.
        Runnable runnable = () -> announceDateTitle(this);
        post(runnable);
    }

    public final void setSelectedDate(GregorianCalendar calendar) {
        // A null argument leaves the selection as it was.
        if (calendar == null) {
            return;
        }
        // The same calendar object is kept, not a copy, so zeroing its seconds and milliseconds
        // also changes the caller's calendar.
        this.selectedDate = calendar;
        this.selectedDate.set(Calendar.SECOND, 0);
        this.selectedDate.set(Calendar.MILLISECOND, 0);
        refreshDisplay();

    }

    /**
     * Runs the overflow check, raises accessibility event type 4 (TYPE_VIEW_SELECTED), and once a
     * callback is known pushes currentDate back through setDate so the month view, spinner and
     * title follow it.
     */
    private void refreshDisplay() {
        checkTimeOverflow();
        sendAccessibilityEvent(4);
        int flags = 22;
        if (!HwUtils.isChineseRegion(context)) {
            flags = 32790;
        }
        Context context = this.context;
        long time = this.currentDate.getTimeInMillis();
        String dateText = DateUtils.formatDateTime(context, time, flags);
        AlarmTimePickerDialog dateTimePickerDialog = this.callback;
        if (dateTimePickerDialog != null) {
            int year = getYear();
            int month = getMonth();
            int day = getDayOfMonth();
            GregorianCalendar calendar = this.currentDate;
            if (calendar != null) {
                // Passing currentDate with the stored callback repeats the overflow check and
                // leaves the callback unchanged.
                setDate(calendar, dateTimePickerDialog);
            }
        }

    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    /**
     * Landscape phones give the spinner a top margin; elsewhere it sits centred with no margin.
     * The cast needs the spinner's parent to use FrameLayout.LayoutParams.
     */
    private void updateMonthPickerLayout() {
        MonthPicker monthPicker = this.monthPicker;
        if (monthPicker == null) {
            return;
        }
        LayoutParams params = (LayoutParams) monthPicker.getLayoutParams();
        if (DeskUtils.isLandscapeExcludingFoldable(context)) {
            int TopMargin = (int) getResources().getDimension(R.dimen.magic_dimens_element_vertical_middle_2);
            params.topMargin = TopMargin;
        } else {
            params.topMargin = 0;
            params.gravity = Gravity.CENTER;
        }
        monthPicker.setLayoutParams(params);
        monthPicker.updateSpinnerLayout();
    }

    /**
     * A date change and a selection both only refresh the title and show the selector.
     */
    public final void onDateChanged() {
        updateDateText();
    }

    public final void onDateSelected() {
        updateDateText();
    }

    public final void onCheckOverflow() {
        checkTimeOverflow();
    }

    /**
     * Left is disabled while currentDate is in the current month or earlier, right once it reaches
     * the month two years ahead; the first test wins, and both stay enabled in between.
     */
    private void updateArrowStates() {
        if (isBeforeCurrentMonth()) {
            setArrowEnabled(arrowLeft, false);
            setArrowEnabled(arrowRight, true);
        } else if (isAfterMaxMonth()) {
            setArrowEnabled(arrowLeft, true);
            setArrowEnabled(arrowRight, false);
        } else {
            setArrowEnabled(arrowLeft, true);
            setArrowEnabled(arrowRight, true);
        }
    }

    /**
     * Acts only on a non-null locale that differs from the stored one. Each calendar is rebuilt in
     * that locale at the same instant; a null calendar, as on the first call from the constructor,
     * becomes a new one at the current time.
     */
    private void setLocale(Locale locale) {
        if (locale != null && !locale.equals(this.locale)) {
            this.locale = locale;
            currentDate = copyCalendar(currentDate, locale);
            defaultCalendar = copyCalendar(defaultCalendar, locale);
            baseCalendar = copyCalendar(baseCalendar, locale);
            minDate = copyCalendar(minDate, locale);
            maxDate = copyCalendar(maxDate, locale);
        }
    }

    /**
     * Also overwrites baseCalendar and defaultCalendar with the bound; a later currentDate is
     * pulled down to maxDate.
     */
    private void setMaxDate(long maxDate) {
        baseCalendar.setTimeInMillis(maxDate);
        defaultCalendar.setTimeInMillis(maxDate);
        this.maxDate.setTimeInMillis(maxDate);
        if (this.currentDate.after(this.maxDate)) {
            this.currentDate.setTimeInMillis(this.maxDate.getTimeInMillis());
        }

    }

    /**
     * Also overwrites baseCalendar and defaultCalendar with the bound; an earlier currentDate is
     * pulled up to minDate.
     */
    private void setMinDate(long minDate) {
        baseCalendar.setTimeInMillis(minDate);
        defaultCalendar.setTimeInMillis(minDate);
        this.minDate.setTimeInMillis(minDate);
        if (this.currentDate.before(this.minDate)) {
            this.currentDate.setTimeInMillis(this.minDate.getTimeInMillis());
        }

    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event == null) {
            return true;
        }
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    protected final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }
        GestureDetector doubleTapDetector = gestureDetector;
        if (doubleTapDetector != null) {
            if (doubleTapDetector.onTouchEvent(event)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabledFlag;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Built on the application context and created anew on each attach.
        gestureDetector = new GestureDetector(getContext().getApplicationContext(), new DoubleTapListener());
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        Locale locale = newConfig.locale;
        setLocale(locale);
        updateMonthPickerLayout();
        updateContentHeight();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event == null) {
            return;
        }
        super.onPopulateAccessibilityEvent(event);
        Context context = this.context;
        long time = this.currentDate.getTimeInMillis();
        // Adds the date with its year, so screen readers hear the chosen day and not just the
        // month-year title.
        String dateText = DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        event.getText().add(dateText);
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof CustomHwDateAndTimePicker$SavedState) {
            CustomHwDateAndTimePicker$SavedState savedState = (CustomHwDateAndTimePicker$SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            int year = CustomHwDateAndTimePicker$SavedState.getYear(savedState);
            int month = CustomHwDateAndTimePicker$SavedState.getMonth(savedState);
            int day = CustomHwDateAndTimePicker$SavedState.getDay(savedState);
            int hour = CustomHwDateAndTimePicker$SavedState.getHour(savedState);
            int minute = CustomHwDateAndTimePicker$SavedState.getMinute(savedState);
            Calendar calendar = this.currentDate;
            if (calendar != null) {
                calendar.set(year, month, day, hour, minute);
                checkTimeOverflow();
            }
        }
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        GregorianCalendar calendar = this.currentDate;
        return new CustomHwDateAndTimePicker$SavedState(parcelable, calendar);
    }

    /**
     * Returns the stored object itself; null until setSelectedDate is called.
     */
    public final GregorianCalendar getSelectedDate() {
        return this.selectedDate;
    }

    /**
     * Field 5 is DAY_OF_MONTH.
     */
    public final int getDayOfMonth() {
        int day = this.currentDate.get(5);
        return day;
    }

    /**
     * Field 2 is MONTH, zero-based, so January is 0.
     */
    public final int getMonth() {
        int month = this.currentDate.get(2);
        return month;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (this.enabledFlag == enabled) {
            return;
        }
        this.enabledFlag = enabled;
        super.setEnabled(enabled);
    }

    /**
     * Returns -1 when currentDate is null.
     */
    public final long getCurrentTimeMillis() {
        Calendar calendar = this.currentDate;
        if (calendar == null) {
            return -1;
        }

        return calendar.getTimeInMillis();
    }

    public final int getYear() {
        int year = this.currentDate.get(1);
        return year;
    }

    /**
     * Copies date's year, month, day, hour and minute into currentDate, keeping its seconds, then
     * runs the overflow check. The month view, spinner and title are then set from the argument
     * date. A null date changes none of this; a null callback keeps the one already stored.
     */
    public final void setDate(GregorianCalendar date, AlarmTimePickerDialog callback) {
        if (date != null) {
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH);
            int day = date.get(Calendar.DATE);
            int hour = date.get(Calendar.HOUR_OF_DAY);
            int minute = date.get(Calendar.MINUTE);
            Calendar calendar = this.currentDate;
            if (calendar != null) {
                calendar.set(year, month, day, hour, minute);
                checkTimeOverflow();
            }
            // Each view is checked for null because the constructor calls this before any of them
            // are found.
            if (monthViewSwitcher != null) {
                View view = monthViewSwitcher.getChildAt(monthViewSwitcher.currentIndex);
                if (view != null) {
                    SingleMonthView monthView = (SingleMonthView) monthViewSwitcher.getChildAt(monthViewSwitcher.currentIndex);
                    monthView.setViewMonth(date.getTimeInMillis());
                }

            }
            MonthPicker monthPicker = this.monthPicker;
            if (monthPicker != null) {
                monthPicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            }
            TextView dateText = dateTitleText;
            if (dateText != null) {
                GregorianCalendar calendar2 = date;
                long time = calendar2.getTimeInMillis();
                String date2 = DateUtils.formatDateTime(context, time, YEAR_MONTH_FLAGS);
                dateText.setText(date2);
            }

        }
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * Moves currentDate one month forward or back and animates the switcher to the waiting view,
     * which is loaded with the new month. A target month earlier than now is replaced by the
     * current time passed through clampToRange, so a step back into the past lands on the present.
     */
    private void switchMonth(boolean isNext) {
        if (this.monthViewSwitcher == null) {
            return;
        }
        View view = this.monthViewSwitcher.getNextView();
        if (view == null) {
            return;
        }
        SingleMonthView monthView = (SingleMonthView) view;
        long time = this.currentDate.getTimeInMillis();
        this.calendarHelper.setTimeInMillis(time);


        int offset = 1;
        if (!isNext) {
            offset = -1;
        }
        int month = this.currentDate.get(2);
        int year = this.currentDate.get(1);
        // Called with day 1, the shifted month and the year; at year ends month + offset reaches
        // 12 or -1 and DateCalendar receives it as is.
        this.calendarHelper.setDate(1, month + offset, year);
        if (this.calendarHelper.getTimeInMillis() < System.currentTimeMillis()) {
            this.calendarHelper.setTimeInMillis(System.currentTimeMillis());
            this.calendarHelper.clampToRange();
        }
        long time1 = this.calendarHelper.getTimeInMillis();
        // currentDate takes the helper's full instant, including its time of day.
        this.currentDate.setTimeInMillis(time1);

        long time2 = calendarHelper.getTimeInMillis();
        monthView.setViewMonth(time2);
        long time3 = this.currentDate.getTimeInMillis();
        // Keeps tempCalendarHelper equal to the new currentDate.
        this.tempCalendarHelper.setTimeInMillis(time3);

        SingleMonthView child2 = (SingleMonthView) this.monthViewSwitcher.getNextView();
        AlarmPickerListener listener = new AlarmPickerListener(this);
        child2.setDateListener(listener);
        // Left to right, moving forward calls showNext; in a right-to-left script the comparison
        // flips, so moving forward calls showPrevious and the animation runs the other way.
        if (DeskUtils.isRtlScript(context) != isNext) {
            monthViewSwitcher.showNext();
        } else {
            monthViewSwitcher.showPrevious();
        }
        String dateText = DateUtils.formatDateTime(context, currentDate.getTimeInMillis(), YEAR_MONTH_FLAGS);
        dateTitleText.setText(dateText);
        updateDateText();
        // Recomputed from the new month, so the step that reaches a bound disables that arrow.
        updateArrowStates();

    }

    /**
     * Also makes dateSelector visible on each call.
     */
    private void updateDateText() {
        String dateText = DateUtils.formatDateTime(context, currentDate.getTimeInMillis(), YEAR_MONTH_FLAGS);
        dateTitleText.setText(dateText);

        dateSelector.setVisibility(View.VISIBLE);

    }

    /**
     * At the current month the swipe direction becomes 1 in right-to-left scripts and 2 otherwise,
     * and at the two-year limit the reverse; both cases remove the waiting neighbour view. Between
     * the bounds direction 0 is set.
     */
    private void updateMonthViewSwitcher() {
        if (isBeforeCurrentMonth()) {
            monthViewSwitcher.setSwipeDirection(DeskUtils.isRtlScript(context) ? 1 : 2);
            monthViewSwitcher.removeView(monthViewSwitcher.getNextView());
        } else if (isAfterMaxMonth()) {
            monthViewSwitcher.setSwipeDirection(DeskUtils.isRtlScript(context) ? 2 : 1);
            monthViewSwitcher.removeView(monthViewSwitcher.getNextView());
        } else {
            monthViewSwitcher.setSwipeDirection(0);
        }
    }

    /**
     * Switches between the month grid (0) and the spinner view (2), records the new status, and
     * always ends by recomputing the content height.
     */
    private void updateViewStatus(int viewStatus, int oldViewStatus) {
        int wasMonthYearViewShowing;
        Logger2.d(TAG, "updateViewStatus viewStatus: " + viewStatus + " oldViewStatus: " + oldViewStatus);
        if (viewStatus == VIEW_STATUS_DATE) {
            // The triangle animates back only when leaving the spinner view.
            if (oldViewStatus == VIEW_STATUS_YEAR_MONTH_DAY) {
                wasMonthYearViewShowing = 1;
            } else {
                wasMonthYearViewShowing = 0;
            }
            arrowLeft.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.VISIBLE);
            this.viewStatus = VIEW_STATUS_DATE;
            monthTitle.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.VISIBLE);
            yearMonthLayout.setVisibility(View.GONE);
            // Restores the fixed grid height, which updateContentHeight may have set to wrap
            // content in landscape.
            ViewGroup.LayoutParams layoutParams = selectContentLayout.getLayoutParams();
            layoutParams.height = (int) contentHeight;
            selectContentLayout.setLayoutParams(layoutParams);
            if (dateTitleText != null) {
                dateMonthYearLayout.setClickable(true);
            }

            updateArrowStates();
            Context context = this.context;
            String yearMonthText = DateUtils.formatDateTime(context, currentDate.getTimeInMillis(), YEAR_MONTH_FLAGS);
            dateTitleText.setText(yearMonthText);
            // The visible month view is reset to currentDate's month.
            MonthViewSwitcher temp20 = this.monthViewSwitcher;
            ((SingleMonthView) temp20.getChildAt(temp20.currentIndex)).setViewMonth(currentDate.getTimeInMillis());
            triangleView.setVisibility(View.VISIBLE);

            if (wasMonthYearViewShowing != 0) {
                animateTriangle(false);
            }

            updateDateText();
            // Runs last, so the swipe limits match the month just shown.
            updateMonthViewSwitcher();

        } else if (viewStatus == VIEW_STATUS_YEAR_MONTH_DAY) {
            this.viewStatus = VIEW_STATUS_YEAR_MONTH_DAY;
            // Grid and arrows are hidden while the spinner shows.
            dateLayout.setVisibility(View.GONE);
            yearMonthLayout.setVisibility(View.VISIBLE);

            if (dateTitleText != null) {
                dateMonthYearLayout.setClickable(true);
            }
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
            // The spinner starts at currentDate and gets a fresh DateTimePickerListenerB.
            monthPicker.setDate(currentDate.get(1), currentDate.get(2), currentDate.get(5), new DateTimePickerListenerB(this));
            // Turns the triangle from 180 to 360 degrees.
            animateTriangle(true);
            updateMonthPickerLayout();
        } else {
            // Any other status is only logged; the height is still recomputed below.
            Logger2.e(TAG, "updateViewStatus unknown status");
        }
        updateContentHeight();
    }

    /**
     * Flips between the two statuses; any other value leaves the view unchanged.
     */
    public static void toggleViewStatus(CustomHwDateAndTimePicker picker) {
        int viewStatus = picker.viewStatus;
        if (viewStatus == VIEW_STATUS_DATE) {
            picker.updateViewStatus(VIEW_STATUS_YEAR_MONTH_DAY, VIEW_STATUS_DATE);
        } else if (viewStatus == VIEW_STATUS_YEAR_MONTH_DAY) {
            picker.updateViewStatus(VIEW_STATUS_DATE, VIEW_STATUS_YEAR_MONTH_DAY);
        }
    }

    /**
     * Static entry points that step the month through switchMonth for callers holding only a
     * picker reference.
     */
    public static void showPreviousMonth(CustomHwDateAndTimePicker picker) {
        picker.switchMonth(false);
    }

    /**
     * Announces the title text through the month-year layout; does nothing when either view is
     * missing.
     */
    public static void announceDateTitle(CustomHwDateAndTimePicker picker) {
        View layout = picker.dateMonthYearLayout;
        if (layout != null) {
            TextView titleText = picker.dateTitleText;
            if (titleText != null) {
                layout.announceForAccessibility(titleText.getText());
            }
        }
    }

    public static void showNextMonth(CustomHwDateAndTimePicker picker) {
        picker.switchMonth(true);
    }

    /**
     * Package-level accessors to private state and methods for classes in the same package.
     */
    static GregorianCalendar getCurrentDate(CustomHwDateAndTimePicker picker) {
        return picker.currentDate;
    }

    static MonthViewSwitcher getMonthViewSwitcher(CustomHwDateAndTimePicker picker) {
        return picker.monthViewSwitcher;
    }

    static DateCalendar getTempCalendarHelper(CustomHwDateAndTimePicker picker) {
        return picker.tempCalendarHelper;
    }

    static HwTextView getDateTitleText(CustomHwDateAndTimePicker picker) {
        return picker.dateTitleText;
    }

    static View getDateMonthYearLayout(CustomHwDateAndTimePicker picker) {
        return picker.dateMonthYearLayout;
    }

    static void refreshDisplay(CustomHwDateAndTimePicker picker) {
        picker.refreshDisplay();
    }

    static void updateArrowStates(CustomHwDateAndTimePicker picker) {
        picker.updateArrowStates();
    }

    static void updateMonthViewSwitcher(CustomHwDateAndTimePicker picker) {
        picker.updateMonthViewSwitcher();
    }

    static void updateDateText(CustomHwDateAndTimePicker picker) {
        picker.updateDateText();
    }

    /**
     * A disabled arrow also drops to disabledAlpha; enabling restores full opacity. A null arrow
     * is skipped.
     */
    private void setArrowEnabled(View arrow, boolean enabled) {
        if (arrow == null) {
            return;
        }

        if (enabled) {
            arrow.setEnabled(true);
            arrow.setAlpha(1.0F);
        } else {
            arrow.setEnabled(false);
            arrow.setAlpha(disabledAlpha);
        }

    }

    /**
     * Runs 300ms with a value going from 0 to -1. Expanding uses 180*(1-v), turning from 180 to
     * 360 degrees; collapsing uses 180*v, from 0 to -180. 360 and 0 look the same, so a collapse
     * after an expand starts without a jump and ends at the original 180-degree look.
     */
    private void animateTriangle(boolean isDateListExpand) {
        if (triangleView == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, -1.0F);
        int duration = 300;
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float animatedValue = (float) (animation.getAnimatedValue());


            if (isDateListExpand) {
                triangleView.setRotation(180.0F * (1 - animatedValue));
            } else {
                triangleView.setRotation(180.0F * animatedValue);
            }
        });
        animator.addListener(new NoOpAnimatorListener());
        animator.start();
    }

    /**
     * The threshold is now with minutes and milliseconds zeroed (12 is MINUTE, 14 is MILLISECOND);
     * seconds are kept. If currentDate is earlier, its date becomes today's, and one day is added if
     * it is still earlier. Example: now the 14th at 10:25:30 gives 10:00:30, so the 14th at 09:45 becomes the
     * 15th at 09:45. A toast shows each time.
     */
    private void checkTimeOverflow() {
        Calendar temp0 = Calendar.getInstance();
        long CurrentTime = System.currentTimeMillis();
        temp0.setTimeInMillis(CurrentTime);
        int flag0 = 12;
        int flag00 = 14;
        int CurMinute = 0;
        int CurSecondMilliSec = 0;
        temp0.set(flag0, CurMinute);
        temp0.set(flag00, CurSecondMilliSec);
        // before() compares full instants, so a currentDate only seconds before the threshold also
        // counts as past.
        if (currentDate.before(temp0)) {
            int MonthDay = temp0.get(5);
            int flag1 = 5;
            // set(year, month, day) keeps currentDate's hour and minute, so the time of day is
            // tried first on today's date.
            currentDate.set(temp0.get(1), temp0.get(2), MonthDay);
            int flag11 = 1;
            if (currentDate.before(temp0)) {
                currentDate.add(flag1, flag11);
            }
            // The visible month view follows the moved date.
            if (monthViewSwitcher != null) {
                if (currentDate != null) {
                    SingleMonthView childView = (SingleMonthView) monthViewSwitcher.getChildAt(monthViewSwitcher.currentIndex);
                    long time3 = currentDate.getTimeInMillis();
                    childView.setViewMonth(time3);
                }
            }
            Toast.makeText(context, R.string.overflow_date_limit, Toast.LENGTH_SHORT).show();
            String TAG = "DateTimePkr";
            String CalendarInfo = "checkTimeOverflow update month view";
            Logger2.d(TAG, CalendarInfo);
        }
    }

    /**
     * Returns a new calendar at the same instant in the given locale. A null calendar gives one at
     * the current time; when both are null, English is used.
     */
    private static GregorianCalendar copyCalendar(GregorianCalendar calendar, Locale locale) {
        GregorianCalendar newCalendar;
        if (calendar == null && locale == null) {
            Locale localeEnglish = Locale.ENGLISH;
            newCalendar = new GregorianCalendar(localeEnglish);
            return newCalendar;
        } else if (calendar == null) {
            newCalendar = new GregorianCalendar(locale);
            return newCalendar;
        } else {
            long time = calendar.getTimeInMillis();
            newCalendar = new GregorianCalendar(locale);
            newCalendar.setTimeInMillis(time);
            return newCalendar;
        }
    }

    /**
     * True when currentDate falls in the current month or any earlier one; day and time are
     * ignored. Example: now in month index 5 of year Y, month 5 of Y or any month of Y-1 gives
     * true, month 6 of Y gives false.
     */
    private boolean isBeforeCurrentMonth() {
        GregorianCalendar tempDate = new GregorianCalendar();
        int curYear = tempDate.get(1);
        int curMonth = tempDate.get(2);
        int mYear = currentDate.get(1);
        int mMonth = currentDate.get(2);
        long time = tempDate.getTimeInMillis();
        long time2 = currentDate.getTimeInMillis();
        Logger2.d(TAG, " tempDate: " + time + " currentDate: " + time2);
        if (mYear < curYear) {
            return true;
        } else if (mYear == curYear && mMonth <= curMonth) {
            return true;
        }
        return false;
    }

    // Selection is limited to the current month two years ahead.
    private boolean isAfterMaxMonth() {
        GregorianCalendar tempDate = new GregorianCalendar();
        int curYear = tempDate.get(1);
        int curMonth = tempDate.get(2);
        int mYear = currentDate.get(1);
        int mMonth = currentDate.get(2);
        int maxYear = curYear + 2;
        if (mYear > maxYear) {
            return true;
        }  else if (mYear == maxYear && mMonth >= curMonth) {
            return true;
        }
        return false;
    }

    /**
     * Tablets keep their height untouched. On landscape phones the grid keeps contentHeight while
     * the spinner view wraps its content, both centred; elsewhere contentHeight is used. The cast
     * needs a LinearLayout parent. With a callback set, the dialog is then asked to re-measure for
     * the new height.
     */
    private void updateContentHeight() {
        if (DeskUtils.isTabletCharacteristic()) {
            return;
        }
        View contentView = selectContentLayout;
        if (contentView == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        if (DeskUtils.isLandscapeExcludingFoldable(context)) {
            params.height = (viewStatus == VIEW_STATUS_DATE ? (int) contentHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
        } else {
            params.height = (int) contentHeight;
        }
        selectContentLayout.setLayoutParams(params);
        if (callback != null) {
            callback.measureDialogHeight();
        }
    }
}
