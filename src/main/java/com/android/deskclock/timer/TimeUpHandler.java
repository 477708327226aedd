/*
 * Runs the time-up sequence when the service's handler receives message 213, which the tick task
 * sends with the countdown's end time. It stops the periodic refresh, shows the alert
 * notification, stores state 3 in the timer preferences, and starts the alert with that end time.
 * It then notifies the service and the page, and broadcasts a cancel-resume intent inside the app
 * package. Finally it branches on a shared audio-stop switch and the alarm host state. The outcome
 * is a lock-screen alert, a call to a lock-screen content provider, stopping the alert, or a
 * conflict broadcast.
 */
package com.android.deskclock.timer;

import android.app.KeyguardManager;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import alarmutil.AlarmHostManager;
import app.util3.AlarmReporter;
import app.util3.CardTransitionAnim;
import app.util3.DeskUtils;
import app.util3.Logger2;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class TimeUpHandler extends Handler {
    final TimerService service;

    TimeUpHandler(TimerService service) {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        // Any other message id is ignored.
        if (message.what == 213) {
            Logger2.debug("TimerService", "handleMessage : TIME_UP");
            AlarmReporter.reportEmpty(108, service.getApplicationContext());
            TimerService.stopRefresh(service);
            TimerService.showAlertNotification(service);
            TimerService.getEditor(service).putInt("state", 3);
            // commit writes synchronously, so state 3 is stored before the alert starts and before
            // other components are told the time is up.
            TimerService.getEditor(service).commit();
            AlarmHostManager alarmHost = AlarmHostManager.getInstance();
            // message.obj holds beginTime plus leaveTime from the tick task. When it is null no
            // alert is started, but the rest of the sequence still runs.
            Object endTime = message.obj;
            if (endTime != null) {
                TimerService.startAlert(service, (Long) endTime, alarmHost);
            }
            TimerService.notifyTimeUp(service);
            TimerPage.onTimeUp();

            Intent intent = new Intent("cancel.external.resume").putExtra("isResume", false);
            intent.setPackage(service.getPackageName());
            service.sendBroadcast(intent, "com.hihonor.deskclock.broadcast.permission");

            // Switch value 1 leads to the alarm-host branches. Any other value only broadcasts the
            // alert-conflict action under the app's permission.
            if (CardTransitionAnim.getAudioStopPlaySwitch() == 1) {
                // When the alarm host reports state 1, the sound is stopped, the alert is finished
                // and the switch is reset to 0.
                if (alarmHost.getState() != 1) {
                    boolean isLocked;
                    KeyguardManager keyguard = service.getSystemService(KeyguardManager.class);
                    // A missing KeyguardManager is treated as unlocked, so the provider path is
                    // taken.
                    isLocked = keyguard != null ? keyguard.isKeyguardLocked() : false;
                    if (isLocked) {
                        TimerService.showLockedAlert(service);
                    } else {
                        TimerService context = TimerService.getServiceContext(service);
                        Uri uri = TimerService.LOCK_SCREEN_URI;
                        Logger2.debug("locald_digit", "callContentProvider[lockScreen], begin...");
                        try {
                            // An IllegalArgumentException while acquiring the client is caught
                            // below and only logged, and the handler carries on.
                            ContentProviderClient client = DeskUtils.acquireProviderClient(context, uri);
                            if (client == null) {
                                Logger2.warn("locald_digit", "callContentProvider, providerClient null");
                            } else {
                                try {
                                    try {
                                        // The reply bundle carries a "result" string of JSON. That
                                        // JSON has a boolean "successful" field and, on failure, a
                                        // "code" field.
                                        BaseBundle bundle = client.call("lockScreen", null, null);
                                        if (bundle == null) {
                                            Logger2.warn("locald_digit", "bundle == null");
                                        } else {
                                            String result = bundle.getString("result");
                                            // An empty or missing result string is logged and not
                                            // parsed.
                                            if (TextUtils.isEmpty(result)) {
                                                Logger2.warn("locald_digit", "result == null");
                                            } else {
                                                // Parsing uses Gson. Malformed JSON, or a missing
                                                // "successful" field, throws here and is dropped by
                                                // the Throwable catch.
                                                JsonObject response = JsonParser.parseString(result).getAsJsonObject();
                                                if (!response.get("successful").getAsBoolean()) {
                                                    Logger2.warn("locald_digit",
                                                            "method:lockScreen failCode::" + response.get("code").getAsString());
                                                }
                                                Logger2.debug("locald_digit", "method:lockScreen send successful");
                                            }
                                        }
                                    } catch (RemoteException e) {
                                        Logger2.warn("locald_digit", "callContentProvider, e: " + e.getMessage());
                                    }
                                } catch (Throwable ignored) {
                                    // any other failure is dropped so the client still gets closed
                                }
                                client.close();
                            }
                        } catch (IllegalArgumentException e) {
                            Logger2.warn("locald_digit", "callContentProvider, e: " + e.getMessage());
                        }
                    }
                } else {
                    TimerService.stopAlertSound(service);
                    TimerService.finishAlert(service);
                    CardTransitionAnim.setAudioStopPlaySwitch(0);
                }
            } else {
                service.sendBroadcast(new Intent("hihonor.deskclock.action.TIMER_ALERT_CONFLICT"),
                        "com.hihonor.deskclock.broadcast.permission");
            }
        }
    }
}
