/*
 * Runs voice commands off the binder thread and reports results through a remote callback.
 * handleEvent posts a VoiceEventTask to a private HandlerThread, which calls handleVoiceEvent to
 * parse the intent, replace the current parser and PelriVexJsonManager, process the JSON and send
 * the reply. handleReceiver later uses that same manager and parser to answer broadcasts, so it
 * does nothing until one valid event has been handled. Both paths lock on the controller instance,
 * so a broadcast never sees a half-replaced parser and manager.
 */
package pelrivex.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.hihonor.deskclock.pelrivex.service.PelriVexService;

import app.util3.Logger2;

import app.voice.SettingsCallback;
import app.voice2.PelriVexJsonManager;
import app.voice2.VoiceResultParser;

public final class PelriVexController {

    private static final String TAG = "PelriVexController";

    private HandlerThread workerThread;

    private Handler workerHandler;

    private PelriVexService service;

    private PelriVexJsonManager voiceHandler;

    private VoiceResultParser resultParser;

    private SettingsCallback resultCallback;


    public PelriVexController(PelriVexService service) {
        this.service = service;
        workerThread = new HandlerThread(TAG);
        // The thread must be started before getLooper(), which otherwise returns null. Once it is
        // running, posted tasks run on it one at a time in posting order.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        resultParser = null;
    }

    /**
     * Each valid event replaces both the parser and the JSON manager. An invalid intent returns without
     * sending any result back to the caller.
     */
    static void handleVoiceEvent(PelriVexController controller, Intent intent) {
        Logger2.info(TAG, "handleVoiceEvent");
        if (intent == null) {
            Logger2.error(TAG, "intent is null");
            return;
        }
        VoiceResultParser parser = new VoiceResultParser(intent);
        if (!parser.isValid()) {
            Logger2.error(TAG, "mPelriVexParseJson is invalid");
            return;
        }
        // Uses the same monitor as the synchronized handleReceiver, so a broadcast reply never
        // pairs a new parser with the old manager.
        synchronized (controller) {
            if (controller.resultParser != null) {
                controller.resultParser = null;
            }
            controller.resultParser = parser;
            if (controller.voiceHandler != null) {
                controller.voiceHandler = null;
            }
            controller.voiceHandler = new PelriVexJsonManager(controller.service, controller.resultParser);
            controller.voiceHandler.processJson();

            String resultTxt = controller.voiceHandler.getBackStr();
            String resultType = controller.resultParser.getResultType();
            Bundle resultBundle = new Bundle();
            // The bundle key is the parser's result type, such as timer_result for the timer
            // domain, and the value is the manager's reply text.
            resultBundle.putCharSequence(resultType, resultTxt);

            controller.sendResult(resultBundle);
        }
    }

    private void sendResult(Bundle result) {
        // With no callback registered, the result is simply dropped.
        if (resultCallback == null) {
            return;
        }
        try {
            resultCallback.onSettingsUpdated(result);
        } catch (RemoteException e) {
            Logger2.error(TAG, "onResult error:RemoteException");
        }
    }

    public void finish () {
        Logger2.info(TAG, "finish");
        if (workerThread != null) {
            // quit() ends the looper without running tasks still in the queue. The field is then
            // cleared, so a second call does nothing.
            workerThread.quit();
            workerThread = null;
        }
    }

    public void handleEvent (Intent command) {
        Logger2.info(TAG, "handleEvent");
        // Returns at once; parsing and the reply happen later on the worker thread.
        workerHandler.post(new VoiceEventTask(this, command));
    }

    public synchronized void handleReceiver (Intent intent) {
        if (voiceHandler != null) {
            if ((intent != null) && (intent.getAction() != null)) {
                Logger2.info(TAG, "handleRecevier action = " + intent.getAction());
                // 收到闹钟变更的广播，直接返回变更结果
                if ("hihonor.deskclock.ACTION_PELRIVEX_ALARM_CHANGE".equals(intent.getAction())) {
                    String resultTxt = "{\"resultCode\": 0,\"command\": \"alarm.change\"}";
                    Bundle resultBundle = new Bundle();
                    resultBundle.putCharSequence("alarm_result", resultTxt);
                    sendResult(resultBundle);
                } else {
                    // Other actions go to the manager, and the reply is keyed by the result type
                    // of the last valid event's parser.
                    voiceHandler.onReceive(intent);
                    String resultTxt = voiceHandler.getBackStr();
                    String resultType = resultParser.getResultType();
                    Bundle resultBundle = new Bundle();
                    resultBundle.putCharSequence(resultType, resultTxt);
                    sendResult(resultBundle);
                }
            } else {
                Logger2.error(TAG, "Intent is null or the action is null.");
            }
        }
    }

    public void setCallback (SettingsCallback cb) {
        // Not synchronized. A null callback makes later sendResult calls drop their results.
        resultCallback = cb;
    }
}
