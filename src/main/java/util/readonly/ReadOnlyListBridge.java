package util.readonly;

/**
 * Subclass of ReadOnlyListAdapter that adds no members of its own.
 */
class ReadOnlyListBridge extends ReadOnlyListAdapter {
}
