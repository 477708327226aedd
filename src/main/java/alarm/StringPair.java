package alarm;

/**
 * Mutable pair of strings. Both fields stay null until set.
 */
public final class StringPair {
    private String first;
    private String second;

    public final String getFirst() {
        return this.first;
    }

    public final String getSecond() {
        return this.second;
    }

    public final void setFirst(String str) {
        this.first = str;
    }

    public final void setSecond(String str) {
        this.second = str;
    }

}
