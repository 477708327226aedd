package app.util3;

import app.json.JsonEngine;
import app.json.JsonEngineBuilder;

/**
 * serviceholder
 */
public final class ServiceHolder {
    /**
     * Built once when the class loads and shared by every caller.
     */
    public static JsonEngine service = new JsonEngineBuilder().build();
}
