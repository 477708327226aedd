/*
 * A Muslim widget provider that reuses the Lite provider's behavior, supplying only its own log
 * tag and the style name "full".
 */
package com.android.alarmclock;

public class MuslimAppWidgetProviderFull extends MuslimAppWidgetProviderLite {
    @Override
    protected final String getLogTag() {
        return "MuslimAppWidgetProviderFull";
    }

    @Override
    protected final String getStyleName() {
        return "full";
    }
}
