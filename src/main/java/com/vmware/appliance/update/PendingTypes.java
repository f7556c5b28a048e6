/*
 * Holds the data types of the pending-update service as bindings objects: one open enumeration and
 * three structures that keep every field as a dynamic field of a wrapped StructValue. Each
 * structure takes its type metadata from PendingDefinitions and builds outgoing data by copying
 * its wrapped value in _getDataValue. Validation, equality, hashing and text form go through that
 * copy or through BindingsUtil. A value starts either empty from the public constructor, named
 * after its type, or wrapped unchanged around a StructValue by _newInstance. After that,
 * _setDynamicField and _getDynamicField read and write that same wrapped value.
 */
package com.vmware.appliance.update;

import com.vmware.vapi.bindings.ApiEnumeration;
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
 * The structures and enumerations of the {@code com.vmware.appliance.update.pending} service.
 */
public interface PendingTypes {

    /**
     * Enumeration {@code com.vmware.appliance.update.pending.source_type}. The binding knows
     * no constant of it: every value is held by its name, as {@link #valueOf} gives it.
     */
    public static final class SourceType extends ApiEnumeration<SourceType> {

        private static final long serialVersionUID = 1L;

        /**
         * Empty, so values() always yields a zero-length array and no name is known ahead of time.
         */
        private static final SourceType[] $VALUES = new SourceType[] {};

        private SourceType(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static SourceType[] values() {
            // Cloning gives each caller its own array, so writing into the result cannot alter the
            // shared one.
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static SourceType valueOf(String name) {
            // A null name is refused here with NullPointerException before any instance is built.
            if (name == null) {
                throw new NullPointerException();
            }
            // Any non-null name is accepted without checking it against a list. A fresh instance
            // is built on each call, so two calls with the same name give two distinct objects
            // that == tells apart.
            return new SourceType(name);
        }
    }

    /**
     * Structure {@code com.vmware.appliance.update.pending.info}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class Info implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Wrapped value that holds every field of the structure. It is final, so the reference set
         * by the constructor lasts for the object's life, while its contents still change through
         * _setDynamicField.
         */
        protected final StructValue __dynamicStructureFields;

        public Info() {
            // Starts from an empty value named after the type from PendingDefinitions, so
            // _getCanonicalName matches that type's name.
            this(createEmptyStructValue());
        }

        protected Info(StructValue __dynamicStructureFields) {
            // Refuses null with commons-lang's IllegalArgumentException, since every other member
            // dereferences this value.
            Validate.notNull(__dynamicStructureFields);
            // The argument is stored, not copied: later dynamic-field writes land in the caller's
            // own StructValue.
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            return PendingDefinitions.info;
        }

        @Override
        public StructValue _getDataValue() {
            // Working on a copy means _updateDataValue writes into the returned value, not the
            // wrapped one. Here the hook is empty, so the copy carries only the dynamic fields.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
        public void _validate() {
            // Checks the same copy that _getDataValue would send, so validation sees exactly the
            // outgoing data.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            // Both equals and hashCode delegate to BindingsUtil on this object; change them
            // together so that equal values keep equal hash codes.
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
            // Names that the type from _getType declares as fields are rejected with
            // BindingsException; every other name is stored.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            // Writes straight into the wrapped value, which after _newInstance is the caller's own
            // StructValue.
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // An absent name throws BindingsException rather than returning null, so check
            // _getDynamicFieldNames first when a field may be missing.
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
            // Reports the wrapped value's own name. After the public constructor that is the type
            // name; after _newInstance it is whatever name the given value carries.
            return __dynamicStructureFields.getName();
        }

        public static Info _newInstance(StructValue structValue) {
            // Wraps the given value without copying it or checking its name; a null value fails in
            // the constructor.
            return new Info(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(PendingDefinitions.info.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.update.pending.precheck_result}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class PrecheckResult implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        protected final StructValue __dynamicStructureFields;

        public PrecheckResult() {
            // Default construction starts from an empty value named after
            // PendingDefinitions.precheckResult.
            this(createEmptyStructValue());
        }

        protected PrecheckResult(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            return PendingDefinitions.precheckResult;
        }

        @Override
        public StructValue _getDataValue() {
            // The copy leaves the wrapped value untouched while the empty _updateDataValue hook
            // runs, so the result carries only dynamic fields.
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
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Unknown names throw BindingsException; _getDynamicFieldNames lists the names that
            // will succeed.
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

        public static PrecheckResult _newInstance(StructValue structValue) {
            // The result shares its StructValue with the caller, so later changes the caller makes
            // show through this object.
            return new PrecheckResult(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(PendingDefinitions.precheckResult.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.update.pending.validation_result}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class ValidationResult implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        protected final StructValue __dynamicStructureFields;

        public ValidationResult() {
            this(createEmptyStructValue());
        }

        protected ValidationResult(StructValue __dynamicStructureFields) {
            // A null value is refused at construction, so _getDataValue and the dynamic-field
            // methods can rely on having one.
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            return PendingDefinitions.validationResult;
        }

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
            // Validation runs against a fresh copy, so it never changes the wrapped fields.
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
            // The answer depends on the wrapped value's name, not on this Java class, so a value
            // wrapped through _newInstance under another name is judged by that name.
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            // Writes into the wrapped value, so every later _getDataValue copy includes this
            // field.
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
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

        public static ValidationResult _newInstance(StructValue structValue) {
            return new ValidationResult(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // Runs on each no-argument construction, giving every new instance its own empty
            // value.
            return new StructValue(PendingDefinitions.validationResult.getName());
        }
    }
}
