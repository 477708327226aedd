/*
 * Passes a changed preference value to PreferenceHost.handlePreferenceChange.
 */
package com.android.deskclock.alarmclock;

import android.preference.Preference;

public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final PreferenceHost owner;

    public PreferenceChangeListener(PreferenceHost owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object object) {
        PreferenceHost.handlePreferenceChange(this.owner, object);
        // Returning true always lets the preference store the new value.
        return true;
    }
}
