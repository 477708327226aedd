/*
 * Byte destination that takes a count of bytes from a Buffer2 and carries a Timeout. Its close
 * declares no checked exception, unlike flush.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    @Override // java.io.Closeable, java.lang.AutoCloseable
    void close();

    @Override // java.io.Flushable
    void flush() throws IOException;

    Timeout timeout();

    void write(Buffer2 buffer2, long j);
}
