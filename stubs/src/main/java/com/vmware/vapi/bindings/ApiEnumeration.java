// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Base of the generated enumeration classes: a constant known by its name. */
public abstract class ApiEnumeration<T extends ApiEnumeration<T>> implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;

    protected ApiEnumeration(String name) {
        if (name == null) {
            throw new IllegalArgumentException("An enumeration value needs a name");
        }
        this.name = name;
    }

    public String name() {
        return name;
    }

    public static <T extends ApiEnumeration<T>> Map<String, T> buildNameMap(T[] values) {
        Map<String, T> map = new HashMap<String, T>();
        for (T v : values) {
            map.put(v.name(), v);
        }
        return map;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((ApiEnumeration<?>) o).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
