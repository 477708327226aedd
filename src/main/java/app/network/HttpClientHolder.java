/*
 * Lazily builds one shared OkHttpClient with 10-second connect, read and write timeouts. It uses
 * double-checked locking on a volatile field, so calls after the first return without taking the
 * lock.
 */
package app.network;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    private static volatile OkHttpClient client = null;

    public static OkHttpClient getClient() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            if (client != null) {
                return client;
            }
            synchronized (HttpClientHolder.class){
                // Checked again under the lock because another thread may have built the client
                // between the first check and acquiring the lock. Without this, two clients could
                // be created.
                if (client == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
                    clientBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
                    clientBuilder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
                    client = clientBuilder.build();
                }
                return client;
            }
    }
}
