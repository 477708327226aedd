/*
 * Sends voice-interaction results back for a HandleSetAlarm activity. The single lazily created
 * instance does nothing until init runs. init keeps the application context and creates the
 * LockMarker that both request methods check. On Android 7.1 or later it also asks
 * ShortcutController to publish its shortcuts as the dynamic set.
 */
package alarm.voice;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.os.BuildCompat;

import com.android.deskclock.DeskClockApplication;
import com.android.deskclock.HandleSetAlarm;

public final class VoiceInteractorManager {
    private LockMarker marker;

    private Context context;

    private static VoiceInteractorManager instance;

    public static synchronized VoiceInteractorManager getInstance(){
        if (instance == null) {
            VoiceInteractorManager langSoundsCache = new VoiceInteractorManager();
            instance = langSoundsCache;
        }

        return instance;
    }

    public final void abortVoiceRequest(HandleSetAlarm setAlarm, String reason) {

        if (marker != null) {
            // Null when the activity has no voice interactor; the request is then skipped.
            android.app.VoiceInteractor interactor = setAlarm.getVoiceInteractor();
            if (interactor != null) {
                String s = reason;
                android.app.VoiceInteractor.Prompt prompt = new android.app.VoiceInteractor.Prompt(s);
                // The reason text becomes the prompt; the extras bundle is null.
                android.app.VoiceInteractor.AbortVoiceRequest request = new android.app.VoiceInteractor.AbortVoiceRequest(prompt, null);


                interactor.submitRequest(request);
            }

        }
    }

    public final void completeVoiceRequest(HandleSetAlarm setAlarm, String reason) {

        if (marker != null) {
            android.app.VoiceInteractor interactor = setAlarm.getVoiceInteractor();
            if (interactor != null) {
                String s = reason;
                android.app.VoiceInteractor.Prompt prompt = new android.app.VoiceInteractor.Prompt(s);
                android.app.VoiceInteractor.CompleteVoiceRequest request = new android.app.VoiceInteractor.CompleteVoiceRequest(prompt, null);


                interactor.submitRequest(request);
            }

        }
    }

    public final void init(@NonNull Context appContext) {

        // Compares against the stored application context, so an Activity passed in never matches,
        // and each such call repeats init, replacing the marker and requesting a shortcut update
        // again.
        if (context != appContext) {
            context = appContext.getApplicationContext();
            marker = new LockMarker();
            // ShortcutManager exists from API 25, the level ShortcutController targets.
            boolean enableResult = BuildCompat.isAtLeastNMR1();
            if (enableResult) {
                DeskClockApplication app = DeskClockApplication.getInstance();
                ShortcutController shortcutController = ShortcutController.getInstance(app);
                shortcutController.requestUpdate(true);
            }

        }
    }
}
