/*
 * Holds DRS settings as a vAPI binding structure: an on/off flag, an automation level, a migration
 * threshold and a virtual machine automation flag. Its StructValue form is rebuilt from the Java
 * fields on each _getDataValue call. Static fields go out under snake_case wire names. Any other
 * fields live in a lazily created dynamic StructValue, which also supplies the canonical name when
 * present. The nested DrsBehaviorInfo is an open enumeration: known names map to shared constants,
 * and any other name still yields an instance that reports _UNKNOWN.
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
 * The DRS configuration.
 */
public final class DrsConfig implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed types, so each of the four can hold null until set. _validate checks the result
     * against StructDefinitions.drsConfig.
     */
    private Boolean enabled;
    private DrsBehaviorInfo automationLevel;
    private Long migrationThreshold;
    private Boolean virtualMachineAutomation;
    protected StructValue __dynamicStructureFields;

    public DrsConfig() {
    }

    /**
     * Keeps the incoming value as the base for dynamic fields and output. The four typed fields
     * are not filled from it.
     */
    protected DrsConfig(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public DrsBehaviorInfo getAutomationLevel() {
        return automationLevel;
    }

    public void setAutomationLevel(DrsBehaviorInfo automationLevel) {
        this.automationLevel = automationLevel;
    }

    public Long getMigrationThreshold() {
        return migrationThreshold;
    }

    public void setMigrationThreshold(Long migrationThreshold) {
        this.migrationThreshold = migrationThreshold;
    }

    public Boolean getVirtualMachineAutomation() {
        return virtualMachineAutomation;
    }

    public void setVirtualMachineAutomation(Boolean virtualMachineAutomation) {
        this.virtualMachineAutomation = virtualMachineAutomation;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.drsConfig;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            // Example: a default instance with only setEnabled(true) yields a new value named
            // after the schema, holding enabled and the other three fields converted from null.
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        dataValue.setField("enabled", BindingsUtil.toDataValue(this.enabled, _getType().getField("enabled")));
        // Java camelCase names map to snake_case wire names here. The strings must match the keys
        // in StructDefinitions.drsConfig for the field lookup to succeed.
        dataValue.setField("automation_level", BindingsUtil.toDataValue(this.automationLevel, _getType().getField("automation_level")));
        dataValue.setField("migration_threshold", BindingsUtil.toDataValue(this.migrationThreshold, _getType().getField("migration_threshold")));
        dataValue.setField("virtual_machine_automation", BindingsUtil.toDataValue(this.virtualMachineAutomation, _getType().getField("virtual_machine_automation")));
    }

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
        // Any of the four static wire names, such as "migration_threshold", is refused with
        // BindingsException.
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
        // Missing holder and missing name both end in the same BindingsException.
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
        return StructDefinitions.drsConfig;
    }

    @Override
    public String _getCanonicalName() {
        // A wrapped value's own name takes precedence over the schema name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.drsConfig.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static DrsConfig _newInstance(StructValue dataValue) {
        return new DrsConfig(dataValue);
    }

    /**
     * The {@code DrsBehaviorInfo} enumeration.
     */
    public static final class DrsBehaviorInfo extends ApiEnumeration<DrsBehaviorInfo> {
        private static final long serialVersionUID = 1L;

        /**
         * The predefined values; {@code _UNKNOWN} stands for any other name.
         */
        public static enum Values {
            MANUAL,
            FULLY_AUTOMATED,
            PARTIALLY_AUTOMATED,
            _UNKNOWN,
        }

        /**
         * The three shared constants. valueOf returns these same instances for their names.
         */
        public static final DrsBehaviorInfo MANUAL = new DrsBehaviorInfo("MANUAL");
        public static final DrsBehaviorInfo FULLY_AUTOMATED = new DrsBehaviorInfo("FULLY_AUTOMATED");
        public static final DrsBehaviorInfo PARTIALLY_AUTOMATED = new DrsBehaviorInfo("PARTIALLY_AUTOMATED");

        /**
         * Excludes _UNKNOWN, so values() and the name map cover only the three named choices.
         */
        private static final DrsBehaviorInfo[] $VALUES = new DrsBehaviorInfo[] {MANUAL, FULLY_AUTOMATED, PARTIALLY_AUTOMATED};
        private static final Map<String, DrsBehaviorInfo> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

        /**
         * Names the instance after Values._UNKNOWN.
         */
        private DrsBehaviorInfo() {
            super(Values._UNKNOWN.name());
        }

        private DrsBehaviorInfo(String name) {
            super(name);
        }

        public static DrsBehaviorInfo[] values() {
            // Returns a clone so callers cannot change the shared array.
            return $VALUES.clone();
        }

        /**
         * Example: valueOf("MANUAL") returns the MANUAL constant, while valueOf("CUSTOM") builds a
         * new instance on each call whose getEnumValue() is _UNKNOWN. A null name throws
         * NullPointerException before the map lookup.
         */
        public static DrsBehaviorInfo valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            DrsBehaviorInfo predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            return new DrsBehaviorInfo(name);
        }

        public boolean isUnknown() {
            return getEnumValue() == Values._UNKNOWN;
        }

        public Values getEnumValue() {
            // Matches the name against the Values constants by exact spelling. A name without a
            // constant, such as "manual" in lower case, falls back to _UNKNOWN instead of
            // throwing.
            try {
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        /**
         * On deserialization, swaps the read object for the result of valueOf, so a predefined
         * name comes back as the shared constant rather than as a second instance.
         */
        private Object readResolve() {
            return valueOf(name());
        }
    }
}
