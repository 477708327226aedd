/*
 * Holds a name and a map of string keys to string values. Reading the map logs a note when it is
 * null or empty, but it still returns the map as stored, null included.
 */
package app.alarmjson;

import com.hihonor.framework.common.Logger;

import java.util.HashMap;
import java.util.Map;

public final class AddressBook {

    public final Map<String, String> getAddresses() {
        HashMap map = addresses;
        if (map == null || map.size() == 0) {
            Logger.i("Serving", "addresses is empty");
        }
        return addresses;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setAddresses(HashMap addresses) {
        this.addresses = addresses;
    }

    public final String getName() {
        return name;
    }

    private String name;
    private HashMap addresses;

}
