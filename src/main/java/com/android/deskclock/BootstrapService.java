/*
 * Runs as a foreground service that keeps one delayed message pending on its handler. Each start
 * command cancels any pending message with what 1 and posts it again two minutes out, so repeated
 * starts push the deadline back rather than stacking messages. On destroy it leaves the
 * foreground, passes IDLE_STATE to NetworkUtil.setCurrentTab, and clears the handler's queue.
 */
package com.android.deskclock;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import app.network2.NetworkUtil;
import app.util3.Logger2;

public class BootstrapService extends Service {
  public static final int IDLE_STATE;

  /**
   * Created with this service at construction; onStartCommand and onDestroy share it to schedule
   * and cancel messages.
   */
  private Handler handler = new BootstrapHandler(this);

  static {
    IDLE_STATE = 0;
  }

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    Logger2.debug("BspSvc", "onCreate");
    Notification.Builder builder = new Notification.Builder(getApplication(), "background_update");
    Notification notification = builder.build();
    int id = Integer.MAX_VALUE - 3;
    // The id is 2147483644; startForeground needs a non-zero id, and the notification uses channel
    // "background_update".
    startForeground(id, notification);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    Logger2.debug("BspSvc", "onDestroy");
    NetworkUtil.setCurrentTab(IDLE_STATE);
    stopForeground(true);

    Handler handler = this.handler;
    int what = 1;
    handler.removeMessages(what);
    // A null token removes every pending callback and message, not only what 1.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    Logger2.debug("BspSvc", "onStartCommand");
    super.onStartCommand(intent, flags, startId);
    Handler handler = this.handler;
    int what = 1;
    handler.removeMessages(what);
    // Restart the delayed message after two minutes
    long delay = 120000L;
    handler.sendEmptyMessageDelayed(what, delay);
    // 2 is Service.START_NOT_STICKY: if the process is killed, the system does not recreate the
    // service until it is started again.
    return 2;
  }
}
