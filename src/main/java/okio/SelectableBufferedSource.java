/*
 * Source that is also a NIO channel; it selects among a SegmentList's options, reads strings in a
 * given charset and exposes an InputStream view.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface SelectableBufferedSource extends Source, ReadableByteChannel {
    int select(SegmentList segmentList) throws EOFException;

    String readString(Charset charset);

    InputStream inputStream();
}
