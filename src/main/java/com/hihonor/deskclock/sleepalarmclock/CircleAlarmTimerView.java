/*
 * A composite FrameLayout that shows a chosen sleep time and wake time around a TimerChooseView
 * ring. It works out the sleep length across midnight, checks it against a goal minute count that
 * all instances share, and warns when the times clash with the previous or next weekday's sleep
 * plan. setTimeRange loads those two neighbouring plans, so it has to run before refreshTimeRange
 * can detect a clash. refreshTimeRange then updates the text and colours, disables the view behind
 * the click callback when there is a clash, and labels each time as today, tomorrow or yesterday.
 * It uses the current sleep plan and the reference time to pick those labels.
 */
package com.hihonor.deskclock.sleepalarmclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.miretia.MireTiaClickCallback;
import app.miretia.MireTiaUtils;
import app.util3.DeskUtils;

import com.android.alarmclock.DigitalClockDate;
import com.hihonor.deskclock.R;
import com.hihonor.fitness.sleepplankit.api.SleepPlanPeriod;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * CircleAlarmTimerView
 *
 */
public class CircleAlarmTimerView extends FrameLayout {
    /* 用户设置的标准睡眠时间 */
    private static int sleepGoalMinutes = 8 * 60;

    private final TimerChooseView timerChooseView;

    private final HwTextView sleepGoalHourText;

    private final HwTextView sleepGoalMinuteText;

    private final HwTextView hasAlarmText;

    private final HwTextView wakeUpText;

    private final HwImageView wakeUpImage;

    private final HwTextView sleepTimeText;

    private final HwTextView wakeUpTimeText;

    /* 睡眠目标预期未达成文本 */
    private String notSatisfiedText = "";

    private String satisfiedText = "";
    /* 用户开启的睡眠时间 */
    private int sleepHour = 0;

    private int sleepMinute = 0;

    /* 用户开启的闹钟时间 */
    private int wakeHour = 0;

    private int wakeMinute = 0;


    /**
     * Compared in updateAlarmState to set alarmChanged.
     */
    public boolean hasAlarm;
    private Context context;
    private MireTiaClickCallback clickCallback;
    private SleepPlanPeriod sleepPlan;
    private SleepPlanPeriod previousPeriod;
    private SleepPlanPeriod nextPeriod;
    /**
     * Passed to DeskUtils.getAlarmDay to decide the today or tomorrow labels when the sleep plan
     * has a nonzero day of week.
     */
    private long referenceTime;


    private final HwTextView sleepHintText;

    private final HwTextView getUpHintText;

    private final HwImageView goalMatchIcon;

    private final HwTextView goalMatchText;

    public CircleAlarmTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAlarmTimerView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;
        // attachToRoot is true, so rootView is this view; that is why the bare findViewById calls
        // below find the same tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_circle_alarm_timer_view, this, true);
        timerChooseView = rootView.findViewById(R.id.timer_choose);
        sleepGoalHourText = rootView.findViewById(R.id.sleep_goal_hour);
        sleepGoalMinuteText = rootView.findViewById(R.id.sleep_goal_minute);
        hasAlarmText = rootView.findViewById(R.id.tvHasAlarm);
        wakeUpText = rootView.findViewById(R.id.wake_up_text);
        wakeUpImage = rootView.findViewById(R.id.wake_up_img);
        sleepTimeText = rootView.findViewById(R.id.sleep_time);
        wakeUpTimeText = rootView.findViewById(R.id.wake_up_time);

        sleepHintText = findViewById(R.id.tv_sleep_text);
        getUpHintText = findViewById(R.id.tv_get_up_text);

        goalMatchIcon = rootView.findViewById(R.id.sleep_goals_match_iv);
        goalMatchText = rootView.findViewById(R.id.sleep_goals_match);
        /* 将此View设置到TimerChooseView中进行关联 */
        timerChooseView.setAlarmTimerView(this);

