/*
 * Holds one shared kotlinx.coroutines Symbol named NULL.
 */
package app.coroutines2;

import kotlinx.coroutines.internal.Symbol;

public final class CoroutineConstants {
    public static final Symbol NULL_SENTINEL = new Symbol("NULL");
}
