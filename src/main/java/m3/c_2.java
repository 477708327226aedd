/*
 * Immutable pair of an e0_2 and an i0_2; a() returns the i0_2 and b() returns the e0_2.
 */
package m3;

import k3.e0_2;
import k3.i0_2;

public final class c_2 {

    private final e0_2 a;

    private final i0_2 b;

    public c_2(e0_2 a, i0_2 b) {

        this.a = a;
        this.b = b;
    }

    public final i0_2 a() {
        return this.b;
    }

    public final e0_2 b() {
        return this.a;
    }
}
