// Stand-in for the maker's platform class com.hihonor.android.content.pm.UserInfoEx (not served by any registry).
package com.hihonor.android.content.pm;

/**
 * User info of a plain user (not a managed profile).
 */
public class UserInfoEx {
    public boolean isManagedProfile() {
        return false;
    }
}
