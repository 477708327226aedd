/*
 * Forwards preference changes to ShortcutController: only the timer key "state" and the stopwatch
 * key "sw_state" cause an update, always non-dynamic, so only already published shortcuts change;
 * a null key matches neither.
 */
package alarm.voice;

import android.content.SharedPreferences;

import app.util3.Logger2;

final class ShortcutPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ShortcutController controller;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        Logger2.verbose("ShortcutController", "onSharedPreferenceChanged key = " + key);
        if ("state".equals(key) || "sw_state".equals(key)) {
            controller.requestUpdate(false);
        }

    }

    ShortcutPreferenceListener(ShortcutController controller) {

        this.controller = controller;
    }


}
