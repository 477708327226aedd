/*
 * Key made of five strings (file, group, element, attribute and qualifier), with equals and
 * hashCode both covering all five, so two keys match only when every field is equal. The setters
 * let one instance be reused for lookups by rewriting its fields between calls.
 */
package brarovio;

import java.util.Objects;

public final class ParamKey {
    private String attribute;
    private String element;
    private String file;
    private String group;
    private String qualifier;

    public ParamKey(){

    }

    public ParamKey(String file, String group, String element, String attribute, String qualifier) {
        this.file = file;
        this.group = group;
        this.element = element;
        this.attribute = attribute;
        this.qualifier = qualifier;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ParamKey.class != obj.getClass()) {
            return false;
        }
        ParamKey paramKey = (ParamKey) obj;
        // Each field is compared by calling equals on this key's value, so every field of this key
        // must be non-null before it is compared.
        return this.file.equals(paramKey.file) && this.group.equals(paramKey.group) && this.element.equals(paramKey.element) && this.attribute.equals(paramKey.attribute) && this.qualifier.equals(paramKey.qualifier);
    }

    public final String getAttribute() {
        return this.attribute;
    }

    public final String getFile() {
        return this.file;
    }

    public final String getElement() {
        return this.element;
    }

    public final String getGroup() {
        return this.group;
    }

    public final String getQualifier() {
        return this.qualifier;
    }

    public final int hashCode() {
        // Objects.hash accepts null fields and uses the same five fields as equals, so equal keys
        // hash alike; changing any field changes the hash, so a key mutated after it is put into a
        // HashMap is no longer found there.
        return Objects.hash(this.file, this.group, this.element, this.attribute, this.qualifier);
    }

    public final void setElement(String element) {
        this.element = element;
    }

    public final void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public final void setFile(String file) {
        this.file = file;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final void setQualifier(String qualifier) {
        this.qualifier = qualifier;
    }
}
