package com.hihonor.internal.appmcp;

import android.util.Log;

/**
 *  McpLog class.
 */
public final class McpLog {

    /**
     * Print McpManagerKit logs
     *
     * @param message The message you would like logged.
     */
    public static void log(String message) {
      // Info-level log under the tag "McpManagerKit".
      Log.i("McpManagerKit", message);
    }
}
