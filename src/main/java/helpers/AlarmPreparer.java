package helpers;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Spoken feedback for list moves: a text is sent as an accessibility announcement, which the
 * screen reader speaks. Nothing is sent while accessibility is off.
 */
public final class AlarmPreparer {
    private AlarmPreparer() {
    }

    public static void announce(Context context, String text) {
        AccessibilityManager manager = context.getSystemService(AccessibilityManager.class);
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(context.getPackageName());
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }
}
