package app.timer.support;

/**
 * Marks the object that TimerSettingSwitchView reports ring switch changes to. It declares no
 * method: the view casts it to the timer page's RingtoneChooseListener to reach the page.
 */
public interface RingtoneChooseCallback {
}
