/*
 * Describes one virtual machine as a vAPI binding structure: name, parent path, a
 * ResourceConfigSpec and a ManagementVMType. Each _getDataValue call rebuilds the StructValue form
 * from these fields over a base taken from the wrapped value or a new empty one. Validation and
 * type checks use that rebuilt form, while equality, hashing and printing go through BindingsUtil.
 * Extra fields outside the schema are held in a separate StructValue created on first write.
 * ManagementVMType is an open enumeration with two shared constants, and any other name maps to
 * _UNKNOWN.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A management virtual machine.
 */
public final class ManagementVirtualMachine implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private String name;
    private String parentPath;
    /**
     * Nested structure, converted through its own binding when the data value is built.
     */
    private ResourceConfigSpec resourceConfig;
    /**
     * May hold a predefined constant or an instance made for an unrecognised name. Both are
     * written out under vm_type.
     */
    private ManagementVMType vmType;
    protected StructValue __dynamicStructureFields;

    public ManagementVirtualMachine() {
    }

    /**
     * Stores the value only. The four typed fields stay null until their setters run.
     */
    protected ManagementVirtualMachine(StructValue dataValue) {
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

    public ResourceConfigSpec getResourceConfig() {
        return resourceConfig;
    }

    public void setResourceConfig(ResourceConfigSpec resourceConfig) {
        this.resourceConfig = resourceConfig;
    }

    public ManagementVMType getVmType() {
        return vmType;
    }

    public void setVmType(ManagementVMType vmType) {
        this.vmType = vmType;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.managementVirtualMachine;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            // Static fields go onto the value returned by copy(), so the held dynamic fields are
            // not written to here.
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
        dataValue.setField("resource_config", BindingsUtil.toDataValue(this.resourceConfig, _getType().getField("resource_config")));
        // vmType is an enumeration value and is converted with the vm_type field type, the same
        // way as the structure fields.
        dataValue.setField("vm_type", BindingsUtil.toDataValue(this.vmType, _getType().getField("vm_type")));
    }

    public void _validate() {
        // Validation sees dynamic fields as well, because it checks the full rebuilt value.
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
        // Refuses any of the four static wire names with BindingsException, so static and dynamic
        // names never overlap.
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
        // Throws rather than returning null when the holder is absent or lacks the name.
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
        return StructDefinitions.managementVirtualMachine;
    }

    @Override
    public String _getCanonicalName() {
        // A wrapped value's own name wins over the schema name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.managementVirtualMachine.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static ManagementVirtualMachine _newInstance(StructValue dataValue) {
        return new ManagementVirtualMachine(dataValue);
    }

    /**
     * The {@code ManagementVMType} enumeration.
     */
    public static final class ManagementVMType extends ApiEnumeration<ManagementVMType> {
        private static final long serialVersionUID = 1L;

        /**
         * The predefined values; {@code _UNKNOWN} stands for any other name.
         */
        public static enum Values {
            VCENTER,
            CLOUD_GATEWAY,
            _UNKNOWN,
        }

        /**
         * Shared constants. valueOf hands back these same instances for "VCENTER" and
         * "CLOUD_GATEWAY".
         */
        public static final ManagementVMType VCENTER = new ManagementVMType("VCENTER");
        public static final ManagementVMType CLOUD_GATEWAY = new ManagementVMType("CLOUD_GATEWAY");

        /**
         * Only the two named choices; _UNKNOWN is not listed.
         */
        private static final ManagementVMType[] $VALUES = new ManagementVMType[] {VCENTER, CLOUD_GATEWAY};
        private static final Map<String, ManagementVMType> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

        private ManagementVMType() {
            // Names the instance after Values._UNKNOWN.
            super(Values._UNKNOWN.name());
        }

        private ManagementVMType(String name) {
            super(name);
        }

        public static ManagementVMType[] values() {
            // A clone, so callers cannot alter the shared array.
            return $VALUES.clone();
        }

        /**
         * Example: valueOf("VCENTER") returns the VCENTER constant, while valueOf("OTHER") creates
         * a fresh instance on each call that reports isUnknown() as true. A null name throws
         * NullPointerException.
         */
        public static ManagementVMType valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            ManagementVMType predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            return new ManagementVMType(name);
        }

        public boolean isUnknown() {
            return getEnumValue() == Values._UNKNOWN;
        }

        public Values getEnumValue() {
            // Exact-spelling lookup in Values. An unmatched name is caught and mapped to _UNKNOWN
            // instead of propagating IllegalArgumentException.
            try {
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        /**
         * Restores the shared constant after deserialization when the name is predefined.
         */
        private Object readResolve() {
            return valueOf(name());
        }
    }
}
