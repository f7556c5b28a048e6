/*
 * Seven binding classes, one per SNMP structure, each wrap a single StructValue and expose it
 * through the StaticStructure methods. Their types in SnmpDefinitions declare no fields, so all
 * data lives in the wrapped value and is reached by name through the dynamic field methods. An
 * instance either starts from an empty value named after its SnmpDefinitions type or adopts a
 * given value through _newInstance. _getDataValue and _validate work on the result of copy(),
 * while _setDynamicField writes straight into the held value. The classes differ only in their
 * name and the type they report.
 */
package com.vmware.appliance.techpreview.monitoring;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The structures of the {@code com.vmware.appliance.techpreview.monitoring.snmp} service.
 */
public interface SnmpTypes {

    /**
     * Structure {@code com.vmware.appliance.techpreview.monitoring.snmp.SNMP_config}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class SNMPConfig implements Serializable, StaticStructure {

        /**
         * Fixed at 1; the wrapped StructValue is the only instance state, so Java serialization of
         * an instance also has to serialize that value.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The single piece of state: every accessor reads or writes it, and the constructor stores
         * the caller's object without copying, so both sides see the same changes.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Starts from an empty value named after SnmpDefinitions.SNMPConfig, so _getCanonicalName
         * then matches _getType().getName().
         */
        public SNMPConfig() {
            this(createEmptyStructValue());
        }

