package comparator;

import java.util.Comparator;

public final class ComparatorHolder {
    /**
     * Returns NaturalOrderComparator.INSTANCE rather than creating a new comparator.
     */
    public static Comparator getComparator() {
        return NaturalOrderComparator.INSTANCE;
    }
}
