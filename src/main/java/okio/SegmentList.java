/*
 * Read-only, random-access list of ByteString options paired with an int array, the type that
 * SelectableBufferedSource.select takes. get and segmentCount read the segments array directly.
 * contains, indexOf and lastIndexOf answer false or -1 for arguments that are not ByteStrings and
 * otherwise delegate to ReadOnlyList.
 */
package okio;

import java.util.RandomAccess;

import readonly.ReadOnlyList;

public final class SegmentList extends ReadOnlyList implements RandomAccess {
    private final ByteString[] segments;
    /**
     * Kept beside the segments and exposed through getIndices, with nothing here checking its
     * length.
     */
    private final int[] indices;

    /**
     * Both arrays are stored as given, so later changes by the caller show through.
     */
    public SegmentList(ByteString[] byteStringArr, int[] iArr) {
        this.segments = byteStringArr;
        this.indices = iArr;
    }

    @Override // java.util.Collection, java.util.List
    public final boolean contains(Object obj) {
        // Rejecting other types early gives the List contract's answer without casting.
        if (!(obj instanceof ByteString)) {
            return false;
        }
        return super.contains((ByteString) obj);
    }

    @Override // java.util.List
    public final Object get(int i) {
        return this.segments[i];
    }

    public final ByteString[] getSegments() {
        return this.segments;
    }

    @Override // java.util.List
    public final int indexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.indexOf((ByteString) obj);
    }

    public final int[] getIndices() {
        return this.indices;
    }

    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.lastIndexOf((ByteString) obj);
    }

    @Override // readonly.ReadOnlyList
    public final int segmentCount() {
        return this.segments.length;
    }
}