        // The two goal messages are loaded only here and stay empty strings if resources are
        // unavailable, so refreshTimeRange would then show blank goal text.
        if (this.getResources() != null) {
            notSatisfiedText = this.getResources().getString(R.string.timing_not_satisfied_sleep_goal);
            satisfiedText = this.getResources().getString(R.string.timing_satisfied_sleep_goal);
        }
    }
    /**
     * setSleepGoalMinutes
     *
     * @param sleepGoal
     *            int
     */
    public static void setSleepGoalMinutes(int sleepGoal) {
        // Static, so it changes the goal for every instance; the new value is used on the next
        // refreshTimeRange call. For example, 420 makes a 7-hour span count as met.
        sleepGoalMinutes = sleepGoal;
    }

    /**
     * 获取圆环中预览睡眠时间
     *
     * @return int
     */
    public final int getSleepHour() {
        return sleepHour;
    }

    /**
     * getSleepMinute
     *
     * @return int
     */
    public final int getSleepMinute() {
        return sleepMinute;
    }

    /**
     * 获取圆环中预览的起床时间
     *
     * @return int
     */
    public final int getWakeHour() {
        return wakeHour;
    }

    /**
     * getWakeMinute
     *
     * @return int
     */
    public final int getWakeMinute() {
        return wakeMinute;
    }
    public boolean timeChanged = false;

    public boolean alarmChanged = false;

    /**
     * 刷新闹钟状态
     *
     * @param hasAlarm boolean
     */
    public final void updateAlarmState(boolean hasAlarm) {
        // alarmChanged is true only when the requested state differs from the hasAlarm field.
        if (this.hasAlarm != hasAlarm) {
            alarmChanged = true;
        } else {
            alarmChanged = false;
        }

        String alarmText;
        if (hasAlarm) {
            alarmText = this.getResources().getString(R.string.have_alarm_clock);
        } else {
            alarmText = this.getResources().getString(R.string.no_alarm_clock);
        }

        int typeFaceMediumIndex = DigitalClockDate.DEFAULT_MODE;

        // Chinese-language locales hide the separate status label and keep the status text inside
        // the wake-up line. Other locales show the label in its own colour and blank alarmText, so
        // the status is not repeated in the wake-up text.
        boolean isChinese = Locale.getDefault().getLanguage().equals("zh");
        if (isChinese) {
            hasAlarmText.setVisibility(View.GONE);
        } else {
            // 闹钟状态单独显示，起床文案中不再重复
            hasAlarmText.setText(alarmText);
            hasAlarmText.setTextColor(hasAlarm ? getResources().getColor(R.color.magic_color_10_500) : getResources().getColor(R.color.magic_color_text_secondary));
            hasAlarmText.setVisibility(View.VISIBLE);
            alarmText = "";
        }

        //闹钟提醒显示
        //开启闹钟
        if (hasAlarm) {
            // Both branches format the same string resource with "get up" and alarmText; they
            // differ only in the icon and, when there is no alarm, the secondary text colour.
            String format = getResources().getString(R.string.get_up_no_alarm_clock);
            wakeUpText.setText(String.format(format, getResources().getString(R.string.get_up), alarmText));
            wakeUpImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_clock));
        } else {
            String format = getResources().getString(R.string.get_up_no_alarm_clock);
            wakeUpText.setText(String.format(format, getResources().getString(R.string.get_up), alarmText));
            wakeUpText.setTextColor(getResources().getColor(R.color.magic_color_text_secondary));
            wakeUpImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_clock_no));
        }
        // Tells the ring whether a wake-up alarm is on, so its drawing matches the label.
        timerChooseView.setWakeUp(hasAlarm);
    }

    /**
     * 设置回调
     *
     * @param clickCallback MireTiaClickCallback
     */
    public final void setClickCallback(MireTiaClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public final void setSleepPlan(SleepPlanPeriod sleepPlan) {
        this.sleepPlan = sleepPlan;
    }


    /**
     * 设置时间范围，并读取前一天和后一天的睡眠计划
     *
     * @param sleepHour int
     * @param sleepMinute int
     * @param wakeHour int
     * @param wakeMinute int
     */
    public final void setTimeRange(int sleepHour, int sleepMinute, int wakeHour, int wakeMinute) {
        //更新附近闹钟
        Calendar calendar = Calendar.getInstance();
        // Field 7 is Calendar.DAY_OF_WEEK, which runs from SUNDAY as 1 to SATURDAY as 7.
        int today = calendar.get(7);
        int previousDay;
        int nextDay;
        // Wraps the week at both ends: Sunday (1) gives Saturday (7) and Monday (2), Saturday
        // gives Friday and Sunday, and Wednesday (4) gives 3 and 5.
        if (today == Calendar.SUNDAY) {
            previousDay = Calendar.SATURDAY;
            nextDay = Calendar.MONDAY;
        } else if (today == Calendar.SATURDAY) {
            previousDay = Calendar.FRIDAY;
            nextDay = Calendar.SUNDAY;
        } else {
            previousDay = today - 1;
            nextDay = today + 1;
        }
        // Either plan may come back null; refreshTimeRange then skips that side's clash check.
        previousPeriod = MireTiaUtils.getSleepPlanPeriod(previousDay, context);
        nextPeriod = MireTiaUtils.getSleepPlanPeriod(nextDay, context);

        this.sleepHour = sleepHour;
        this.sleepMinute = sleepMinute;
        this.wakeHour = wakeHour;
        this.wakeMinute = wakeMinute;
        // Stores the times and pushes them to the ring, but does not redraw the labels; that is
        // done by refreshTimeRange.
        timerChooseView.setTime(sleepHour, sleepMinute, wakeHour, wakeMinute);
    }

    public final void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
    }

    /**
     * refreshTimeRange
     *
     * @param sleepHour
     *            int
     * @param sleepMinute
     *            int
     * @param wakeHour
     *            int
     * @param wakeMinute
     *            int
     */
    @SuppressLint({"DefaultLocale", "UseCompatLoadingForDrawables"})
    public final void refreshTimeRange(int sleepHour, int sleepMinute, int wakeHour, int wakeMinute) {
        /*重新设置睡眠和起床时间*/
        if (this.sleepHour != sleepHour || this.sleepMinute != sleepMinute || this.wakeHour != wakeHour
                || this.wakeMinute != wakeMinute) {
            // Set only when at least one of the four values differs from what was stored; equal
            // input leaves the flag unchanged.
            timeChanged = true;
        }
        this.sleepHour = sleepHour;
        this.sleepMinute = sleepMinute;
        this.wakeHour = wakeHour;
        this.wakeMinute = wakeMinute;

        String sleepText;
        sleepText = String.format("%02d:%02d", sleepHour, this.sleepMinute);
        sleepTimeText.setText(sleepText);
        String wakeTxt = String.format("%02d:%02d", this.wakeHour, this.wakeMinute);
        wakeUpTimeText.setText(wakeTxt);
        int sleepTimeMinute = 0;
        // Sleep length in minutes. Sleeping at 00:00 gives exactly the wake minutes. For 23:00 to
        // 07:00, the last branch gives 1440 - 1380 + 420 = 480. Equal sleep and wake times, such
        // as 07:00 and 07:00, also fall to the last branch and give 1440.
        if (this.sleepHour == 0 && this.sleepMinute == 0) {
            //睡眠时间为0点时，时长即为起床时间
            sleepTimeMinute = this.wakeHour * 60 + this.wakeMinute;

        } else if (this.wakeHour * 60 + this.wakeMinute > this.sleepHour * 60 + this.sleepMinute) {
            //起床时间大于睡眠时间
            sleepTimeMinute = this.wakeHour * 60 + this.wakeMinute - this.sleepHour * 60 - this.sleepMinute;
        } else {
            //睡眠时间大于起床时间
            sleepTimeMinute = 24 * 60 - this.sleepHour * 60 - this.sleepMinute + wakeHour * 60 + wakeMinute;
        }

        //判断是否满足睡眠目标
        if (sleepTimeMinute < sleepGoalMinutes) {
            // Short sleep shows the warning and puts the ring in its error state. For example,
            // 23:30 to 07:00 gives 450, which is under the default 480.
            goalMatchIcon.setVisibility(VISIBLE);
            goalMatchText.setText(notSatisfiedText);
            goalMatchText.setTextColor(getContext().getResources().getColor(R.color.magic_color_8));
            timerChooseView.setError(true);
        } else {
            goalMatchIcon.setVisibility(GONE);
            goalMatchText.setText(satisfiedText);
            goalMatchText.setTextColor(getContext().getResources().getColor(R.color.magic_color_text_primary));
            timerChooseView.setError(false);
        }

        boolean previousSleepClash = false;
        boolean nextWakeClash = false;

        if (previousPeriod != null) {
            // The names are swapped here: wakeTime holds the chosen sleep minute of day and
            // sleepTime the chosen wake minute of day.
            int wakeTime = sleepHour * 60 + sleepMinute;
            int sleepTime = wakeHour * 60 + wakeMinute;
            // A clash is flagged only for an overnight range whose sleep time is at or before the
            // previous plan's wake time of day. For example, sleeping at 06:00 (360) and waking at
            // 05:00 (300), with a previous plan waking at 07:00 (420), clashes.
            if (wakeTime > sleepTime) {
                // 隔夜的情况
                previousSleepClash = wakeTime <= DeskUtils.toCalendar(previousPeriod.getWakeTime()).get(Calendar.HOUR_OF_DAY) * 60 + DeskUtils.toCalendar(previousPeriod.getWakeTime()).get(Calendar.MINUTE);
            }
        }
        if (nextPeriod != null) {
            int nextSleepTime = DeskUtils.toCalendar(nextPeriod.getSleepTime()).get(Calendar.HOUR_OF_DAY) * 60 + DeskUtils.toCalendar(nextPeriod.getSleepTime()).get(Calendar.MINUTE);
            int nextWakeTime = DeskUtils.toCalendar(nextPeriod.getWakeTime()).get(Calendar.HOUR_OF_DAY) * 60 + DeskUtils.toCalendar(nextPeriod.getWakeTime()).get(Calendar.MINUTE);
            // The check runs only when the next plan is overnight. It clashes if the chosen wake
            // time reaches that plan's sleep time: a next plan of 23:00 to 07:00 with a chosen
            // wake time of 23:30 (1410 ≥ 1380) clashes.
            if (nextSleepTime > nextWakeTime) {
                // 隔夜的情况
                int wakeTime = wakeHour * 60 + wakeMinute;
                if (nextSleepTime <= wakeTime) {
                    nextWakeClash = true;
                }
            }
        }

        // This clash message replaces the goal message set above, but only the wake-up time turns
        // red.
        if (nextWakeClash) {
            this.goalMatchIcon.setVisibility(VISIBLE);
            goalMatchText.setText(getResources().getString(R.string.hint_wake_up_time_other_alarm_clash));
            goalMatchText.setTextColor(getContext().getResources().getColor(R.color.magic_color_8));
            wakeUpTimeText.setTextColor(getContext().getResources().getColor(R.color.magic_color_8));
        } else {
            wakeUpTimeText.setTextColor(getContext().getResources().getColor(R.color.magic_color_text_primary));
        }

        // Runs after the wake check, so if both sides clash this sleep message wins until the
        // combined message below replaces it.
        if (previousSleepClash) {
            this.goalMatchIcon.setVisibility(VISIBLE);
            goalMatchText.setText(getResources().getString(R.string.hint_sleep_time_other_alarm_clash));
            goalMatchText.setTextColor(getContext().getResources().getColor(R.color.magic_color_8));
            sleepTimeText.setTextColor(getContext().getResources().getColor(R.color.magic_color_8));
        } else {
            sleepTimeText.setTextColor(getContext().getResources().getColor(R.color.magic_color_text_primary));
        }

        if (nextWakeClash && previousSleepClash) {
            goalMatchText.setText(getResources().getString(R.string.hint_alarm_other_alarm_clash));
        }

        if (clickCallback != null) {
            boolean clash = nextWakeClash || previousSleepClash;
            // The cast needs the callback passed to setClickCallback to be a ViewWrapper; any
            // other MireTiaClickCallback throws ClassCastException here.
            ViewWrapper viewWrapper = (ViewWrapper) clickCallback;
            View view = viewWrapper.view;
            if (view != null) {
                if (clash) {
                    view.setEnabled(false);
                    // A clash disables the wrapped view and dims it to 38% opacity; the no-clash
                    // branch restores both.
                    view.setAlpha(0.38f);
                } else {
                    view.setEnabled(true);
                    view.setAlpha(1f);
                }
            }
        }


        // The displayed length is worked out again without the midnight case: 00:00 to 07:00 still
        // gives 420, but equal sleep and wake times give 0 here, not 1440.
        int sleepTimeM = sleepHour * 60 + sleepMinute;
        int wakeTimeM = wakeHour * 60 + wakeMinute;
        int totalSleepTime = 0;
        if (sleepTimeM > wakeTimeM) {
            totalSleepTime = 24 * 60 - sleepTimeM + wakeTimeM;
        } else {
            totalSleepTime = wakeTimeM - sleepTimeM;
        }

        if (sleepPlan != null) {
            // With a day of week of 0, the labels depend on whether the plan's wake time is today.
            // Otherwise DeskUtils.getAlarmDay with referenceTime returns "today" or "tomorrow".
            if (sleepPlan.getDayOfWeek() == 0) {
                boolean sleepToday = DeskUtils.isToday(sleepPlan.getWakeTime());
                if (sleepToday) {
                    // A positive difference means sleep and wake fall on the same day, so both
                    // share that day's label. Otherwise sleep falls the day before: waking today
                    // after 23:00 to 07:00 labels sleep "yesterday".
                    if (wakeTimeM - sleepTimeM > 0) {
                        sleepHintText.setText(getResources().getString(R.string.today));
                    } else {
                        sleepHintText.setText(getResources().getString(R.string.yesterday));
                    }
                    getUpHintText.setText(getResources().getString(R.string.today));
                } else {
                    if (wakeTimeM - sleepTimeM > 0) {
                        sleepHintText.setText(getResources().getString(R.string.tomorrow));
                    } else {
                        sleepHintText.setText(getResources().getString(R.string.today));
                    }
                    getUpHintText.setText(getResources().getString(R.string.tomorrow));
                }
            } else {
                // If getAlarmDay returns neither "today" nor "tomorrow", neither branch runs and
                // both labels keep their previous text.
                if ("tomorrow".equals(DeskUtils.getAlarmDay(referenceTime, sleepPlan.getSleepTime(), sleepPlan.getWakeTime()))) {
                    if (wakeTimeM - sleepTimeM > 0) {
                        sleepHintText.setText(getResources().getString(R.string.tomorrow));
                    } else {
                        sleepHintText.setText(getResources().getString(R.string.today));
                    }
                    getUpHintText.setText(getResources().getString(R.string.tomorrow));
                } else if ("today".equals(DeskUtils.getAlarmDay(referenceTime, sleepPlan.getSleepTime(), sleepPlan.getWakeTime()))) {
                    if (wakeTimeM - sleepTimeM > 0) {
                        sleepHintText.setText(getResources().getString(R.string.today));
                    } else {
                        sleepHintText.setText(getResources().getString(R.string.yesterday));
                    }
                    getUpHintText.setText(getResources().getString(R.string.today));
                }
            }
        } else {
            // With no sleep plan, the wake time is assumed to be tomorrow, and the sleep time is
            // labelled tomorrow only when it falls on the same day as the wake time.
            if (wakeTimeM - sleepTimeM > 0) {
                sleepHintText.setText(getResources().getString(R.string.tomorrow));
            } else {
                sleepHintText.setText(getResources().getString(R.string.today));
            }
            getUpHintText.setText(getResources().getString(R.string.tomorrow));
        }

        // Splits the length into two-digit parts: 450 minutes shows "07" and "30", and 0 shows
        // "00" and "00".
        int hour = totalSleepTime / 60;
        int min = totalSleepTime % 60;

        String hourText = hour < 10 ? "0" + hour : hour + "";
        String minText = min < 10 ? "0" + min : min + "";
        sleepGoalHourText.setText(hourText);
        sleepGoalMinuteText.setText(minText);
    }
}
