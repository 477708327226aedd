// Stand-in for the maker's platform class com.hihonor.android.os.UserHandleEx (not served by any registry).
package com.hihonor.android.os;

import android.os.Process;
import android.os.UserHandle;

/**
 * User id helpers; a uid belongs to user uid / 100000, as on the stock platform.
 */
public final class UserHandleEx {
    public static final UserHandle OWNER = UserHandle.of(0);

    private static final int PER_USER_RANGE = 100000;

    private UserHandleEx() {
    }

    public static int getIdentifier(UserHandle handle) {
        // UserHandle.hashCode() is the user id on the stock platform.
        return handle == null ? -10000 : handle.hashCode();
    }

    public static int getUserId(int uid) {
        return uid / PER_USER_RANGE;
    }

    public static int myUserId() {
        return getUserId(Process.myUid());
    }

    public static UserHandle of(int userId) {
        return UserHandle.of(userId);
    }
}
