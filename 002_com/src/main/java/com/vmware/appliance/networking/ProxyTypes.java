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
import java.util.Map;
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

        /**
         * enum {@code Protocol} values.
         */
        public static enum Values {
            http,
            https,
            ftp,
            /**
             * Unknown; used for names that are not among the predefined values.
             */
            _UNKNOWN,
        }

        public static final Protocol http = new Protocol("http");
        public static final Protocol https = new Protocol("https");
        public static final Protocol ftp = new Protocol("ftp");
        private static final long serialVersionUID = 1L;
        private static final Protocol[] $VALUES = new Protocol[]{http, https, ftp};
        private static final Map<String, Protocol> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

        private Protocol() {
            super(Values._UNKNOWN.name());
        }

        private Protocol(String name) {
            super(name);
        }

        public static Protocol[] values() {
            return $VALUES.clone();
        }

        public static Protocol valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            Protocol predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            return new Protocol(name);
        }

        public boolean isUnknown() {
            return getEnumValue() == Values._UNKNOWN;
        }

        public Values getEnumValue() {
            try {
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        private Object readResolve() {
            return valueOf(name());
        }
    }

    /**
     * struct {@code Config}
     * doc: type = com.vmware.appliance.networking.proxy.config
     */
    public static final class Config implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        private String server;
        private long port;
        private String username;
        private char[] password;
        private boolean enabled;

        /**
         * Holds the wire fields that are not static fields of Config.
         */
        protected final StructValue __dynamicStructureFields;

        public Config() {
            this(createEmptyStructValue());
        }

        protected Config(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public long getPort() {
            return port;
        }

        public void setPort(long port) {
            this.port = port;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public char[] getPassword() {
            return password;
        }

        public void setPassword(char[] password) {
            this.password = password;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public StructType _getType() {
            return ProxyDefinitions.config;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("server", BindingsUtil.toDataValue(this.server, _getType().getField("server")));
            structValue.setField("port", BindingsUtil.toDataValue(this.port, _getType().getField("port")));
            structValue.setField("username", BindingsUtil.toDataValue(this.username, _getType().getField("username")));
            structValue.setField("password", BindingsUtil.toDataValue(this.password, _getType().getField("password")));
            structValue.setField("enabled", BindingsUtil.toDataValue(this.enabled, _getType().getField("enabled")));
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
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        public static Config _newInstance(StructValue structValue) {
            return new Config(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(ProxyDefinitions.config.getName());
        }
    }

    /**
     * struct {@code TestResult}
     * doc: type = com.vmware.appliance.networking.proxy.test_result
     */
    public static final class TestResult implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        private String status;
        private String message;

        /**
         * Holds the wire fields that are not static fields of TestResult.
         */
        protected final StructValue __dynamicStructureFields;

        public TestResult() {
            this(createEmptyStructValue());
        }

        protected TestResult(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public StructType _getType() {
            return ProxyDefinitions.testResult;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
            structValue.setField("message", BindingsUtil.toDataValue(this.message, _getType().getField("message")));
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
            return new StructValue(ProxyDefinitions.testResult.getName());
        }
    }
}
