/*
 * Finds a companion dispatcher class for a concrete AppMcpServiceCompat subclass and creates it
 * reflectively through its no-argument constructor. Each request's tool name, parameters and
 * extras are then forwarded to it, together with the wrapped context. Every failure on the way
 * becomes an error code on the context instead of an exception.
 */
package com.hihonor.internal.appmcp;

import android.text.TextUtils;

import java.lang.reflect.Constructor;

/**
 *  Class MCP Dispatcher
 */
final class KitDispatcher {
    private final AppMcpServiceCompat service;
    private final McpDispatcher dispatcher;

    /**
     * Gets McpDispatcher instance of the specified AppMcpServiceCompat
     *
     * @param service Mcp service
     */
    public KitDispatcher(AppMcpServiceCompat service) {
        this.service = service;
        Class<? extends AppMcpServiceCompat> cls = service.getClass();
        // For a service class com.a.MyService, this looks for com.a.MyServiceDispatcher.
        String className = cls.getCanonicalName() + "Dispatcher";

        McpDispatcher dispatcher = null;

        try {
            ClassLoader loader = cls.getClassLoader();
            Class<?> dispatcherClass = loader.loadClass(className);
            Constructor<?> constructor = dispatcherClass.getDeclaredConstructor();
            dispatcher = (McpDispatcher) constructor.newInstance();
        } catch (Throwable e) {
            McpLog.log("createDispatcher for " + className + " failed msg " + e.getMessage());
        }

        this.dispatcher = dispatcher;
    }
    /**
     * requesting dispatch
     *
     * @param context Context Wrapper
     */
    final void dispatch(McpContextWrapper context) {
        // A null dispatcher means lookup failed in the constructor, which is reported as 2004.
        if (dispatcher != null) {
            McpRequestData requestData = context.getRequestData();
            // fromRequest returns null when MCP is disabled or the platform request is null; both
            // cases are reported as 3005.
            if (requestData == null) {
                context.onError(3005, "request is null.");
                return;
            }
            String tooName = requestData.getToolName();
            // A null or empty tool name is reported as 3001 and is never passed to the dispatcher.
            if (!TextUtils.isEmpty(tooName)) {
                try {
                    dispatcher.dispatch(service, tooName,
                            requestData.getParameters(),
                            requestData.getExtras(), context);
                } catch (Throwable throwable) {
                    // Any Throwable raised by the dispatcher, including one from the tool's own
                    // code, becomes error 3007 carrying its message.
                    context.onError(3007,
                            "Dispatch exception: " + throwable.getMessage());
                }

            } else {
                context.onError(3001,
                        "Dispatch exception Cannot find method: " + tooName);
            }
        } else {
            context.onError(2004,
                    "Cannot find dispatcher for: " + service.getClass().getCanonicalName());
        }
    }
    }
