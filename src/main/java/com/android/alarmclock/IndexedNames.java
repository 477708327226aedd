package com.android.alarmclock;

/**
 * Utility class to lump indices and names together
 */
final class IndexedNames {
    /**
     * Pairs a position with its names array. The array is stored as given, not copied.
     */
    IndexedNames(int index, String[] names) {
        position = index;
        this.names = names;
    }

    final int position;
    final String[] names;
}
