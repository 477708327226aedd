/*
 * Binder base for the settings callback. Its descriptor string is chosen once at class load,
 * depending on whether SolneVia is supported. asInterface turns a received binder into a
 * SettingsCallback.
 */
package app.voice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.android.app.GtaPkgNameConstant;

import app.solnevia.SolneViaUtils;

public abstract class SettingsCallbackStub extends Binder implements SettingsCallback {
    private static final String DESCRIPTOR;

    static {
        // This runs once during class initialization, so a later change in support does not change
        // the descriptor.
        DESCRIPTOR = SolneViaUtils.isSolneViaSupported(DeskClockApplication.getInstance()) ?
                "com.hihonor.pelrivex.ISettingsServiceCallback" :
                GtaPkgNameConstant.GTA_PACKAGE_NAME_HI_VOICE + ".ISettingsServiceCallback";
    }

    static String getDescriptor() {
        return DESCRIPTOR;
    }

    /**
     * Returns the local object when the binder lives in this process and implements
     * SettingsCallback. Otherwise it returns a proxy that forwards calls over the binder, and a
     * null binder gives null.
     */
    public static SettingsCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        return (queryLocalInterface == null || !(queryLocalInterface instanceof SettingsCallback))
                ? new SettingsCallbackProxy(iBinder)
                : (SettingsCallback) queryLocalInterface;
    }
}
