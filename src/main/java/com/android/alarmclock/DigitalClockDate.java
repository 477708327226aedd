/*
 * Shows the current date and the abbreviated weekday in two text views, styled by the
 * transparent-mode setting and the dark power-save flag. onFinishInflate must run first: it finds
 * both views, fills them once and fetches the WidgetDataManager that onAttachedToWindow registers
 * with. Time-change callbacks and handler messages then call updateDateText, which also refreshes
 * calendar. updateContentDescription reads that calendar and the weekday text. It writes the
 * result only to dateViewRef, which stays null unless setDateView was called, and it is throttled
 * to one change per 5000 ms.
 */
package com.android.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.widget.TextViewCompat;

import com.hihonor.android.widget.RemoteableRelativeLayout;
import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

import alarmclock.util.StyleableAttrs;
import app.util3.ClockTextFormatter;
import app.util3.DeskUtils;

@RemoteViews.RemoteView
public class DigitalClockDate extends RemoteableRelativeLayout implements TimeChangeObserver {


    public final static int DEFAULT_MODE = 0;
    /**
     * Shared by every instance; the settings observer is registered on this Uri while the view is
     * attached.
     */
    private static Uri transparentModeUri = Settings.System.getUriFor("system_current_transparent_mode");
    private final ContentObserver settingsObserver;
    /**
     * Together with minTextSize and textSizeStep, these are the sp bounds passed to the weekday
     * autosize call; 8 to 10 in steps of 1 allows the sizes 8, 9 and 10 sp.
     */
    int maxTextSize;

    int minTextSize;

    int textSizeStep;
    /**
     * Null until onFinishInflate, so onAttachedToWindow depends on inflation having finished
     * first.
     */
    public WidgetDataManager stateManager;
    /**
     * Locale fixed at construction; its time zone is reset to the current default on every
     * updateDateText.
     */
    private SimpleDateFormat weekFormat;
    private HwTextView dateView;

    private HwTextView weekView;

    private TimeZone timeZone;
    /**
     * Null until the first updateDateText, which updateContentDescription relies on.
     */
    private Calendar calendar;

    private final Handler updateHandler;
    /**
     * Only set through setDateView; while null, no content description is ever written.
     */
    private DigitalClockDateView dateViewRef;
    private boolean isDarkTheme;
    private Typeface typeface;
    private Context context;


    /**
     * Time of the last content-description change, as ClockTextFormatter.getTimeInMillis reports it.
     * Used to throttle description changes.
     */
    private long lastDescriptionUpdate;


