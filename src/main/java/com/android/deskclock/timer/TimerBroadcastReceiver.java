/*
 * One receiver class serves two owners, chosen by mode. Mode 0 casts the owner to
 * TimerCardActivity and maps card and timer actions to its buttons and state views. Any other mode
 * casts the owner to TimerService and handles system actions. The cast happens at receive time, so
 * the owner must match the mode given to the constructor, or a ClassCastException is thrown.
 * Intents without an action are dropped and are logged only in service mode.
 */
package com.android.deskclock.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.util3.Logger2;

final class TimerBroadcastReceiver extends BroadcastReceiver {
    /**
     * 0 selects the card activity branch. Any other value selects the service branch.
     */
    public final int mode;
    final ContextWrapper owner;

    public TimerBroadcastReceiver(ContextWrapper owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                if (intent != null && intent.getAction() != null) {
                    Logger2.debug("TimerCardActivity", "receiver action: " + intent.getAction());
                    // An alarm alert conflict closes the timer on the card.
                    if ("hihonor.deskclock.ALARM_ALERT_CONFLICT".equals(intent.getAction())) {
                        TimerCardActivity.closeTimer(((TimerCardActivity) this.owner));
                    } else if ("com.android.deskclock.timer".equals(intent.getAction())) {
                        TimerCardActivity.onCountDown(((TimerCardActivity) this.owner), intent);
                    } else if ("hihonor.deskclock.action.refresh_timer_panel".equals(intent.getAction())) {
                        Logger2.debug("TimerCardActivity", "STATE_TIMER = " + TimerPage.getTimerState());
                        // Panel refresh acts only when the page state is 3, the value the tick
                        // task sets at time up. It then shows the timeout UI.
                        if (TimerPage.getTimerState() == 3) {
                            TimerCardActivity.timeOut(((TimerCardActivity) this.owner));
                        }
                    } else if ("timer.action.start".equals(intent.getAction())) {
                        TimerCardActivity.clickStartButton(((TimerCardActivity) this.owner));
                    } else if ("timer.action.pause".equals(intent.getAction())) {
                        TimerCardActivity.clickPauseButton(((TimerCardActivity) this.owner));
                    } else if ("hihonor.deskclock.ACTION_PELRIVEX_TIMER_PAUSE".equals(intent.getAction())) {
                        // Both this pause action and timer.action.pause call clickPauseButton;
                        // this one also logs the page state.
                        Logger2.debug("TimerCardActivity", "ACTION_PELRIVEX_TIMER_PAUSE STATE_TIMER = " + TimerPage.getTimerState());
                        TimerCardActivity.clickPauseButton((TimerCardActivity) this.owner);
                    } else if ("hihonor.deskclock.ACTION_PELRIVEX_TIMER_RESET".equals(intent.getAction())) {
                        TimerCardActivity.clickResetButton(((TimerCardActivity) this.owner));
                    } else if ("timer.action.cancel".equals(intent.getAction())) {
                        // Cancel resets the timer, redraws the state, disables the reset button
                        // and then finishes the card activity, in that order.
                        TimerCardActivity.requestReset(((TimerCardActivity) this.owner), (TimerCardActivity) this.owner);
                        TimerCardActivity.showTimerState(((TimerCardActivity) this.owner));
                        TimerCardActivity.disableButton(((TimerCardActivity) this.owner),
                                TimerCardActivity.getResetButton(((TimerCardActivity) this.owner)));
                        ((TimerCardActivity) this.owner).finish();
                    } else {
                        Logger2.error("TimerCardActivity", "mIntentReceiver in other case, action = " + intent.getAction());
                    }
                }
                break;
            default:
                if (intent != null && intent.getAction() != null) {
                    String action = intent.getAction();
                    Logger2.debug("TimerService", "mSystemReceiver, action: " + action);
                    // The checks are not exclusive. Shutdown and reboot clear timer data, and
                    // every action, these included, still reaches handleSystemAction below.
                    if (Intent.ACTION_SHUTDOWN.equals(action) || Intent.ACTION_REBOOT.equals(action)) {
                        TimerService.resetTimerData(((TimerService) this.owner));
                    }
                    if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                        // The notification channel is updated before the notification refreshes,
                        // so the refresh runs against the updated channel.
                        TimerService.updateNotificationChannel(((TimerService) this.owner));
                        TimerService.refreshNotification(((TimerService) this.owner));
                    }
                    TimerService.handleSystemAction(((TimerService) this.owner), action);
                } else {
                    Logger2.error("TimerService", "the mIntent is null or the action is null.");
                }
        }
    }
}
