// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** A named record of fields, kept in the order they were set. */
public class StructValue implements DataValue {
    private final String name;
    private final Map<String, DataValue> fields = new LinkedHashMap<String, DataValue>();

    public StructValue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setField(String field, DataValue value) {
        fields.put(field, value);
    }

    /** Throws when the field is absent. */
    public DataValue getField(String field) {
        DataValue v = fields.get(field);
        if (v == null && !fields.containsKey(field)) {
            throw new InvalidElementException("No field '" + field + "' in structure " + name);
        }
        return v;
    }

    public boolean hasField(String field) {
        return fields.containsKey(field);
    }

    public Set<String> getFieldNames() {
        return Collections.unmodifiableSet(fields.keySet());
    }

    public String getString(String field) {
        return ((StringValue) getField(field)).getValue();
    }

    /** A shallow copy: the field map is new, the field values are shared. */
    public StructValue copy() {
        StructValue c = new StructValue(name);
        c.fields.putAll(fields);
        return c;
    }

    public DataType getType() {
        return DataType.STRUCTURE;
    }

    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        StructValue s = (StructValue) o;
        return Objects.equals(name, s.name) && fields.equals(s.fields);
    }

    public int hashCode() {
        return Objects.hash(name, fields);
    }

    public String toString() {
        return name + fields;
    }
}
