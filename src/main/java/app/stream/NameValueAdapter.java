/*
 * Relabels a pending object-member name as a value, so the reader's next value read consumes the
 * name. A TreeReader does this itself; other readers have their peeked code remapped in place.
 */
package app.stream;

import app.bind.TreeReader;
import app.io.AbstractIoHelper;

final class NameValueAdapter extends AbstractIoHelper {
    @Override
    public final void dispatch(ArcSegment reader) throws CornerException {
        if (reader instanceof TreeReader) {
            ((TreeReader) reader).promoteNameToValue();
            return;
        }
        int i = reader.peeked;
        // A peeked value of 0 means nothing is buffered yet, so doPeek computes the code before it
        // is mapped.
        if (i == 0) {
            i = reader.doPeek();
        }
        // turn the pending name token into the matching value token
        if (i == 13) {
            reader.peeked = 9;
        } else if (i == 12) {
            reader.peeked = 8;
        } else if (i == 14) {
            reader.peeked = 10;
        } else {
            // Any code other than the three name codes means the reader is not at a name, so
            // nothing is changed.
            throw new IllegalStateException("Expected a name but was " + reader.peek() + reader.locationString());
        }
    }

    public NameValueAdapter() {
        super(0);
    }
}
