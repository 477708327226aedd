/*
 * Shares one default-configured Gson instance through a public static field.
 */
package app.util3;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * serviceholder
 */
public final class ServiceHolder {
    public static Gson service = new GsonBuilder().create();
}
