/*
 * Adapts AtomicLong values by letting a wrapped adapter read and write a plain number, converting
 * on each side.
 */
package app.json;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicLong;

final class AtomicLongAdapter extends TypeAdapter {
    final TypeAdapter delegate;

    AtomicLongAdapter(TypeAdapter typeAdapter) {
        this.delegate = typeAdapter;
    }

    @Override // app.json.TypeAdapter
    public final Object read(w0.b_2 b_2Var) throws MalformedURLException, UnknownHostException, w0.e_2 {
        // The delegate's result must be a Number; its longValue is boxed into a new AtomicLong, so
        // a read of 7.9 gives 7.
        return new AtomicLong(((Number) this.delegate.read(b_2Var)).longValue());
    }

    @Override // app.json.TypeAdapter
    public final void write(w0.d_2 d_2Var, Object obj) throws IOException {
        this.delegate.write(d_2Var, Long.valueOf(((AtomicLong) obj).get()));
    }
}
