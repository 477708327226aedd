/*
 * Caches one GrsClient per application package and GrsBaseInfo unique code, so callers with the
 * same key share a client. The cached client is replaced when its configuration no longer matches
 * the one just requested. All lookups and replacements run under a single lock.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 *Description GRSClient registry.
 */
public final class GrsClientRegistry {
    /**
     * Raw map with initial capacity 16. Keys are the package name followed by the unique code; for
     * example, package "a.b" with code 42 gives "a.b42".
     */
    private static ConcurrentHashMap clientCache = new ConcurrentHashMap(16);
    /**
     * Guards the whole lookup, create and replace sequence, so two threads asking for the same key
     * cannot each build and store a different client.
     */
    private static final Object lock = new Object();


    /**
     * getClient
     *
     * @param context
     * @param grsBaseInfo
     * @return GrsClient
     */
    public static GrsClient getClient(Context context, GrsBaseInfo grsBaseInfo) {
        synchronized (lock) {
            int key = grsBaseInfo.uniqueCode();
            GrsClient client = (GrsClient) clientCache
                    .get((context.getPackageName() + key));
            if (client == null) {
                client = new GrsClient(context, grsBaseInfo);
                clientCache.put(context.getPackageName() + key, client);
            } else {
                // Builds a context-free GrsClient from the incoming info only to compare
                // configurations. A mismatch builds a full client and overwrites the cached entry
                // under the same key.
                if (!client.isSameConfig(new GrsClient(grsBaseInfo))) {
                    client = new GrsClient(context, grsBaseInfo);
                    clientCache.put(context.getPackageName() + key, client);
                }
            }
            return client;
        }
    }
}
