/*
 * Carries a controller and an intent to the worker thread, where run() passes both to
 * PelriVexController.handleVoiceEvent.
 */
package pelrivex.control;

import android.content.Intent;

final class VoiceEventTask implements Runnable {

    final PelriVexController controller;

    final Intent intent;


    VoiceEventTask(PelriVexController controller, Intent intent) {
        this.controller = controller;
        this.intent = intent;
    }

    @Override
    public void run() {
        PelriVexController.handleVoiceEvent(controller, intent);
    }
}
