package observer;

import android.content.Intent;

/**
 * Receives the time broadcasts (tick, date, time zone, time set, Hijri offset, widget refresh)
 * that widget.WidgetManager's time receiver gets.
 */
public interface TimeObserver {
    void onTimeChanged(Intent intent);
}
