/*
 * A single value class, VersionStruct, the structure the version service's get operation returns.
 * It wraps one StructValue that holds every field by name. An instance starts empty or wraps a
 * received StructValue. Fields are written and read through the dynamic-field methods, and
 * _getDataValue hands out a copy, which _validate checks against VersionDefinitions.versionStruct.
 */
package com.vmware.appliance.system;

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
 * The structures of the {@code com.vmware.appliance.system.version} service.
 */
public interface VersionTypes {

    /**
     * Structure {@code com.vmware.appliance.system.version.version_struct}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class VersionStruct implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds every field. It is the StructValue given to the constructor, kept by reference, so
         * writes here reach the caller's value too.
         */
        protected final StructValue __dynamicStructureFields;

        public VersionStruct() {
            // Begins with an empty value named after the type, with no fields.
            this(createEmptyStructValue());
        }

        protected VersionStruct(StructValue __dynamicStructureFields) {
            // A null argument throws IllegalArgumentException, so the field is never null.
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            return VersionDefinitions.versionStruct;
        }

        @Override
        public StructValue _getDataValue() {
            // The hook writes into this copy and leaves the held fields untouched.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
        public void _validate() {
            // Runs the type's validation on the same copy _getDataValue returns.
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
            // Static field names of the type are refused with BindingsException; any other name is
            // written into the held value.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Throws BindingsException for an absent name instead of returning null; a fresh
            // instance has no names.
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
            // The held value's name; for a wrapped value this is the name it arrived with.
            return __dynamicStructureFields.getName();
        }

        public static VersionStruct _newInstance(StructValue structValue) {
            // No copy is made; a null value fails in the constructor.
            return new VersionStruct(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // Depends on VersionDefinitions.versionStruct having been initialized.
            return new StructValue(VersionDefinitions.versionStruct.getName());
        }
    }
}
