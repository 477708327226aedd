// Stand-in for the maker's platform class com.hihonor.android.provider.SettingsEx (not served by any registry).
package com.hihonor.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Per-user settings; an app can only read its own user's values.
 */
public final class SettingsEx {
    private SettingsEx() {
    }

    public static final class System {
        private System() {
        }

        public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
            return Settings.System.getInt(resolver, name, def);
        }
    }
}
