/*
 * Performs one tick of the running stopwatch. It computes the total and lap times as accumulated
 * values plus time since their base, writes them to the stopwatch view and text fields, and
 * updates the spoken description. It then reposts the page's ticker task 38 ms later. Ticking ends
 * when the total leaves its range or the stopwatch view is gone, because neither path reposts.
 */
package stopwatch;

import android.os.SystemClock;

import app.util3.DeskUtils;
import app.util3.Logger2;
import app.util3.UiUtils;

import com.android.deskclock.stopwatch.StopwatchFormatter;

/**
 * 功能：秒表滴答器
 */
final class StopwatchTicker implements Runnable {

    final PanelAccessibilityDelegate page;

    StopwatchTicker(PanelAccessibilityDelegate page) {
        super();
        this.page = page;
    }

    @Override
    public final void run() {
        boolean vrSupported = DeskUtils.vrSupported;
        long currentTime = SystemClock.elapsedRealtime();
        // Example: accumulated 10000, base 50000 and now 52500 give a total of 12500 ms.
        long total = PanelAccessibilityDelegate.getAccumulatedTime(page)
                + (currentTime - PanelAccessibilityDelegate.getBaseTime(page));
        // 359999999 ms is one millisecond short of 100 hours; reaching it, or going negative,
        // stops the ticker.
        long maxShowTime = 359999999L;
        //计时超出最大显示时长或为负数时停止计时
        if (total >= maxShowTime || total < 0) {
            PanelAccessibilityDelegate.stopTicker(page);
            return;
        }
        long lapTime = PanelAccessibilityDelegate.getLapAccumulatedTime(page)
                + (currentTime - PanelAccessibilityDelegate.getLapBaseTime(page));
        if (PanelAccessibilityDelegate.getStopwatchView(page) == null) {
            return;
        }
        //主界面的计时、分段
        PanelAccessibilityDelegate.getStopwatchView(page).setTotalTime(total);
        PanelAccessibilityDelegate.getStopwatchView(page).setIntervalTime(lapTime);
        String pastTimeStr = StopwatchFormatter.formatTime(total, false);
        String pastTimeStrDesc = UiUtils.formatTimerDuration(page.getContext(), pastTimeStr);
        CharSequence text = null;
        if (PanelAccessibilityDelegate.getElapsedText(page) != null) {
            PanelAccessibilityDelegate.getElapsedText(page).setText(pastTimeStr);
        }
        if (PanelAccessibilityDelegate.getLapText(page) != null) {
            text = StopwatchFormatter.formatTime(lapTime, false);
            PanelAccessibilityDelegate.getLapText(page).setText(text);
        }
        long timeMillis = System.currentTimeMillis();
        if (PanelAccessibilityDelegate.getAccessibilityView(page) != null) {
            boolean accessibilityFocused = PanelAccessibilityDelegate.getAccessibilityView(page).isAccessibilityFocused();
            //计时变化每5S更新无障碍
            if (accessibilityFocused && timeMillis - PanelAccessibilityDelegate.getLastAnnounceTime(page) >= 5000) {
                PanelAccessibilityDelegate.getAccessibilityView(page).setContentDescription(pastTimeStrDesc);
                PanelAccessibilityDelegate.setLastAnnounceTime(page, timeMillis);
            } else if (!accessibilityFocused) {
                PanelAccessibilityDelegate.getAccessibilityView(page).setContentDescription(pastTimeStrDesc);
                PanelAccessibilityDelegate.setLastAnnounceTime(page, 0L);
            } else {
                Logger2.verbose("StopWatchPage", "no update.");
            }
        }
        // The page's ticker task is reposted, not necessarily this instance, and the 38 ms delay
        // sets how often the display refreshes.
        PanelAccessibilityDelegate.getStopwatchView(page).postDelayed(PanelAccessibilityDelegate.getTickerTask(page), 38);
    }

}
