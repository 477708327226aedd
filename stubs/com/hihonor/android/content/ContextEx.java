// Stand-in for the maker's platform class com.hihonor.android.content.ContextEx (not served by any registry).
package com.hihonor.android.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.UserHandle;

/**
 * A plain app cannot open another user's package context; the calling user's one is returned.
 */
public final class ContextEx {
    private ContextEx() {
    }

    public static Context createPackageContextAsUser(Context context, String packageName, int flags,
            UserHandle user) throws PackageManager.NameNotFoundException {
        return context.createPackageContext(packageName, flags);
    }
}
