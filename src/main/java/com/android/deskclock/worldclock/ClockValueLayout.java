/*
 * Shows how a chosen time zone relates to the device's local zone: a today/yesterday/tomorrow
 * label plus the hour and minute difference, with a DST marker when that zone is in daylight time.
 * The two child text views are bound in onFinishInflate, and only then can setTimeZoneId or
 * refresh run, since loadTimeZoneDisplay writes to both views without null checks. onMeasure then
 * sizes each child to the width of its current text, and spaceOutDots rewrites text that is
 * already shown.
 */
package com.android.deskclock.worldclock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hihonor.deskclock.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.util3.ClockTextFormatter;
import app.util3.DeskUtils;
import app.util3.UiUtils;

public class ClockValueLayout extends LinearLayout {
    private String timeZoneId;
    private String splitSeparator;
    private HwTextView dayValueView;
    private HwTextView hourValueView;

    public ClockValueLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until setTimeZoneId runs, refresh shows the device's own zone, which gives a zero offset
        // and the today label.
        timeZoneId = TimeZone.getDefault().getID();
        splitSeparator = getResources().getString(R.string.split_in_ar);
    }

    /**
     * Computes the day label and the offset text for zone id, then either merges them into the day
     * view or splits them across both views.
     */
    private void loadTimeZoneDisplay(Context context, String id) {
        boolean meDayHoursBehind;
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone(id));
        int myDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int day = time.get(Calendar.DAY_OF_YEAR);
        int myYear = Calendar.getInstance().get(Calendar.YEAR);
        int year = time.get(Calendar.YEAR);
        int day1;
        // Years are compared first so a year boundary still reads correctly: local on day 1 of a
        // new year against a zone on day 365 of the old one gives yesterday, not tomorrow.
        if (myYear > year) {
            day1 = R.string.yesterday;
        } else if (myYear < year) {
            day1 = R.string.tomorrow;
        } else {
            if (myDay > day) {
                day1 = R.string.yesterday;
            } else if (myDay < day) {
                day1 = R.string.tomorrow;
            } else {
                day1 = R.string.today;
            }
        }
        // Offset of the target zone minus the local zone at this instant, in milliseconds;
        // positive means the target is ahead.
        long h = TimeZone.getTimeZone(time.getTimeZone().getID()).getOffset(System.currentTimeMillis())
                - TimeZone.getTimeZone(Calendar.getInstance().getTimeZone().getID())
                .getOffset(System.currentTimeMillis());
        // Example: h = 16,200,000 ms (+4:30) gives hh = 4 and hm = 30. For h = -1,800,000 ms,
        // integer division gives hh = 0 and Java's remainder gives -30, so abs yields hm = 30.
        int hh = (int) Math.abs(h / 3600000L);
        int hm = (int) Math.abs(h / 60000L % 60);
        String hDisplay;
        String mDisplay;
        // When either part is zero, the missing part becomes an empty string and hours use the
        // hours plural; only when both parts are present do hours use the h plural with a trailing
        // space.
        if (hh == 0 || hm == 0) {
            if (hm == 0) {
                mDisplay = "";
            } else {
                mDisplay = context.getResources().getQuantityString(R.plurals.minutes, hm, hm);
            }
            if (hh == 0) {
                hDisplay = "";
            } else {
                hDisplay = context.getResources().getQuantityString(R.plurals.hours, hh, hh);
            }
        } else {
            mDisplay = context.getResources().getQuantityString(R.plurals.minutes, hm, hm);
            hDisplay = context.getResources().getQuantityString(R.plurals.h, hh, hh) + " ";
        }

        // DST is judged for the target zone at the current moment, not for the local zone.
        boolean meDstCanApplyToDay = TimeZone.getTimeZone(id).inDaylightTime(time.getTime());

        String hhDisplay = context.getString(R.string.world_digital_dst_tv);

        // Same offset as the local zone: only the DST marker is shown
        String myTimeDifferentText = "";
        if (h == 0 && meDstCanApplyToDay) {
            myTimeDifferentText = hhDisplay;
        }

        // In Arabic locales the minutes part is prefixed with the split_in_ar separator before it
        // is placed in the behind/ahead format.
        boolean arabia = Locale.getDefault().getLanguage().contains("ar");
        if (arabia && !TextUtils.isEmpty(mDisplay)) {
            mDisplay = splitSeparator + mDisplay;
        }

        meDayHoursBehind = h < 0;
        if (meDayHoursBehind) {
            myTimeDifferentText = context.getString(R.string.lateGMT, hDisplay, mDisplay);
        }

        boolean meDayHoursAfter = h > 0;
        if (meDayHoursAfter) {
            myTimeDifferentText = context.getString(R.string.fastGMT, hDisplay, mDisplay);
        }

        // For a nonzero offset in daylight time, the behind/ahead text is wrapped by the date_DST
        // format together with the DST marker.
        if (h != 0 && meDstCanApplyToDay) {
            myTimeDifferentText = this.getResources().getString(
                    R.string.date_DST, myTimeDifferentText, hhDisplay);
        }

        String myDayOrDayAfterString = context.getString(day1);

        if (!TextUtils.isEmpty(myTimeDifferentText)) {
            String formattedDifferentText = ClockTextFormatter.format(myTimeDifferentText);
            // && binds before ||, so the single-line layout applies on devices that are neither
            // tablets nor fully unfolded foldables, or on any device with a notch; there the hour
            // view is hidden and everything goes into the day view.
            if (!DeskUtils.isTabletCharacteristic() && !DeskUtils.isFoldableDeviceFull()
                    || UiUtils.isNotchEnabled(getContext())) {
                myDayOrDayAfterString = this.getResources().getString(
                        R.string.date_DST, myDayOrDayAfterString, myTimeDifferentText);
                myDayOrDayAfterString = ClockTextFormatter.format(myDayOrDayAfterString);
                hourValueView.setVisibility(View.GONE);
                dayValueView.setText(myDayOrDayAfterString);
            } else {
                dayValueView.setText(myDayOrDayAfterString);
                hourValueView.setText(formattedDifferentText);
                hourValueView.setVisibility(View.VISIBLE);
            }
        } else {
            hourValueView.setVisibility(View.GONE);
            dayValueView.setText(myDayOrDayAfterString);
        }
    }

    /**
     * Replaces every "." with ". " in both views, for example "a.b" becomes "a. b"; each further
     * call inserts another space after each dot.
     */
    public final void spaceOutDots() {
        if (hourValueView != null && hourValueView.getText() != null) {
            String text = hourValueView.getText().toString();
            text = text.replace(".", ". ");
            hourValueView.setText(text);
        }

        if (dayValueView != null && dayValueView.getText() != null) {
            String text = dayValueView.getText().toString();
            text = text.replace(".", ". ");
            dayValueView.setText(text);
        }
    }

    /**
     * Remembers id so a later refresh redraws the same zone.
     */
    public final void setTimeZoneId(String id) {
        timeZoneId = id;
        loadTimeZoneDisplay(getContext(), id);
    }

    public final void refresh() {
        loadTimeZoneDisplay(getContext(), timeZoneId);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        dayValueView = findViewById(R.id.day_value);
        hourValueView = findViewById(R.id.hour_value);
    }

    /**
     * After the normal measure pass, each child is given the pixel width of its own text; this is
     * skipped while the children are not yet bound.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.getMeasuredWidth() > 0) {
            HwTextView dayTextView = dayValueView;
            HwTextView hourTextView = hourValueView;
            if (dayTextView == null || hourTextView == null) {
                return;
            }

            int dayOrDayAfterTextWidth = (int) dayTextView.getPaint().measureText(dayTextView.getText().toString());
            dayValueView.setWidth(dayOrDayAfterTextWidth);

            int differenceTextWidth = 0;
            if (hourTextView != null) {
                differenceTextWidth = (int) hourTextView.getPaint().measureText(hourTextView.getText().toString());
            }
            hourValueView.setWidth(differenceTextWidth);
        }
    }
}
