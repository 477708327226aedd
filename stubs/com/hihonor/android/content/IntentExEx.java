// Stand-in for the maker's platform class com.hihonor.android.content.IntentExEx (not served by any registry).
package com.hihonor.android.content;

/**
 * Hidden platform intent actions.
 */
public final class IntentExEx {
    private IntentExEx() {
    }

    public static String getActionUserSwitched() {
        return "android.intent.action.USER_SWITCHED";
    }
}
