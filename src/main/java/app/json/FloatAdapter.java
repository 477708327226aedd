/*
 * Reads and writes Float values, narrowing the reader's v() result to float and passing null
 * through as null on both sides.
 */
package app.json;

import java.io.IOException;

final class FloatAdapter extends TypeAdapter {
    @Override // app.json.TypeAdapter
    public final Object read(w0.b_2 b_2Var) throws w0.e_2 {
        if (b_2Var.E() == w0.c_2.NULL) {
            b_2Var.A();
            return null;
        }
        return Float.valueOf((float) b_2Var.v());
    }

    @Override // app.json.TypeAdapter
    public final void write(w0.d_2 d_2Var, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            d_2Var.p();
        } else {
            float floatValue = number.floatValue();
            WindowAnimationHelper.checkFloatingPoint(floatValue);
            // B() always receives a Float, because other Number types are replaced by their float
            // value; Double 0.1 becomes Float 0.1f.
            if (!(number instanceof Float)) {
                number = Float.valueOf(floatValue);
            }
            d_2Var.B(number);
        }
    }

    public FloatAdapter() {
    }
}
