/*
 * Keeps one process-wide registry of config handlers keyed by name. register maps a name to a
 * handler, with only "MuslimClock" having one, then stores it and applies its config at once.
 * releaseAll releases every stored handler and drops the singleton.
 */
package app.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

public final class MuslimManager {
    private final ArrayMap<String, ConfigHandler> handlers = new ArrayMap<>();
    private static final Object lock = new Object();
    private static MuslimManager instance = null;

    private MuslimManager() {
    }

    public static MuslimManager getInstance() {
        MuslimManager manager;
        synchronized (lock) {
            if (instance == null) {
                instance = new MuslimManager();
            }
            manager = instance;
        }
        return manager;
    }

    public static boolean isReleased() {
        return instance == null;
    }

    public final void releaseAll() {
        for (String name : this.handlers.keySet()) {
            ConfigHandler handler = this.handlers.get(name);
            if (handler != null) {
                handler.release();
            }
        }
        // Afterwards isReleased returns true, and the next getInstance creates a new manager with
        // an empty map.
        instance = null;
    }

    public final void register(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        MuslimConfigUpdater configHandler=null;
        switch (name) {
            case "MuslimClock":
                configHandler = MuslimConfigUpdater.getInstance();
                break;
        }
        if (configHandler == null) {
            return;
        }
        // Registering the same name again replaces the entry and re-applies the config against the
        // current context.
        this.handlers.put(name, configHandler);
        configHandler.applyMuslimConfig(context, name);
    }
}
