package util.readonly;

/**
 * Subclass of ReadOnlyListBridge that adds no members of its own.
 */
class ReadOnlyListLink extends ReadOnlyListBridge {
}
