// Stand-in for the maker's platform class com.hihonor.android.os.Build (not served by any registry).
package com.hihonor.android.os;

/**
 * Version of the maker's framework SDK; a plain phone has none, so the level is 0.
 */
public final class Build {
    private Build() {
    }

    public static final class VERSION {
        public static final int MAGIC_SDK_INT = 0;

        private VERSION() {
        }
    }
}
