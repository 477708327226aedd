package app.alarm;

/**
 * A handler of one cloud config kind, registered by name in MuslimManager; release drops what it
 * holds when MuslimManager.releaseAll runs.
 */
public interface ConfigHandler {
    void release();
}
