/*
 * Describes a cluster by name, parent path, a nested DrsConfig and a list of ResourcePool
 * structures, in a vAPI binding form that turns into a StructValue on demand. Each _getDataValue
 * call starts from either the wrapped StructValue or an empty one named by the schema, then writes
 * the four static fields over it. Validation and type checks rest on that conversion, while
 * equality, hashing and printing go through BindingsUtil. Extra fields outside the schema are kept
 * separately and refused when they reuse a static name.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The management cluster section.
 */
public final class ManagementCluster implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private String name;
    private String parentPath;
    /**
     * Nested structure, converted together with this one in _updateDataValue.
     */
    private DrsConfig drs;
    /**
     * Null until set. The constructor that wraps a StructValue does not fill it.
     */
    private List<ResourcePool> managementResourcepools;
    protected StructValue __dynamicStructureFields;

    public ManagementCluster() {
    }

    protected ManagementCluster(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public DrsConfig getDrs() {
        return drs;
    }

    public void setDrs(DrsConfig drs) {
        this.drs = drs;
    }

    public List<ResourcePool> getManagementResourcepools() {
        return managementResourcepools;
    }

    public void setManagementResourcepools(List<ResourcePool> managementResourcepools) {
        this.managementResourcepools = managementResourcepools;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.managementCluster;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            // Static fields are written onto the value returned by copy(), not onto the held value
            // itself.
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        dataValue.setField("name", BindingsUtil.toDataValue(this.name, _getType().getField("name")));
        dataValue.setField("parent_path", BindingsUtil.toDataValue(this.parentPath, _getType().getField("parent_path")));
        // drs and management_resourcepools hold structures, so BindingsUtil.toDataValue converts
        // them using the field types from StructDefinitions.managementCluster.
        dataValue.setField("drs", BindingsUtil.toDataValue(this.drs, _getType().getField("drs")));
        dataValue.setField("management_resourcepools", BindingsUtil.toDataValue(this.managementResourcepools, _getType().getField("management_resourcepools")));
    }

    public void _validate() {
        // Builds the data value anew and checks it against the schema. Any failure comes from the
        // schema's validate.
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
        // Passes the dynamic fields along with the object, so they are available to the printed
        // form too.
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
        // The names "name", "parent_path", "drs" and "management_resourcepools" are reserved and
        // throw BindingsException.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        // Created on first write, named with this class's canonical type name.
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
        return StructDefinitions.managementCluster;
    }

    @Override
    public String _getCanonicalName() {
        // A wrapped value's name is reported in preference to the schema name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.managementCluster.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * Public factory for the protected wrapping constructor.
     */
    public static ManagementCluster _newInstance(StructValue dataValue) {
        return new ManagementCluster(dataValue);
    }
}
