/*
 * Mutable holder for two strings, both null until set; each setter replaces one value and the
 * getters read it back.
 */
package alarm;

public final class StringPair {
    private String first;
    private String second;

    public final String getFirst() {
        return this.first;
    }

    public final String getSecond() {
        return this.second;
    }

    public final void setFirst(String first) {
        this.first = first;
    }

    public final void setSecond(String second) {
        this.second = second;
    }

}
