/*
 * Binds a user-or-group principal, a name plus a group flag, to the vAPI StructValue described by
 * StructDefinitions.principal. Setters fill the two Java fields. _getDataValue starts from any
 * dynamic fields and then writes the static fields over them. Validation and type checks work from
 * that built value, while equality, hashing and conversion delegate to BindingsUtil. Fields that
 * are not part of the static type live in __dynamicStructureFields, which _setDynamicField creates
 * lazily or _newInstance supplies whole.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.authcommon;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

/**
 * A user or group.
 */
public final class Principal implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private String name;
    private boolean group;
    /**
     * Holds fields outside the static type. It stays null until a dynamic field is set or a
     * StructValue is passed in, and each reader checks for null.
     */
    protected StructValue __dynamicStructureFields;

    public Principal() {
    }

    /**
     * Only the dynamic holder is set here; name stays null and group stays false until the setters
     * run.
     */
    protected Principal(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.principal;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            // _updateDataValue then writes into the result of copy() rather than into the stored
            // holder.
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // This runs after the base is chosen, so name and group overwrite any entry of the same
        // name that the holder carried.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        dataValue.setField("name", BindingsUtil.toDataValue(this.name, _getType().getField("name")));
        dataValue.setField("group", BindingsUtil.toDataValue(this.group, _getType().getField("group")));
    }

    /**
     * Builds the full value first, so the check covers what would be sent. In
     * StructDefinitions.principal, name is declared as an OptionalType and group as a BooleanType.
     */
    public void _validate() {
        _getType().validate(_getDataValue());
    }

    @Override
    public boolean equals(Object obj) {
        return BindingsUtil.areEqual(this, obj);
    }

    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    @Override
    public String toString() {
        return BindingsUtil.convertToString(this, this.__dynamicStructureFields);
    }

    @Override
    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        // Static names are refused, so _setDynamicField("name", v) throws and leaves the holder
        // unchanged.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public DataValue _getDynamicField(String fieldName) {
        if ((this.__dynamicStructureFields != null)
                && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return this.__dynamicStructureFields.getField(fieldName);
        }
        // Reached both when no holder exists and when the name is absent from it; an unknown field
        // is never returned as null.
        throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        if (this.__dynamicStructureFields == null) {
            return Collections.emptySet();
        }
        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.principal;
    }

    @Override
    public String _getCanonicalName() {
        // When a holder exists, its own name wins. A holder made by createEmptyStructValue carries
        // the canonical type name, while one passed to _newInstance keeps whatever name it had.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.principal.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static Principal _newInstance(StructValue dataValue) {
        return new Principal(dataValue);
    }
}
