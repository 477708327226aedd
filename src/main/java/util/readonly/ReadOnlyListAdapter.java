package util.readonly;

/**
 * Subclass of ReadOnlyListBase that adds no members of its own.
 */
class ReadOnlyListAdapter extends ReadOnlyListBase {
}
