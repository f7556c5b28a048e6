// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListValue implements DataValue, Iterable<DataValue> {
    private final List<DataValue> list = new ArrayList<DataValue>();

    public ListValue() {
    }

    public void add(DataValue value) {
        list.add(value);
    }

    public DataValue get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public Iterator<DataValue> iterator() {
        return list.iterator();
    }

    public DataType getType() {
        return DataType.LIST;
    }

    public boolean equals(Object o) {
        return o instanceof ListValue && ((ListValue) o).list.equals(list);
    }

    public int hashCode() {
        return list.hashCode();
    }

    public String toString() {
        return list.toString();
    }
}
