package com.hihonor.internal.appmcp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.hihonor.android.mcp.AppMcpService;
import com.hihonor.android.mcp.McpExecuteContext;

/**
 *Description  Class responsible for Mcp service.
 */
public abstract class AppMcpServiceCompat extends Service {
    /**
     * Mcp status enabled
     */
    public static final int STATUS_ENABLED = 1;

    /**
     * Mcp status disabled
     */
    public static final int STATUS_DISABLED = 2;

    /**
     * Mcp status unsupported
     */
    public static final int STATUS_UNSUPPORTED = 3;

    private Binder mBinder;
    private KitDispatcher mDispatcher;


    /**
     * Constructs AppMcpServiceCompat.
     */
    public AppMcpServiceCompat() {
        // On unsupported devices mBinder stays null, so onBind returns null and a bind gets no
        // channel.
        if (!McpSupport.isSupported()) {
            McpLog.log("didn't support kit AppMcpService");
            return;
        }
        mBinder = AppMcpService.createBinder(new AppMcpServiceCompat$1(this));
        // This runs inside the constructor, so an override of useAutoDispatcher sees subclass
        // fields before they are initialized.
        if (useAutoDispatcher()) {
            McpLog.log("Create KitDispatcherController");
            mDispatcher = new KitDispatcher(this);
        }
    }

    final void executeInternal(McpExecuteContext context) {
        // -1 is PackageManager.PERMISSION_DENIED; callers without the MCP bind permission are
        // rejected before any tool runs.
        if (checkCallingPermission("com.hihonor.android.mcp.permission.BIND_MCP_SERVICE") == -1) {
            final String msg = "no BIND_MCP_SERVICE_PERMISSION for " + Binder.getCallingUid();
            McpLog.log(msg);
            throw new SecurityException("Can only be called by the system");
        }
        // wrap returns null when MCP is disabled, and that null reaches onExecute.
        McpContextWrapper wrapper = McpContextWrapper.wrap(context);
        String toolName = context.getRequest().getToolName();
        int status = getStatus(toolName);
        // 3002 means the tool is unsupported and 3003 means it is disabled; any other status,
        // including custom values, goes on to onExecute.
        if (status == STATUS_UNSUPPORTED) {
            context.onError(3002, "Method is unsupported: " + toolName);
        } else if (status == STATUS_DISABLED) {
            context.onError(3003, "Method is disabled: " + toolName);
        } else {
            onExecute(wrapper);
        }
    }

    /**
     * getStatus
     *
     * @param toolName name of the requested tool
     * @return int
     */
    protected int getStatus(String toolName) {
        // 1 is STATUS_ENABLED, so every tool is allowed unless a subclass overrides this.
        return 1;
    }

    /**
     * used to get customized extra info
     *
     * @param extras Client's extras info
     * @return Extra object
     */
    protected Object getExtra(Bundle extras) {
        return null;
    }

    /**
     * disable auto dispatch/invoke
     *
     * @return True if automatically dispatch request
     */
    protected boolean useAutoDispatcher() {
        return true;
    }

    /**
     * request distribution
     *
     * @param context Request context
     */
    protected void onExecute(McpContextWrapper context) {
        // With auto dispatch off this returns without answering, so the subclass must override
        // this method and report a result itself.
        if (!useAutoDispatcher()) {
            return;
        }
        if (mDispatcher != null) {
            mDispatcher.dispatch(context);
        } else {
            // 2004 is also used by KitDispatcher when no dispatcher class could be loaded.
            context.onError(2004,
                    "Cannot find dispatcher for: ".concat(getClass().getSimpleName()));
        }
    }

    /**
     * Return the communication channel to the service.
     *
     * @param intent The Intent that was used to bind to this service,
     *               as given to {@link android.content.Context#bindService
     *               Context.bindService}.
     * @return Return an IBinder through which clients can call on to the
     *         service.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return mBinder;
    }

}
