/*
 * Static a returns field a of an f_2 argument as a Throwable, otherwise null.
 */
package m2;

import java.io.Serializable;

public final class g_2<T> implements Serializable {
    public static final Throwable a(Object obj) {
        return obj instanceof f_2 ? ((f_2) obj).a : null;
    }
}
