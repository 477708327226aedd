/*
 * Handles the config-updated broadcast by starting a ConfigUpdateThread with the application
 * context and the intent's "type" extra, so the work runs off the main thread. Other actions are
 * only logged as warnings. A null context or intent is ignored with no log, and a null action logs
 * an error.
 */
package com.android.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.util3.Logger2;

public class CloudParaUpdateReceiver extends BroadcastReceiver {

  private static final String TAG = "CldParaUpdRcv";

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (context != null && intent != null) {
      String action = intent.getAction();
      if (action == null) {
        Logger2.error(TAG, " CloudCfgUpdatedReceiver onReceive action is null");
        return;
      }
      Logger2.debug(TAG, "onReceive : " + action);
      if ("hihonor.android.hnouc.intent.action.CFG_UPDATED".equals(action)) {
        // The thread keeps the application context, which outlives this onReceive call, rather
        // than the receiver's context.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
          return;
        }
        try {
          String type = intent.getStringExtra("type");
          Logger2.debug(TAG, "type : " + type);
          // Its context and type fields are set before start so the running thread sees them.
          ConfigUpdateThread configUpdateThread = new ConfigUpdateThread("muslimclock config update thread");
          configUpdateThread.context = applicationContext;
          configUpdateThread.type = type;
          configUpdateThread.start();
        } catch (IllegalArgumentException e) {
          Logger2.error(TAG, "onReceive IllegalArgumentException");
        }
      } else {
        Logger2.warn(TAG, "Unknown action :" + action);
      }
    }
  }
}
