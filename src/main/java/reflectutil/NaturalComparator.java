/*
 * Orders objects by their own compareTo; arguments that are not Comparable throw
 * ClassCastException.
 */
package reflectutil;

import java.util.Comparator;

final class NaturalComparator implements Comparator {
    public final int compare(Object obj, Object obj2) {
        return ((Comparable) obj).compareTo((Comparable) obj2);
    }

    public NaturalComparator() {}
}
