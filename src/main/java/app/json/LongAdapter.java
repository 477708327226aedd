/*
 * Reads Long values through x(), returns null on the NULL constant, and writes numbers as their
 * toString text through C().
 */
package app.json;

import java.io.IOException;

final class LongAdapter extends TypeAdapter {
    @Override // app.json.TypeAdapter
    public final Object read(w0.b_2 b_2Var) throws w0.e_2 {
        if (b_2Var.E() == w0.c_2.NULL) {
            b_2Var.A();
            return null;
        }
        return Long.valueOf(b_2Var.x());
    }

    @Override // app.json.TypeAdapter
    public final void write(w0.d_2 d_2Var, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            d_2Var.p();
        } else {
            // Any Number is accepted here, so a Double 1.5 is passed to C() as "1.5".
            d_2Var.C(number.toString());
        }
    }

    public LongAdapter() {
    }
}
