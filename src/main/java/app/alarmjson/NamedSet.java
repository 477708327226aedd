/*
 * Holds a name and a set of string values through plain getters and setters; values stays null
 * until setValues is called.
 */
package app.alarmjson;

import java.util.HashSet;
import java.util.Set;

public final class NamedSet {

    public final Set<String> getValues() {
        return values;
    }

    public final void setValues(HashSet values) {
        this.values = values;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    private String name;
    private HashSet values;

}
