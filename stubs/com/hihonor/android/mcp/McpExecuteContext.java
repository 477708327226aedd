// Stand-in for the maker's MCP SDK class com.hihonor.android.mcp.McpExecuteContext (not served by any registry).
package com.hihonor.android.mcp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

/**
 * One tool execution: the request and the way to answer it. The answer goes to the caller's
 * callback binder (see AppMcpManager.executeMcp); without one it is only logged.
 */
public class McpExecuteContext {
    private static final String TAG = "McpExecuteContext";

    private final ExecuteMcpRequest request;

    private final IBinder caller;

    public McpExecuteContext(ExecuteMcpRequest request, IBinder caller) {
        this.request = request;
        this.caller = caller;
    }

    public ExecuteMcpRequest getRequest() {
        return request;
    }

    public void onSuccess(ExecuteMcpData data) {
        Log.i(TAG, "onSuccess");
        Parcel parcel = obtainAnswer();
        if (parcel == null) {
            return;
        }
        if (data != null) {
            parcel.writeInt(1);
            data.writeToParcel(parcel);
        } else {
            parcel.writeInt(0);
        }
        send(AppMcpManager.TRANSACTION_ON_SUCCESS, parcel);
    }

    public void onError(int errorCode, String errorMessage) {
        Log.w(TAG, "onError " + errorCode + ": " + errorMessage);
        Parcel parcel = obtainAnswer();
        if (parcel == null) {
            return;
        }
        parcel.writeInt(errorCode);
        parcel.writeString(errorMessage);
        send(AppMcpManager.TRANSACTION_ON_ERROR, parcel);
    }

    private Parcel obtainAnswer() {
        if (caller == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(AppMcpManager.CALLBACK_DESCRIPTOR);
        parcel.writeString(request == null ? null : request.getSessionId());
        return parcel;
    }

    private void send(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            caller.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            Log.w(TAG, "answer not delivered: " + e.getMessage());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
