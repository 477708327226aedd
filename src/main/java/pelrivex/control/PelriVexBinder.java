/*
 * Binder stub that receives remote calls and forwards each one to a PelriVexController created
 * with the owning service. Only handleEvent checks the caller's permission. Callback registration
 * passes straight to the controller, which uses the callback to send results back.
 */
package pelrivex.control;

import android.content.Intent;
import android.os.RemoteException;

import com.hihonor.deskclock.pelrivex.service.PelriVexService;

import app.util3.Logger2;

import app.voice.SettingsCallback;
import app.voice.SettingsServiceStub;

public final class PelriVexBinder extends SettingsServiceStub {

    private PelriVexService service;

    private PelriVexController controller;

    private SettingsCallback resultCallback;


    public PelriVexBinder(PelriVexService service) {
        this.service = service;
        controller = new PelriVexController(service);
    }

    @Override
    public void destroy() {
        Logger2.info("PelriVexBinder", "destroy");
        if (controller != null) {
            // Stops the controller's worker thread, so events posted after this are not processed.
            controller.finish();
        }
    }

    @Override
    public void handleEvent(Intent command) throws RemoteException {
        Logger2.info("PelriVexBinder", "handleEvent");
        // checkCallingPermission returns 0 (PackageManager.PERMISSION_GRANTED) only when the
        // remote caller holds the permission. Any other value rejects the call with a
        // RemoteException before the intent reaches the controller.
        if (service.checkCallingPermission("hihonor.android.permission.ABILITY_FOR_PELRIVEX") != 0) {
            throw new RemoteException("no permission");
        }
        controller.handleEvent(command);
    }

    @Override
    public void handleReceiver(Intent command) {
        if (controller != null) {
            controller.handleReceiver(command);
        }
    }

    @Override
    public void registerCallback(SettingsCallback callback) {
        Logger2.info("PelriVexBinder", "registerCallback");
        this.resultCallback = callback;
        controller.setCallback(resultCallback);
    }

    @Override
    public void unregisterCallback() {
        Logger2.info("PelriVexBinder", "unregisterCallback");
        controller.setCallback(null);
    }

}
