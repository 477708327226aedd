package app.config;

import android.content.Context;

import com.hihonor.deskclock.R;

/**
 * Where the app's servers are: the base URL (scheme, host, port, no trailing slash) that the update
 * query and the holiday download add their paths to. It comes from the server_base_url string.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static String getBaseUrl(Context context) {
        String baseUrl = context.getString(R.string.server_base_url).trim();
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl;
    }
}
