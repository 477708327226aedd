// Stand-in for the maker's SDK class com.hihonor.framework.network.grs.GrsBaseInfo (not served by any registry).
package com.hihonor.framework.network.grs;

/**
 * Configuration of a route client; this stand-in carries none, so all configurations are alike.
 */
public class GrsBaseInfo {
    public int uniqueCode() {
        return 0;
    }
}
