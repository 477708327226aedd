/*
 * Turns horizontal gestures on a MonthViewSwitcher into month paging. A fling faster than 1220
 * pixels per second cancels any running scroll animation and animates from the current offset to
 * one full width left or right. A scroll adds to the switcher's offset. When the sign of that
 * offset points to a new side, the scroll lays the next view on that side and fills it with the
 * month before or after the picker's current date. Both handlers always return false.
 */
package com.android.deskclock.alarmclock;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import util.DateCalendar;
import app.util3.DeskUtils;

/**
 * 月视图左右滑动切换的手势监听
 */
final class MonthViewSwitcherGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MonthViewSwitcher switcher;

    MonthViewSwitcherGestureListener(MonthViewSwitcher switcher) {
        super();
        this.switcher = switcher;
        DeskUtils.isRtlLocale();
    }

    @Override
    public final boolean onFling(@Nullable MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Slower flings are left unhandled, so only scrolling moves the pages.
        if (Math.abs(velocityX) < 1220F) {
            return false;
        }
        // The cancelled flag is set before cancel(), so it is already true when the animator's
        // cancel and end callbacks run.
        if (MonthViewSwitcher.getScrollAnimator(switcher) != null && MonthViewSwitcher.getScrollAnimator(switcher).isRunning()) {
            MonthViewSwitcher.setAnimationCancelled(switcher, true);
            MonthViewSwitcher.getScrollAnimator(switcher).cancel();
        }
                //向右滑动
        if (e1 != null ? (int)e2.getX() - (int) e1.getX() > 0 : velocityX > 0F) {
            // Finger moved right, or positive velocity when there is no down event: animate toward
            // minus one width. For example, width 1080 and offset 200 animate from 200 to -1080.
            MonthViewSwitcher.startScrollAnimation(switcher, MonthViewSwitcher.getScrollOffset(switcher), -switcher.getWidth(), velocityX);
        } else {
                //向左滑动
            MonthViewSwitcher.startScrollAnimation(switcher, MonthViewSwitcher.getScrollOffset(switcher), switcher.getWidth(), velocityX);
        }
        return false;
    }

        //滑动monthView
    @Override
    public final boolean onScroll(@Nullable MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //滑动偏移量
        MonthViewSwitcher.setScrollOffset(switcher, MonthViewSwitcher.getScrollOffset(switcher) + distanceX);
        // The offset accumulates distanceX, which GestureDetector reports as the old x minus the
        // new x. Dragging left makes the offset positive and gives direction 1; zero or negative
        // gives direction 2.
        int direction;
        if(MonthViewSwitcher.getScrollOffset(switcher) > 0F){
            direction = 1;
        }else{
            direction = 2;
        }
        //判断滑动方向
        if (direction != MonthViewSwitcher.getSwipeDirection(switcher)) {
            // The next view is prepared only when the direction differs from the last stored one,
            // not on every scroll event.
            if (direction != MonthViewSwitcher.getDirection(switcher)) {
                //下一个控件
                View view = switcher.getNextView();
                if (direction == 1) {
                    // Direction 1 places the next view just right of the visible one, from width
                    // to twice the width. Direction 2 places it just left, from minus width to 0.
                    view.layout(switcher.getWidth(), 0, switcher.getWidth() * 2, switcher.getHeight());
                } else {
                    view.layout(-switcher.getWidth(), 0, 0, switcher.getHeight());
                }
                if (MonthViewSwitcher.getListener(switcher) != null){
                    //以当前日期为基准，计算切换后的月份
                    final CustomHwDateAndTimePicker dateAndTimePicker = ((DateTimePickerListenerA)MonthViewSwitcher.getListener(switcher)).picker;
                    // Starts from the picker's current date, then shifts one month. Direction 1
                    // means the next month in left-to-right locales and the previous month in
                    // right-to-left ones; direction 2 is the opposite.
                    CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).setTimeInMillis(CustomHwDateAndTimePicker.getCurrentDate(dateAndTimePicker).getTimeInMillis());
                    if(direction ==1) {
                        CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).setMonth(DeskUtils.isRtlLocale() ? CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).getMonth() - 1 : CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).getMonth() + 1);
                    }else if(direction ==2) {
                        CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).setMonth(DeskUtils.isRtlLocale() ? CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).getMonth() + 1 : CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).getMonth() - 1);
                    }
                    // Example: the current date and today are both Mar 20, direction 2,
                    // left-to-right. This gives Feb 1, which is earlier than now, so the day
                    // becomes 20. Feb 20 is still earlier, so the calendar resets to today.
                    CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).setDayOfMonth(1);
                    long timeMillis = System.currentTimeMillis();
                    if (CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).getTimeInMillis() < timeMillis) {
                        //早于当前时间则改用今天的日
                        final DateCalendar newTempCalendarHelper =  new DateCalendar();
                        newTempCalendarHelper.setTimeInMillis(timeMillis);
                        CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).setDayOfMonth(newTempCalendarHelper.getDayOfMonth());
                        //仍早于当前时间则重置
                        if (CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).getTimeInMillis() < timeMillis){
                            CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).resetToToday();
                        }
                    }
                    //单月月表赋值
                    ((SingleMonthView)CustomHwDateAndTimePicker.getMonthViewSwitcher(dateAndTimePicker).getNextView()).setViewMonth(CustomHwDateAndTimePicker.getTempCalendarHelper(dateAndTimePicker).getTimeInMillis());
                    //设置监听
                    ((SingleMonthView)CustomHwDateAndTimePicker.getMonthViewSwitcher(dateAndTimePicker).getNextView()).setDateListener(new AlarmPickerListener(dateAndTimePicker));
                    CustomHwDateAndTimePicker.debugEnabled = true;
                }
                //设置方向
                MonthViewSwitcher.setDirection(switcher, direction);
            }
            // The offset is applied on both paths, whether or not the direction changed.
            MonthViewSwitcher.applyScrollOffset(switcher);
            return false;
        }
        MonthViewSwitcher.applyScrollOffset(switcher);
        return false;
    }
}
