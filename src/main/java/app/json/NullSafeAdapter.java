/*
 * Wraps another adapter so that it never sees null. A NULL from E() is consumed with A() and read
 * as null, and a null value is written with p().
 */
package app.json;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

final class NullSafeAdapter extends TypeAdapter<Object> {
    final TypeAdapter delegate;

    NullSafeAdapter(TypeAdapter typeAdapter) {
        this.delegate = typeAdapter;
    }

    @Override // app.json.TypeAdapter
    public final Object read(w0.b_2 b_2Var) throws MalformedURLException, UnknownHostException, w0.e_2 {
        if (b_2Var.E() == w0.c_2.NULL) {
            b_2Var.A();
            return null;
        }
        // Only non-NULL input reaches the delegate, so the delegate may assume a value is present.
        return this.delegate.read(b_2Var);
    }

    @Override // app.json.TypeAdapter
    public final void write(w0.d_2 d_2Var, Object obj) throws IOException {
        if (obj == null) {
            d_2Var.p();
        } else {
            this.delegate.write(d_2Var, obj);
        }
    }
}
