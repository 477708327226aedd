// Stand-in for the maker's platform class com.hihonor.android.os.UserManagerEx (not served by any registry).
package com.hihonor.android.os;

import android.os.UserManager;

import com.hihonor.android.content.pm.UserInfoEx;

/**
 * Returns a plain user info (no managed profile) for any user.
 */
public final class UserManagerEx {
    private UserManagerEx() {
    }

    public static UserInfoEx getUserInfoEx(UserManager userManager, int userId) {
        return userManager == null ? null : new UserInfoEx();
    }
}
