package comparator;

import java.util.Comparator;

public final class ComparatorHolder {
    /**
     * Returns the shared natural-order comparator rather than creating a new comparator.
     */
    public static Comparator getComparator() {
        return Comparator.naturalOrder();
    }
}
