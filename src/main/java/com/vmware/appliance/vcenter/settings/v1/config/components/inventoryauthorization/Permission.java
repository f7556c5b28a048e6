/*
 * Holds one permission, made of an entity, a principal, a role name and a propagate flag, as a
 * vAPI structure that can also carry undeclared fields. Setters fill the four static fields.
 * _getDataValue starts from the dynamic store, or from an empty struct named after the permission
 * type, then writes each static field using the type declared under its key. Validation, type
 * checks and conversion all work on that merged data value.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization;

import com.vmware.appliance.vcenter.settings.v1.config.components.authcommon.Principal;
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
 * A permission on an inventory entity.
 */
public final class Permission implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private String entity;
    private Principal principal;
    private String roleName;
    /**
     * A primitive boolean is never null and starts as false, so every data value gets a propagate
     * entry, false unless setPropagate was called.
     */
    private boolean propagate;
    /**
     * Undeclared fields only; null until _setDynamicField runs or the StructValue constructor
     * supplies a struct.
     */
    protected StructValue __dynamicStructureFields;

    public Permission() {
    }

    /**
     * Only the dynamic store is taken from the struct. Entity, principal and roleName remain null,
     * and propagate remains false, until their setters run.
     */
    protected Permission(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public Principal getPrincipal() {
        return principal;
    }

    public void setPrincipal(Principal principal) {
        this.principal = principal;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean getPropagate() {
        return propagate;
    }

    public void setPropagate(boolean propagate) {
        this.propagate = propagate;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.permission;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // Copying the dynamic store first lets extra fields survive into the result, while the
        // static fields written next replace any entries with the same keys.
        if (this.__dynamicStructureFields != null) {
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        dataValue.setField("entity", BindingsUtil.toDataValue(this.entity, _getType().getField("entity")));
        // The Principal is converted through the type declared under "principal", so it is
        // embedded as a nested value in this struct.
        dataValue.setField("principal", BindingsUtil.toDataValue(this.principal, _getType().getField("principal")));
        dataValue.setField("role_name", BindingsUtil.toDataValue(this.roleName, _getType().getField("role_name")));
        // The boolean is boxed for conversion, and the declared type of "propagate" decides how it
        // is represented.
        dataValue.setField("propagate", BindingsUtil.toDataValue(this.propagate, _getType().getField("propagate")));
    }

    /**
     * Checks the merged value against the permission type, so any dynamic fields are validated
     * together with the four static ones.
     */
    public void _validate() {
        _getType().validate(_getDataValue());
    }

    /**
     * equals and hashCode both delegate to BindingsUtil and must stay paired so that equal
     * permissions hash alike.
     */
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
        // Rejects static names; for example "role_name" throws. A name like "note" creates the
        // store if needed and is stored there.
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
        // An unknown name throws, including when no dynamic field has ever been set.
        throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        // Returns an empty set rather than null when there is no dynamic store.
        if (this.__dynamicStructureFields == null) {
            return Collections.emptySet();
        }
        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.permission;
    }

    @Override
    public String _getCanonicalName() {
        // A struct passed to the constructor supplies its own name, which is preferred over the
        // permission type name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.permission.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * Factory used to wrap an existing StructValue; only the dynamic store is filled, as in the
     * protected constructor.
     */
    public static Permission _newInstance(StructValue dataValue) {
        return new Permission(dataValue);
    }
}
