// Stand-in for the vAPI standard type com.vmware.vapi.std.dynamic_ID, written from the project's callers.
package com.vmware.vapi.std;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Set;

/** The identifier of a resource together with its type. */
public final class DynamicID implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;
    private String type;
    private String id;
    private final StructValue __dynamicStructureFields;

    public DynamicID() {
        this(new StructValue(StructDefinitions.dynamicID.getName()));
    }

    public DynamicID(String type, String id) {
        this();
        this.type = type;
        this.id = id;
    }

    protected DynamicID(StructValue dynamicFields) {
        this.__dynamicStructureFields = dynamicFields;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public StructType _getType() {
        return StructDefinitions.dynamicID;
    }

    public StructValue _getDataValue() {
        StructValue dv = __dynamicStructureFields.copy();
        dv.setField("id", BindingsUtil.toDataValue(id, _getType().getField("id")));
        dv.setField("type", BindingsUtil.toDataValue(type, _getType().getField("type")));
        return dv;
    }

    public void _validate() {
        _getType().validate(_getDataValue());
    }

    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        return BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
    }

    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    public DataValue _getDynamicField(String fieldName) {
        return __dynamicStructureFields.getField(fieldName);
    }

    public Set<String> _getDynamicFieldNames() {
        return __dynamicStructureFields.getFieldNames();
    }

    public String _getCanonicalName() {
        return __dynamicStructureFields.getName();
    }

    public static DynamicID _newInstance(StructValue structValue) {
        return new DynamicID(structValue);
    }

    public boolean equals(Object obj) {
        return BindingsUtil.areEqual(this, obj);
    }

    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    public String toString() {
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }
}
