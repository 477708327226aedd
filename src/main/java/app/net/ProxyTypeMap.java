/*
 * Maps each Proxy.Type ordinal to a switch label: DIRECT to 1, HTTP to 2, and any other type, such
 * as SOCKS, to 0.
 */
package app.net;

import java.net.Proxy;

public final class ProxyTypeMap {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        // Sizing the array from values() gives every ordinal a slot, so a lookup never goes out of
        // bounds.
        int[] switchMap = new int[Proxy.Type.values().length];
        try {
            switchMap[Proxy.Type.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[Proxy.Type.HTTP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$java$net$Proxy$Type = switchMap;
    }
}
