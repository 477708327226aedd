/*
 * Receives the platform's binding callbacks for one AidlManager and updates its shared state. On
 * connect it stores the service stub, marks the bind successful and runs the queued requests. On
 * disconnect it resets, rebinds at once and notifies the listener. A dead binding only resets, and
 * a null binding fails the queued requests.
 */
package evvoTor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorbebex.aiopen.base.enums.Event;
import com.dorbebex.aiopen.base.utils.AIOpenLog;

/**
 * AgentConnection
 */
class AgentConnection implements ServiceConnection {
    private static final String TAG = "AIDLCManager";

    final AidlManager owner;

    AgentConnection(AidlManager owner){
        this.owner=owner;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AIOpenLog.i(TAG, "onServiceConnected");
        // success connected, remove timeout cb
        // Executes when onServiceConnected callback is received.
        MainThreadHandler.getMainHandler().removeCallbacks( owner.bindTimeout);
        // Initializes the service object for AIDL communication
        owner.service = SdkServiceStub.asInterface(service);
        owner.bindState = AidlManager.BIND_SUCCESS;
        final SdkServiceInterface localService = owner.service;
        if (localService != null) {
            // Holding the manager's lock, which dealWithRequest and clearAndReset also take, means
            // a newly added request is either drained here or sees BIND_SUCCESS and is sent
            // directly.
            synchronized (owner) {
                owner.pendingRequests.removeIf(task -> {
                    task.executeAsync(localService);
                    return true;
                });
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AIOpenLog.w(TAG, "onServiceDisconnected");
        owner.resetConnection();
        owner.bindService();
        owner.notifyServerEvent(Event.SERVER_DISCONNECTED);
    }

    @Override
    public void onBindingDied(ComponentName name) {
        ServiceConnection.super.onBindingDied(name);
        AIOpenLog.e(TAG, "onBindingDied");
        // Unlike a disconnect, this keeps queued requests in the queue and starts no rebind.
        owner.resetConnection();
    }

    @Override
    public void onNullBinding(ComponentName name) {
        ServiceConnection.super.onNullBinding(name);
        AIOpenLog.e(TAG, "onNullBinding");
        // clearAndReset sets the state to UNBINDED, so the unbindService call below takes its
        // not-bound path and ends with a default reset.
        owner.clearAndReset(AIOpenErrors.nullBindingResult.first, AIOpenErrors.nullBindingResult.second);
        owner.unbindService();
    }
}
