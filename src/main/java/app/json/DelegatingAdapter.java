/*
 * Stands in for an adapter that is supplied later through setDelegate. Once it is set, b, c and d
 * forward to it; until then they throw IllegalStateException, so setDelegate must run before any
 * use.
 */
package app.json;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

final class DelegatingAdapter<T> extends s0.y_2<T> {
    /**
     * Stays null until setDelegate is called with a non-null adapter, and after that it cannot be
     * replaced.
     */
    private TypeAdapter<T> delegate = null;

    @Override // s0.y_2
    public final T b(w0.b_2 b_2Var) throws MalformedURLException, UnknownHostException, w0.e_2 {
        TypeAdapter<T> typeAdapter = this.delegate;
        if (typeAdapter != null) {
            return typeAdapter.read(b_2Var);
        }
        throw new IllegalStateException("Adapter for type with cyclic dependency has been used before dependency has been resolved");
    }

    @Override // s0.y_2
    public final void c(w0.d_2 d_2Var, T t) throws IOException {
        TypeAdapter<T> typeAdapter = this.delegate;
        if (typeAdapter != null) {
            typeAdapter.write(d_2Var, t);
            return;
        }
        throw new IllegalStateException("Adapter for type with cyclic dependency has been used before dependency has been resolved");
    }

    @Override // s0.y_2
    public final TypeAdapter<T> d() {
        TypeAdapter<T> typeAdapter = this.delegate;
        if (typeAdapter != null) {
            return typeAdapter;
        }
        throw new IllegalStateException("Adapter for type with cyclic dependency has been used before dependency has been resolved");
    }

    public final void setDelegate(TypeAdapter<T> typeAdapter) {
        // A second call throws AssertionError, but a call with null leaves the field unset, so a
        // later call still succeeds.
        if (this.delegate != null) {
            throw new AssertionError("Delegate is already set");
        }
        this.delegate = typeAdapter;
    }
}
