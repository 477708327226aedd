/*
 * Base for converters that read a value from a reader and write one to a writer; nullSafe wraps
 * the adapter in a new NullSafeAdapter on each call.
 */
package app.json;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

public abstract class TypeAdapter<T> {
    public final TypeAdapter<T> nullSafe() {
        return (TypeAdapter<T>) new NullSafeAdapter(this);
    }

    public abstract T read(w0.b_2 b_2Var) throws MalformedURLException, UnknownHostException, w0.e_2;

    public abstract void write(w0.d_2 d_2Var, T t) throws IOException;
}