    public DigitalClockDate(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    /**
     * The observer and the update handler both run on the main looper. isDarkTheme is read only
     * here, so a later change of that mode is not seen by this instance.
     */
    public DigitalClockDate(final Context context, AttributeSet typedArray, final int i) {
        super(context, typedArray, i);
        minTextSize = 8;
        maxTextSize = 10;
        textSizeStep = 1;
        weekFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        settingsObserver = new TimeFormatObserver(this, new Handler(Looper.getMainLooper()), 0);
        updateHandler = new DigitalClockDateHandler(this, this.getContext().getMainLooper());
        isDarkTheme = DeskUtils.isDarkSavePowerMode(context);
        this.context = context;
        timeZone = TimeZone.getDefault();
        TypedArray ta = context.obtainStyledAttributes(typedArray, StyleableAttrs.CLOCK_WIDGET_ATTRS, i, 0);
        //字体
        typeface = new Typeface.Builder("/system/fonts/HONORSansVFCondensed.ttf").setFontVariationSettings("'wght' 700").build();
        // If the builder yields no typeface, the default one is used so that setTypeface always
        // gets a value.
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        ta.recycle();
    }

    /**
     * Static entry points let other classes in the package trigger these private refreshes on a
     * given instance.
     */
    static void refreshDescription(DigitalClockDate digitalClockDate) {
        digitalClockDate.updateContentDescription();
    }

    static void refreshDisplay(DigitalClockDate digitalClockDate) {
        digitalClockDate.updateDateText();
    }

    static Uri getTransparentModeUri() {
        return transparentModeUri;
    }

    /**
     * Updates content description for accessibility.
     */
    private void updateContentDescription() {
        Locale locale = Locale.getDefault();
        // Uses the calendar from the last updateDateText; the weekday text is appended with no
        // separator.
        String formattedDate = new SimpleDateFormat("MMM d", locale).format(this.calendar.getTime());

        String description= new StringBuilder(formattedDate)
                .append(weekView.getText().toString())
                .toString();

        long currTimeMillis = ClockTextFormatter.getTimeInMillis(this.getContext(), Calendar.getInstance());

        View view = this.dateViewRef;
        // Skipped unless at least 5000 ms have passed, e.g. last at 10000 and now 14000 gives 4000
        // and nothing happens, while 15000 updates. The timestamp advances even when the
        // description is empty, which starts a new window.
        if (view != null && currTimeMillis - lastDescriptionUpdate >= 5000L) {
            if (!TextUtils.isEmpty(description)) {
                view.setContentDescription(description);
            }
            lastDescriptionUpdate = currTimeMillis;
        }
    }
    private void updateDateText() {
        // The default zone is read again on each refresh so a zone change shows up, and the
        // weekday formatter is moved to the same zone.
        this.timeZone = TimeZone.getDefault();
        this.calendar = ClockTextFormatter.getCalendar(this.timeZone);
        weekFormat.setTimeZone(this.timeZone);
        long currentTimeMillis = calendar.getTimeInMillis();

        String dateString = ""; // 默认空字符串
        Context context = this.getContext();
        Locale locale = Locale.getDefault();
        StringBuilder sb = new StringBuilder(50);
        Formatter formatter = new Formatter(sb, locale);

        if (this.timeZone != null) {
            // Equal start and end times give a single numeric date in this zone; the Formatter
            // writes into sb.
            String formattedRange = DateUtils.formatDateRange(context, formatter, currentTimeMillis, currentTimeMillis, DateUtils.FORMAT_NUMERIC_DATE, timeZone.getID()).toString();
            if (!TextUtils.isEmpty(formattedRange)) {
                // Uppercases only the first character, using English rules; an empty result leaves
                // dateString as "".
                dateString = formattedRange.substring(0, 1).toUpperCase(Locale.ENGLISH) + formattedRange.substring(1);
            }
        }

        // For Chinese the spaces are removed from the formatted date.
        if(Locale.getDefault().getLanguage().equals("zh")){
            dateString=dateString.replace(" ","");
        }
        dateView.setText(dateString);
        dateView.setTypeface(typeface);
        String weekOfDate= weekFormat.format(calendar.getTime());
        weekView.setText(weekOfDate);
        weekView.setSelected(true);
        weekView.setTypeface(typeface);

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(weekView, minTextSize, maxTextSize, textSizeStep, TypedValue.COMPLEX_UNIT_SP);

        // In transparent mode 1 both texts are white and the weekday sits on a transparent pill.
        // Otherwise the date takes the theme text color and the weekday gets the opposite color on
        // a pill of the date's color.
        int transparentMode2 = DeskUtils.getTransparentMode();
        if (transparentMode2 == 1){
            dateView.setTextColor(Color.WHITE);
            weekView.setTextColor(Color.WHITE);
            weekView.setBackground(getResources().getDrawable(R.drawable.rounded_transparent_background));
        }else{
            if(isDarkTheme){
                dateView.setTextColor(getResources().getColor(R.color.card_clock_text_white));
                weekView.setTextColor(getResources().getColor(R.color.card_clock_text_black));
                weekView.setBackground(getResources().getDrawable(R.drawable.rounded_white_background));
            }else{
                dateView.setTextColor(getResources().getColor(R.color.card_clock_text_black));
                weekView.setTextColor(getResources().getColor(R.color.card_clock_text_white));
                weekView.setBackground(getResources().getDrawable(R.drawable.rounded_black_background));
            }
        }
    }

    /**
     * Schedules the next time tick event.
     *
     * @param delayMillis delay in milliseconds before the update message is sent.
     */
    public final void scheduleUpdate(long delayMillis) {
        // Removing a pending message first keeps at most one message 1 queued, with the newest
        // delay.
        Handler handler = this.updateHandler;
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    // Used to trigger accessibility events
    public final void setDateView(DigitalClockDateView view) {
        this.dateViewRef = view;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow; stateManager must already be set by
        // onFinishInflate.
        this.context.getContentResolver().registerContentObserver(transparentModeUri, false, this.settingsObserver);
        this.stateManager.registerTimeObserver(this.getContext(), this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
        // Drops every pending message, so no refresh runs after detach.
        updateHandler.removeCallbacksAndMessages(null);
        this.stateManager.unregisterTimeObserver(this.getContext(), this);
    }

    /**
     * This method is called after the layout views have been inflated and sets up the views.<br>
     * 在Xml布局文件加载完成后，调用此方法来初始化视图内容<br>
     */
    protected final void onFinishInflate() {
        super.onFinishInflate();
        dateView = this.findViewById(R.id.digital_number_date);
        // The views must be found before the first updateDateText, because it writes to both of
        // them.
        weekView = this.findViewById(R.id.digital_number_week);
        //初始化显示
        updateDateText();
        //初始化GUI数据管理器
        this.stateManager = WidgetDataManager.getInstance();
    }

    /**
     * 系统时间变化时调用
     *
     * @param intent 系统广播信息
     */
    public final void onTimeChanged(Intent intent) {
        //更新时间
        this.updateDateText();
        // 更新内容描述信息
        this.updateContentDescription();
    }

    //组件可见性发生改变时，UI线程中执行
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Handler handler = this.updateHandler;
        // 0 is View.VISIBLE: any pending message is replaced by an immediate one. Any other
        // visibility just cancels the pending refresh.
        if (visibility == 0) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            calendar = Calendar.getInstance(TimeZone.getDefault());
            scheduleUpdate(0);
            return;
        }
        handler.removeMessages(1);
    }
}
