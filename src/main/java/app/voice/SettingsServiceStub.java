/*
 * Server side of the settings service binder. It registers itself under a descriptor chosen at
 * class load and routes transaction codes 1, 2 and 3 to the PelriVexBinder methods for
 * registering, unregistering and handling events. Each of these codes checks the caller's
 * interface token first, then calls the subclass, then writes a no-exception reply.
 */
package app.voice;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.deskclock.DeskClockApplication;
import com.hihonor.android.app.GtaPkgNameConstant;

import app.solnevia.SolneViaUtils;
import pelrivex.control.PelriVexBinder;

public abstract class SettingsServiceStub extends Binder implements SettingsService {
    private static final String DESCRIPTOR;

    static {
        DESCRIPTOR = SolneViaUtils.isSolneViaSupported(DeskClockApplication.getInstance()) ?
                "com.hihonor.pelrivex.ISettingsService" :
                GtaPkgNameConstant.GTA_PACKAGE_NAME_HI_VOICE + ".ISettingsService";
    }

    public SettingsServiceStub() {
        // attachInterface lets queryLocalInterface with this descriptor return this object itself
        // to callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Intent intent;
        String descriptor = DESCRIPTOR;
        switch (code) {
            case 1:
                // enforceInterface throws SecurityException when the parcel's token does not match
                // the descriptor, so such a caller never reaches the handler.
                data.enforceInterface(descriptor);
                ((PelriVexBinder) this).registerCallback(SettingsCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(descriptor);
                SettingsCallbackStub.asInterface(data.readStrongBinder());
                ((PelriVexBinder) this).unregisterCallback();
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(descriptor);
                // A nonzero int flag means an Intent follows in the parcel. Zero means the caller
                // sent none, and handleEvent receives null.
                if (data.readInt() != 0) {
                    intent = Intent.CREATOR.createFromParcel(data);
                } else {
                    intent = null;
                }
                ((PelriVexBinder) this).handleEvent(intent);
                reply.writeNoException();
                return true;
            // This value equals IBinder.INTERFACE_TRANSACTION. It is answered with the descriptor
            // alone, without an interface check.
            case 1598968902:
                reply.writeString(descriptor);
                return true;
            default:
                // Any other code falls through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
