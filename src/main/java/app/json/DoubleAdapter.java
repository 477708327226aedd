/*
 * Reads and writes Double values, returning null when E() gives the NULL constant and calling p()
 * for a null number.
 */
package app.json;

import java.io.IOException;

final class DoubleAdapter extends TypeAdapter {
    @Override // app.json.TypeAdapter
    public final Object read(w0.b_2 b_2Var) throws w0.e_2 {
        if (b_2Var.E() == w0.c_2.NULL) {
            b_2Var.A();
            return null;
        }
        return Double.valueOf(b_2Var.v());
    }

    @Override // app.json.TypeAdapter
    public final void write(w0.d_2 d_2Var, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            d_2Var.p();
        } else {
            // Any Number subtype is accepted and widened to double before
            // WindowAnimationHelper.checkFloatingPoint and y(), so Integer 3 reaches y() as 3.0.
            double doubleValue = number.doubleValue();
            WindowAnimationHelper.checkFloatingPoint(doubleValue);
            d_2Var.y(doubleValue);
        }
    }

    public DoubleAdapter() {
    }
}
