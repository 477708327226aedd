/*
 * Byte source that reads into a Buffer2 and carries a Timeout.
 */
package okio;

import java.io.Closeable;

public interface Source extends Closeable {
    Timeout timeout();

    long read(Buffer2 buffer2, long j);
}
