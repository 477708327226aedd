/*
 * Holds one Handler bound to the main looper, created at class load and shared by every caller
 * that posts or cancels main-thread work.
 */
package evvoTor;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