        /**
         * Validate.notNull throws IllegalArgumentException on null, which lets every other method
         * use the field without a check; the value is kept exactly as given.
         */
        protected SNMPConfig(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        /**
         * Returns the shared descriptor from SnmpDefinitions whatever name the wrapped value
         * carries.
         */
        @Override
        public StructType _getType() {
            return SnmpDefinitions.SNMPConfig;
        }

        /**
         * The hook runs on the result of copy() rather than on the held value, so what the hook
         * does never alters this instance.
         */
        @Override
        public StructValue _getDataValue() {
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Empty, so _getDataValue returns the copy as it came back from copy().
         */
        protected void _updateDataValue(StructValue structValue) {
        }

        /**
         * Passes the value from _getDataValue to the type's validate, so the held value itself is
         * never handed to the validator.
         */
        @Override
        public void _validate() {
            _getType().validate(_getDataValue());
        }

        /**
         * Delegates to BindingsUtil just as hashCode does; a change to one of the two must be
         * mirrored in the other to keep equal objects hashing alike.
         */
        @Override
        public boolean equals(Object obj) {
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        /**
         * Prints from the held value directly, not from _getDataValue.
         */
        @Override
        public String toString() {
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        /**
         * Hands BindingsUtil the wrapped value rather than _getType(), so the answer follows
         * whatever value this instance wraps.
         */
        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        /**
         * The cast to T is unchecked because of erasure, so a wrong class surfaces as a
         * ClassCastException where the caller uses the result, not here.
         */
        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        /**
         * Only a name that _getType() declares as a static field is refused; the type built in
         * SnmpDefinitions has an empty field map, so other names go through setField into the held
         * value and are seen by anyone sharing it.
         */
        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        /**
         * A name absent from the held value throws BindingsException instead of returning null;
         * check _getDynamicFieldNames first to avoid it.
         */
        @Override
        public DataValue _getDynamicField(String fieldName) {
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        /**
         * With no declared fields, these names are every field the structure holds.
         */
        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        /**
         * Taken from the wrapped value, so for a value adopted through _newInstance it can differ
         * from _getType().getName().
         */
        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        /**
         * Wraps the given value as is; a null value fails in the constructor.
         */
        public static SNMPConfig _newInstance(StructValue structValue) {
            return new SNMPConfig(structValue);
        }

        /**
         * Reading SnmpDefinitions.SNMPConfig initializes SnmpDefinitions on first use if that has
         * not happened yet.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(SnmpDefinitions.SNMPConfig.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.monitoring.snmp.SNMP_config_read_only}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class SNMPConfigReadOnly implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds every field of a get result, shared with the caller in the same way as in
         * SNMPConfig.
         */
        protected final StructValue __dynamicStructureFields;

        public SNMPConfigReadOnly() {
            this(createEmptyStructValue());
        }

        /**
         * Null throws IllegalArgumentException; any other value is stored without copying.
         */
        protected SNMPConfigReadOnly(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        /**
         * The type that __getOutput resolves to.
         */
        @Override
        public StructType _getType() {
            return SnmpDefinitions.SNMPConfigReadOnly;
        }

        /**
         * Starts from copy() of the held value, and the empty hook below adds nothing.
         */
        @Override
        public StructValue _getDataValue() {
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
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
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        /**
         * Only a name the type declares as static is refused; any other name is written into the
         * held value.
         */
        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Throws BindingsException for a name the held value lacks.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        /**
         * Reflects the wrapped value's name, which matches the type name only when that value was
         * created here.
         */
        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static SNMPConfigReadOnly _newInstance(StructValue structValue) {
            return new SNMPConfigReadOnly(structValue);
        }

        /**
         * The name comes from SnmpDefinitions.SNMPConfigReadOnly, so a new instance's canonical
         * name matches _getType().
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(SnmpDefinitions.SNMPConfigReadOnly.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.monitoring.snmp.SNMP_hash_config}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class SNMPHashConfig implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * The only state; every method below reads or writes this object.
         */
        protected final StructValue __dynamicStructureFields;

        public SNMPHashConfig() {
            this(createEmptyStructValue());
        }

        /**
         * Null throws IllegalArgumentException; the value is kept without copying.
         */
        protected SNMPHashConfig(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        /**
         * The type that the config parameter of __hashInput resolves to.
         */
        @Override
        public StructType _getType() {
            return SnmpDefinitions.SNMPHashConfig;
        }

        @Override
        public StructValue _getDataValue() {
            // Works on copy() of the held value, so the hook call leaves this instance untouched.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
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
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // The type declares no fields, so this check refuses a name only if fields are ever
            // added in SnmpDefinitions.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // A missing name throws BindingsException rather than yielding null.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        /**
         * Adopts the value as given, including its name, with no copy.
         */
        public static SNMPHashConfig _newInstance(StructValue structValue) {
            return new SNMPHashConfig(structValue);
        }

        /**
         * Empty value named after SnmpDefinitions.SNMPHashConfig.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(SnmpDefinitions.SNMPHashConfig.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.monitoring.snmp.SNMP_hash_results}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class SNMPHashResults implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds all the fields of a hash result; the held object is shared, not copied.
         */
        protected final StructValue __dynamicStructureFields;

        public SNMPHashResults() {
            this(createEmptyStructValue());
        }

        /**
         * Null throws IllegalArgumentException from Validate.notNull.
         */
        protected SNMPHashResults(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            // The type that __hashOutput resolves to.
            return SnmpDefinitions.SNMPHashResults;
        }

        @Override
        public StructValue _getDataValue() {
            // The returned value comes from copy(), so editing it does not change this instance.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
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
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // Refuses only names that the type declares as static fields, of which SnmpDefinitions
            // gives it none.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Throws BindingsException for an absent name.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        @Override
        public String _getCanonicalName() {
            // Comes from the held value, not from _getType().
            return __dynamicStructureFields.getName();
        }

        public static SNMPHashResults _newInstance(StructValue structValue) {
            return new SNMPHashResults(structValue);
        }

        /**
         * Empty value named after SnmpDefinitions.SNMPHashResults.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(SnmpDefinitions.SNMPHashResults.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.monitoring.snmp.SNMP_limits}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class SNMPLimits implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds all the fields of a limits result; shared with whoever supplied it.
         */
        protected final StructValue __dynamicStructureFields;

        public SNMPLimits() {
            this(createEmptyStructValue());
        }

        /**
         * Null throws IllegalArgumentException; anything else is kept as given.
         */
        protected SNMPLimits(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            // The type that __limitsOutput resolves to.
            return SnmpDefinitions.SNMPLimits;
        }

        @Override
        public StructValue _getDataValue() {
            // Built from copy() of the held value; the empty hook changes nothing.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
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
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // A name is refused only if the type declares it; SnmpDefinitions declares none, so
            // setField receives it.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Throws BindingsException when the held value has no such field.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        /**
         * Adopts the value, with its own name, without copying.
         */
        public static SNMPLimits _newInstance(StructValue structValue) {
            return new SNMPLimits(structValue);
        }

        /**
         * Empty value named after SnmpDefinitions.SNMPLimits.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(SnmpDefinitions.SNMPLimits.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.monitoring.snmp.SNMP_stats}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class SNMPStats implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds all the fields of a stats result; the object is shared, not copied.
         */
        protected final StructValue __dynamicStructureFields;

        public SNMPStats() {
            this(createEmptyStructValue());
        }

        /**
         * Null throws IllegalArgumentException.
         */
        protected SNMPStats(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            // The type that __statsOutput resolves to.
            return SnmpDefinitions.SNMPStats;
        }

        @Override
        public StructValue _getDataValue() {
            // Starts from copy() of the held value, so the result and this instance can change
            // independently.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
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
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // Only names declared as static by the type are refused; none are declared in
            // SnmpDefinitions.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Throws BindingsException when the name is absent.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        @Override
        public String _getCanonicalName() {
            // Read from the held value, so it follows whatever name _newInstance was given.
            return __dynamicStructureFields.getName();
        }

        public static SNMPStats _newInstance(StructValue structValue) {
            return new SNMPStats(structValue);
        }

        /**
         * Empty value named after SnmpDefinitions.SNMPStats.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(SnmpDefinitions.SNMPStats.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.monitoring.snmp.SNMP_test_results}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class SNMPTestResults implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds all the fields of a test result; the held object is shared with its supplier.
         */
        protected final StructValue __dynamicStructureFields;

        public SNMPTestResults() {
            this(createEmptyStructValue());
        }

        /**
         * Null throws IllegalArgumentException from Validate.notNull.
         */
        protected SNMPTestResults(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            // The type that __testOutput resolves to.
            return SnmpDefinitions.SNMPTestResults;
        }

        @Override
        public StructValue _getDataValue() {
            // Built from copy() of the held value; the empty hook adds nothing.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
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
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // Refused only when the type declares the name as static, which its empty field map in
            // SnmpDefinitions never does.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Throws BindingsException for a missing name instead of returning null.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        /**
         * Wraps the value as given, name included, without copying.
         */
        public static SNMPTestResults _newInstance(StructValue structValue) {
            return new SNMPTestResults(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // Empty value named after SnmpDefinitions.SNMPTestResults, matching _getType().
            return new StructValue(SnmpDefinitions.SNMPTestResults.getName());
        }
    }
}
