package app.network;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.TimeUnit;

import http.ClientBuilder;
import http.HttpClient;

/**
 * Lazily creates one shared client using double-checked locking.
 */
public final class HttpClientHolder {
    /**
     * volatile makes the fully built client visible to threads that take the unlocked fast path.
     */
    private static volatile HttpClient client = null;

    /**
     * The checked exceptions can come from building the client.
     */
    public static HttpClient getClient() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
            if (client != null) {
                return client;
            }
            synchronized (HttpClientHolder.class){
                if (client == null) {
                    ClientBuilder clientBuilder = new ClientBuilder();
                    clientBuilder.connectTimeout(TimeUnit.MILLISECONDS);
                    clientBuilder.readTimeout(TimeUnit.MILLISECONDS);
                    clientBuilder.writeTimeout(TimeUnit.MILLISECONDS);
                    client = new HttpClient(clientBuilder);
                }
                return client;
            }
    }
}
