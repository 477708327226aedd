/*
 * Groups a map of AddressBook entries keyed by string and a list of NamedSet entries under one
 * name. Both collections start empty with capacity 16, and setEntries replaces the list rather
 * than adding to it.
 */
package app.alarmjson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ServiceGroup {

    public final List<NamedSet> getEntries() {
        return entries;
    }

    public final AddressBook getService(String name) {
        return (AddressBook) services.get(name);
    }

    public final void putService(String name, AddressBook service) {
        services.put(name, service);
    }

    public final void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    private String name;
    private HashMap services = new HashMap(16);
    private ArrayList entries = new ArrayList(16);

}
