// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.util.Set;

/** Wraps a structure data value; every field is a dynamic field. */
public class DynamicStructureImpl implements DynamicStructure {
    private final StructValue value;

    public DynamicStructureImpl(StructValue value) {
        if (value == null) {
            throw new IllegalArgumentException("DynamicStructureImpl needs a value");
        }
        this.value = value;
    }

    public StructValue _getDataValue() {
        return value;
    }

    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        return BindingsUtil.hasTypeNameOf(value, clazz);
    }

    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return BindingsUtil.convertTo(this, clazz);
    }

    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        value.setField(fieldName, fieldValue);
    }

    public DataValue _getDynamicField(String fieldName) {
        return value.getField(fieldName);
    }

    public Set<String> _getDynamicFieldNames() {
        return value.getFieldNames();
    }

    public String _getCanonicalName() {
        return value.getName();
    }

    public boolean equals(Object o) {
        return BindingsUtil.areEqual(this, o);
    }

    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    public String toString() {
        return value.toString();
    }
}
