package app.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

/**
 * Process-wide registry of config handlers, keyed by name.
 */
public final class MuslimManager {
    private final ArrayMap<String, ConfigHandler> providers = new ArrayMap<>();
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

    /**
     * True after releaseAll until the next getInstance.
     */
    public static boolean isReleased() {
        return instance == null;
    }

    /**
     * Releases every handler and drops the singleton, so the next getInstance starts with an empty
     * map.
     */
    public final void releaseAll() {
        for (String str : this.providers.keySet()) {
            ConfigHandler cloudConfigProvider = this.providers.get(str);
            if (cloudConfigProvider != null) {
                cloudConfigProvider.release();
            }
        }
        instance = null;
    }

    public final void register(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        MuslimConfigUpdater configHandler=null;
        // Only "MuslimClock" is recognised; other names are ignored. Registering again replaces
        // the map entry and reapplies the config at once.
        switch (str) {
            case "MuslimClock":
                configHandler = MuslimConfigUpdater.getInstance();
                break;
        }
        if (configHandler == null) {
            return;
        }
        this.providers.put(str, configHandler);
        configHandler.applyMuslimConfig(context, str);
    }
}
