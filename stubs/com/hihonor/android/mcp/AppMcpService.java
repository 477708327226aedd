// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.AppMcpService (not served by any registry).
package com.hihonor.android.mcp;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Creates the binder an MCP service returns from onBind. Each execute call from the assistant
 * (see AppMcpManager.executeMcp) becomes an McpExecuteContext handed to the service's callback;
 * the context sends the answer back to the caller.
 */
public final class AppMcpService {
    private AppMcpService() {
    }

    public static Binder createBinder(McpExecuteCallback callback) {
        return new ServiceBinder(callback);
    }

    private static final class ServiceBinder extends Binder {
        private final McpExecuteCallback callback;

        ServiceBinder(McpExecuteCallback callback) {
            this.callback = callback;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == AppMcpManager.TRANSACTION_EXECUTE) {
                data.enforceInterface(AppMcpManager.SERVICE_DESCRIPTOR);
                ExecuteMcpRequest request = ExecuteMcpRequest.readFromParcel(data);
                IBinder caller = data.readStrongBinder();
                callback.onExecute(new McpExecuteContext(request, caller));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
