/*
 * Sink that is also a NIO channel and writes UTF-8 strings.
 */
package okio;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink writeUtf8(String str);
}
