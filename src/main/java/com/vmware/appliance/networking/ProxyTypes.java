/*
 * Declares the Java forms of the proxy service's data: Protocol, an enumeration wrapper, and
 * Config and TestResult, structures whose descriptors come from ProxyDefinitions. Neither
 * structure has typed fields of its own, since their descriptors declare none, so all data sits in
 * one StructValue and is read and written through the dynamic-field methods. Wire conversion,
 * equality, hashing, text form and conversion to other structure classes are delegated to
 * BindingsUtil, and validation checks the wire form against the descriptor.
 */
package com.vmware.appliance.networking;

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
 * The {@code ProxyTypes} interface holds the structures and enumerations of the
 * com.vmware.appliance.networking.proxy service.
 */
public interface ProxyTypes {

    /**
     * enum {@code Protocol}
     * doc: type = com.vmware.appliance.networking.proxy.protocol
     */
    public static final class Protocol extends ApiEnumeration<Protocol> {

        private static final long serialVersionUID = 1L;

        /**
         * The shared array of known constants is empty, so values() returns an empty array.
         */
        private static final Protocol[] $VALUES = new Protocol[] {};

        private Protocol(String name) {
            super(name);
        }

        /**
         * Returns a clone so callers cannot change the shared $VALUES array.
         */
        public static Protocol[] values() {
            return $VALUES.clone();
        }

        /**
         * Accepts any non-null name, as there are no known constants to look it up in, and builds
         * a fresh instance on each call; for example valueOf("a") called twice returns two
         * distinct objects. A null name throws NullPointerException before anything is
         * constructed.
         */
        public static Protocol valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            return new Protocol(name);
        }
    }

    /**
     * struct {@code Config}
     * doc: type = com.vmware.appliance.networking.proxy.config
     */
    public static final class Config implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds the wire fields that are not static fields of Config.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Starts from an empty StructValue named after the config descriptor,
         * com.vmware.appliance.networking.proxy.config.
         */
        public Config() {
            this(createEmptyStructValue());
        }

        /**
         * Stores the given reference itself, so later changes to that value show through this
         * object; null fails Validate.notNull with IllegalArgumentException.
         */
        protected Config(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            return ProxyDefinitions.config;
        }

        @Override
        public StructValue _getDataValue() {
            // Starts from copy() of the held value rather than the value itself, then lets
            // _updateDataValue add static fields, of which this type has none.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
        public void _validate() {
            // Builds the full wire value first, then checks it against the config descriptor.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            // equals and hashCode both go through BindingsUtil on this object; change them
            // together or equal objects may hash differently.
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
            // Static field names are refused so a dynamic value cannot shadow them; the config
            // descriptor's field map is empty, so every name reaches setField.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // A name not held throws BindingsException, so callers should check
            // _getDynamicFieldNames first.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ProxyDefinitions.config;
        }

        @Override
        public String _getCanonicalName() {
            // Reads the name carried by the held value, which can differ from
            // _getCanonicalTypeName when _newInstance wrapped a value of another name.
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        /**
         * Wraps the given value through the protected constructor, keeping the same reference.
         */
        public static Config _newInstance(StructValue structValue) {
            return new Config(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // Reads ProxyDefinitions.config, so ProxyDefinitions finishes its static
            // initialization before the first Config is built.
            return new StructValue(ProxyDefinitions.config.getName());
        }
    }

    /**
     * struct {@code TestResult}
     * doc: type = com.vmware.appliance.networking.proxy.test_result
     */
    public static final class TestResult implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds the wire fields that are not static fields of TestResult.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Mirrors Config throughout, but every lookup goes to ProxyDefinitions.testResult, whose
         * descriptor also declares no static fields.
         */
        public TestResult() {
            this(createEmptyStructValue());
        }

        /**
         * The given reference is kept as is; a null value throws IllegalArgumentException.
         */
        protected TestResult(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            return ProxyDefinitions.testResult;
        }

        @Override
        public StructValue _getDataValue() {
            // Same copy-then-update order as Config; the hook adds nothing.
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
            // Any name passes, as testResult's field map is empty; the check only matters if
            // static fields are added to that descriptor.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // An absent name throws BindingsException.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ProxyDefinitions.testResult;
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        public static TestResult _newInstance(StructValue structValue) {
            return new TestResult(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // Names the empty value com.vmware.appliance.networking.proxy.test_result, the
            // descriptor's name.
            return new StructValue(ProxyDefinitions.testResult.getName());
        }
    }
}
