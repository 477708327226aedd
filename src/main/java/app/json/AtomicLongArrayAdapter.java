/*
 * Adapts AtomicLongArray values element by element through a wrapped adapter, calling the reader's
 * a() and e() around the elements on input and the writer's b() and e() around them on output.
 */
package app.json;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLongArray;

final class AtomicLongArrayAdapter extends TypeAdapter {
    final TypeAdapter delegate;

    AtomicLongArrayAdapter(TypeAdapter typeAdapter) {
        this.delegate = typeAdapter;
    }

    @Override // app.json.TypeAdapter
    public final Object read(w0.b_2 b_2Var) throws MalformedURLException, UnknownHostException, w0.e_2 {
        ArrayList arrayList = new ArrayList();
        b_2Var.a();
        // Elements are gathered into a list while k() is true, because the count is unknown until
        // the loop ends and an AtomicLongArray cannot grow.
        while (b_2Var.k()) {
            arrayList.add(Long.valueOf(((Number) this.delegate.read(b_2Var)).longValue()));
        }
        b_2Var.e();
        int size = arrayList.size();
        AtomicLongArray atomicLongArray = new AtomicLongArray(size);
        for (int i = 0; i < size; i++) {
            atomicLongArray.set(i, ((Long) arrayList.get(i)).longValue());
        }
        return atomicLongArray;
    }

    @Override // app.json.TypeAdapter
    public final void write(w0.d_2 d_2Var, Object obj) throws IOException {
        AtomicLongArray atomicLongArray = (AtomicLongArray) obj;
        d_2Var.b();
        int length = atomicLongArray.length();
        for (int i = 0; i < length; i++) {
            // Each slot is boxed as a Long, so the delegate sees the same kind of value for every
            // element; [1, 2] is passed as 1L then 2L.
            this.delegate.write(d_2Var, Long.valueOf(atomicLongArray.get(i)));
        }
        d_2Var.e();
    }
}
