/*
 * Holds the shared java.util.logging logger named okio.Okio, used for stream warnings.
 */
package okio;

import java.util.logging.Logger;

final class StreamLogger {
    private static final Logger LOGGER = Logger.getLogger("okio.Okio");
    public static final int FLAGS_NONE = 0;

    public static final Logger getLogger() {
        return LOGGER;
    }
}
