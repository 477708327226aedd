package util.readonly;

/**
 * Subclass of ReadOnlyListLink that adds no members of its own.
 */
class ReadOnlyListLeaf extends ReadOnlyListLink {
}
