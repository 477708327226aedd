// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.AppMcpManager (not served by any registry).
package com.hihonor.android.mcp;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The assistant's side of app tools: the platform versions (2 = tool services can be bound) and
 * executeMcp, which runs one tool of an app's MCP service through the binder its onBind returned
 * and hands the answer to an ExecuteMcpCallback.
 */
public final class AppMcpManager {
    static final String SERVICE_DESCRIPTOR = "com.hihonor.android.mcp.IAppMcpService";

    static final String CALLBACK_DESCRIPTOR = "com.hihonor.android.mcp.IExecuteMcpCallback";

    static final int TRANSACTION_EXECUTE = IBinder.FIRST_CALL_TRANSACTION;

    static final int TRANSACTION_ON_SUCCESS = IBinder.FIRST_CALL_TRANSACTION;

    static final int TRANSACTION_ON_ERROR = IBinder.FIRST_CALL_TRANSACTION + 1;

    private AppMcpManager() {
    }

    public static int getMcpVersion() {
        return 2;
    }

    public static int getMagicSdkVersion() {
        return 1;
    }

    /**
     * Sends the request to the service binder; the answer comes later (or at once, in process)
     * through callback.
     */
    public static void executeMcp(IBinder service, ExecuteMcpRequest request, ExecuteMcpCallback callback)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            request.writeToParcel(data);
            data.writeStrongBinder(new CallbackBinder(callback));
            service.transact(TRANSACTION_EXECUTE, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Receives the service's answer and passes it to the caller's callback.
     */
    private static final class CallbackBinder extends Binder {
        private final ExecuteMcpCallback callback;

        CallbackBinder(ExecuteMcpCallback callback) {
            this.callback = callback;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_SUCCESS) {
                data.enforceInterface(CALLBACK_DESCRIPTOR);
                String sessionId = data.readString();
                ExecuteMcpData result = data.readInt() != 0 ? ExecuteMcpData.readFromParcel(data) : null;
                callback.onSuccess(new ExecuteMcpResponse(result, null, sessionId));
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_ON_ERROR) {
                data.enforceInterface(CALLBACK_DESCRIPTOR);
                String sessionId = data.readString();
                int errorCode = data.readInt();
                String errorMessage = data.readString();
                callback.onError(new McpException(errorCode, errorMessage, null, sessionId));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
