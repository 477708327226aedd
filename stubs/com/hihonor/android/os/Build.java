// Stand-in for the maker's platform class com.hihonor.android.os.Build (not served by any registry).
package com.hihonor.android.os;

/**
 * Version of the maker's framework SDK: the level that the app's newest checks ask for (26).
 */
public final class Build {
    private Build() {
    }

    public static final class VERSION {
        public static final int MAGIC_SDK_INT = 26;

        private VERSION() {
        }
    }
}
