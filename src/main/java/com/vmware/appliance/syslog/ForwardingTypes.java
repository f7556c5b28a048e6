package com.vmware.appliance.syslog;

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
 * Interface that unites all containing class, interface, function and enum *Types
 * classes that are declared and belong to this package.
 */
public interface ForwardingTypes {

    /**
     * The Protocol.Values enumerated type defines the valid protocol values.
     */
    final class Protocol extends ApiEnumeration<Protocol> {

        /**
         * Enumerated type that holds the known values for the enumeration and
         * _UNKNOWN value for all unknown values that were encountered during
         * de-serialization.
         */
        public enum Values {

            /**
             * Syslog over TLS with certificate authentication.
             */
            TLS,

            /**
             * Syslog over UDP without encryption.
             */
            UDP,

            /**
             * Syslog over RELP without encryption.
             */
            RELP,

            /**
             * Syslog over TCP without encryption.
             */
            TCP,

            /**
             * Unknown value that could be returned from server.
             */
            _UNKNOWN;
        }

        /**
         * Syslog over TLS with certificate authentication.
         */
        public static final Protocol TLS = new Protocol("TLS");

        /**
         * Syslog over UDP without encryption.
         */
        public static final Protocol UDP = new Protocol("UDP");

        /**
         * Syslog over RELP without encryption.
         */
        public static final Protocol RELP = new Protocol("RELP");

        /**
         * Syslog over TCP without encryption.
         */
        public static final Protocol TCP = new Protocol("TCP");

        private static final long serialVersionUID = 1L;
        /**
         * The order here is the order values() returns. _UNKNOWN has no constant in this array, so
         * only the four known protocols appear.
         */
        private static final Protocol[] $VALUES = new Protocol[]{TLS, UDP, RELP, TCP};
        /**
         * Static fields initialize in textual order. The map must follow the constants and
         * $VALUES, or it would be built from null entries.
         */
        private static final Map<String, Protocol> $NAME_TO_VALUE_MAP = ApiEnumeration.<Protocol>buildNameMap(
            $VALUES);

        /**
         * Unknown value used only for the base class
         */
        private Protocol() {
            // This instance carries the name "_UNKNOWN", so getEnumValue maps it to
            // Values._UNKNOWN.
            super(Values._UNKNOWN.name());
        }

        /**
         * Constructs an enumeration instance associated with a specified
         * non-unknown string value.
         *
         * @param value string value of the enumeration
         */
        private Protocol(String value) {
            super(value);
        }

        /**
         * Returns all the known enumeration instances.
         *
         * @return copy of the known values
         */
        public static Protocol[] values() {
            // A clone is returned so callers cannot reorder or overwrite the shared array.
            return $VALUES.clone();
        }

        /**
         * Returns the predefined instance for the given name, or a new
         * instance holding that name if it is not a known value.
         *
         * @param name string value of the enumeration
         * @return enumeration instance
         */
        public static Protocol valueOf(String name) {
            // Null is rejected explicitly, before the map lookup.
            if (name == null) {
                throw new NullPointerException();
            }
            // Known names return the shared constant, so identity comparison holds for TLS, UDP,
            // RELP and TCP.
            Protocol predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            // Unknown names get a fresh instance on every call. For example, valueOf("LDAP") twice
            // yields two distinct objects, so == does not hold for unknown values.
            return new Protocol(name);
        }

        /**
         * Tells whether this enumeration instance holds an unknown value.
         *
         * @return <tt>true</tt> iff the enumeration holds an unknown server
         *     side value
         */
        public boolean isUnknown() {
            // This is true for any name that is not one of the four protocols.
            return getEnumValue() == Values._UNKNOWN;
        }

        /**
         * Returns the value known by the binding that corresponds to the value
         * of this enumeration instance
         *
         * @return known value
         */
        public Values getEnumValue() {
            try {
                // Enum.valueOf is case-sensitive and throws IllegalArgumentException for a name
                // with no constant. For example, "tls" maps to _UNKNOWN.
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        /**
         * Return the deserialization instance according to the Java
         * Serialization Specification for the base Structure class.
         *
         * @return Deserialization instance (enumeration instance).
         */
        private Object readResolve() {
            // Deserialization goes back through valueOf, so a known name resolves to the shared
            // constant rather than a new copy.
            return valueOf(name());
        }

    }

    /**
     * The SeverityLevel.Values enumerated type defines the valid severity levels
     * for syslog messages.
     */
    final class SeverityLevel extends ApiEnumeration<SeverityLevel> {

        /**
         * Enumerated type that holds the known values for the enumeration and
         * _UNKNOWN value for all unknown values that were encountered during
         * de-serialization.
         */
        public enum Values {

            /**
             * Severity level EMERGENCY - system must be suspended.
             */
            EMERGENCY,

            /**
             * Severity level ALERT - Action must be taken immediately.
             */
            ALERT,

            /**
             * Severity level CRITICAL - One or more key subsystems fail.
             */
            CRITICAL,

            /**
             * Severity level ERROR - A non-urgent failure.
             */
            ERROR,

            /**
             * Severity level WARNING - It is not an error, but indicates that an
             * error will occur if action is not taken.
             */
            WARNING,

            /**
             * Severity level NOTICE - events are not error conditions, but may require
             * handling.
             */
            NOTICE,

            /**
             * Severity level INFO.
             */
            INFO,

            /**
             * Severity level DEBUG.
             */
            DEBUG,

            /**
             * Unknown value that could be returned from server.
             */
            _UNKNOWN;
        }

        /**
         * Severity level EMERGENCY - system must be suspended.
         */
        public static final SeverityLevel EMERGENCY = new SeverityLevel("EMERGENCY");

        /**
         * Severity level ALERT - Action must be taken immediately.
         */
        public static final SeverityLevel ALERT = new SeverityLevel("ALERT");

        /**
         * Severity level CRITICAL - One or more key subsystems fail.
         */
        public static final SeverityLevel CRITICAL = new SeverityLevel("CRITICAL");

        /**
         * Severity level ERROR - A non-urgent failure.
         */
        public static final SeverityLevel ERROR = new SeverityLevel("ERROR");

        /**
         * Severity level WARNING - It is not an error, but indicates that an error
         * will occur if action is not taken.
         */
        public static final SeverityLevel WARNING = new SeverityLevel("WARNING");

        /**
         * Severity level NOTICE - events are not error conditions, but may require
         * handling.
         */
        public static final SeverityLevel NOTICE = new SeverityLevel("NOTICE");

        /**
         * Severity level INFO.
         */
        public static final SeverityLevel INFO = new SeverityLevel("INFO");

        /**
         * Severity level DEBUG.
         */
        public static final SeverityLevel DEBUG = new SeverityLevel("DEBUG");

        private static final long serialVersionUID = 1L;
        /**
         * The order runs EMERGENCY through DEBUG and is the order values() returns. _UNKNOWN is
         * not included.
         */
        private static final SeverityLevel[] $VALUES =
            new SeverityLevel[]{EMERGENCY, ALERT, CRITICAL, ERROR, WARNING, NOTICE, INFO, DEBUG};
        /**
         * This must follow the constants and $VALUES, because static fields initialize in textual
         * order.
         */
        private static final Map<String, SeverityLevel> $NAME_TO_VALUE_MAP = ApiEnumeration.<SeverityLevel>buildNameMap(
            $VALUES);

        /**
         * Unknown value used only for the base class
         */
        private SeverityLevel() {
            // This instance carries the name "_UNKNOWN", so getEnumValue maps it to
            // Values._UNKNOWN.
            super(Values._UNKNOWN.name());
        }

        /**
         * Constructs an enumeration instance associated with a specified
         * non-unknown string value.
         *
         * @param value string value of the enumeration
         */
        private SeverityLevel(String value) {
            super(value);
        }

        /**
         * Returns all the known enumeration instances.
         *
         * @return copy of the known values
         */
        public static SeverityLevel[] values() {
            // A clone is returned so the shared array cannot be changed by callers.
            return $VALUES.clone();
        }

        /**
         * Returns the predefined instance for the given name, or a new
         * instance holding that name if it is not a known value.
         *
         * @param name string value of the enumeration
         * @return enumeration instance
         */
        public static SeverityLevel valueOf(String name) {
            // Null is rejected before the map lookup.
            if (name == null) {
                throw new NullPointerException();
            }
            // Known names return the shared constant, so identity comparison holds for them.
            SeverityLevel predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            // Unknown names get a new instance on each call, so identity comparison fails for
            // them.
            return new SeverityLevel(name);
        }

        /**
         * Tells whether this enumeration instance holds an unknown value.
         *
         * @return <tt>true</tt> iff the enumeration holds an unknown server
         *     side value
         */
        public boolean isUnknown() {
            // This is true for any name outside the eight severity levels.
            return getEnumValue() == Values._UNKNOWN;
        }

        /**
         * Returns the value known by the binding that corresponds to the value
         * of this enumeration instance
         *
         * @return known value
         */
        public Values getEnumValue() {
            try {
                // The lookup is case-sensitive. For example, "info" maps to _UNKNOWN, not INFO.
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        /**
         * Return the deserialization instance according to the Java
         * Serialization Specification for the base Structure class.
         *
         * @return Deserialization instance (enumeration instance).
         */
        private Object readResolve() {
            // Deserialized known names resolve to the shared constants.
            return valueOf(name());
        }

    }

    /**
     * The Config structure represents syslog forwarding configuration.
     */
    final class Config
        implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;
        // Structure field variables. Values initialized in constructor.
        private SeverityLevel severity;
        private String hostname;
        /**
         * port is a primitive long, so it defaults to 0 and cannot be left unset. severity,
         * hostname and protocol stay null until set.
         */
        private long port;
        private Protocol protocol;
        // Dynamic structure instance associated with the binding instance.
        protected final StructValue __dynamicStructureFields;
        // Public default constructor.
        /**
         * Initializes a {@link com.vmware.appliance.syslog.ForwardingTypes.Config} instance with default values.
         */
        public Config() {
            // A default instance starts with an empty struct value named after the config type, so
            // it has no dynamic fields.
            this(createEmptyStructValue());
        }
        // Protected constructor with structValue parameter
        /**
         * Initializes a {@link com.vmware.appliance.syslog.ForwardingTypes.Config} instance with the specified initial value.
         * <p>
         * This is an internal constructor that is part of the vAPI bindings runtime and is not
         * meant to be called by the users of vAPI bindings.
         *
         * @param structValue initial value for the instance
         */
        protected Config(StructValue structValue) {
            // Rejecting null guarantees __dynamicStructureFields is never null in any method
            // below.
            Validate.notNull(structValue);
            // The given value is stored by reference. Later _setDynamicField calls write into the
            // same object the caller passed in.
            __dynamicStructureFields = structValue;
        }

        /**
         * Severity level setting of syslog forwarding.
         *
         * @return com.vmware.appliance.syslog.ForwardingTypes.SeverityLevel
         */
        public SeverityLevel getSeverity() {
            return severity;
        }

        /**
         * Severity level setting of syslog forwarding.
         *
         * @param severity
         */
        public void setSeverity(SeverityLevel severity) {
            this.severity = severity;
        }

        /**
         * Hostname of the destination syslog server. Must either be IPv4,
         * compressed IPv6, or a FQDN.
         *
         * @return String
         */
        public String getHostname() {
            return hostname;
        }

        /**
         * Hostname of the destination syslog server. Must either be IPv4,
         * compressed IPv6, or a FQDN.
         *
         * @param hostname
         */
        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        /**
         * Port of the destination syslog server.
         *
         * @return long
         */
        public long getPort() {
            return port;
        }

        /**
         * Port of the destination syslog server.
         *
         * @param port
         */
        public void setPort(long port) {
            this.port = port;
        }

        /**
         * Protocol of syslog forwarding.
         *
         * @return com.vmware.appliance.syslog.ForwardingTypes.Protocol
         */
        public Protocol getProtocol() {
            return protocol;
        }

        /**
         * Protocol of syslog forwarding.
         *
         * @param protocol
         */
        public void setProtocol(Protocol protocol) {
            this.protocol = protocol;
        }

        /**
         * @return Returns the {@link com.vmware.vapi.bindings.type.StructType} instance
         *     for this class which includes the complete type definition.
         */
        public StructType _getType() {
            return ForwardingDefinitions.config;
        }

        /**
         * Converts the {@link com.vmware.appliance.syslog.ForwardingTypes.Config} instance to {@link
         * com.vmware.vapi.data.StructValue} instance.
         *
         * @return Returns the {@link com.vmware.vapi.data.StructValue} instance
         *     for this class which contains the data stored in this instance.
         */
        public StructValue _getDataValue() {
            // The static fields are written into the result of copy(), not into
            // __dynamicStructureFields. That store keeps only what it was constructed with plus
            // dynamic fields.
            StructValue result = __dynamicStructureFields.copy();
            _updateDataValue(result);
            return result;
        }

        // Updates the underlying structure value with the field values from this instance.
        protected void _updateDataValue(StructValue result) {
            // Each static field overwrites any entry of the same name in the copy. port is boxed
            // to Long for the conversion.
            result.setField("severity", BindingsUtil.<SeverityLevel>toDataValue(this.severity, _getType().getField("severity")));
            result.setField("hostname", BindingsUtil.<String>toDataValue(this.hostname, _getType().getField("hostname")));
            result.setField("port", BindingsUtil.<Long>toDataValue(this.port, _getType().getField("port")));
            result.setField("protocol", BindingsUtil.<Protocol>toDataValue(this.protocol, _getType().getField("protocol")));
        }

        /**
         * Validates the structure value of this instance. If the validation
         * fails, then a {@link com.vmware.vapi.data.InvalidElementException}
         * exception will be thrown which contains the complete error details.
         */
        public void _validate() {
            StructType structType = _getType();
            // Validation runs on a freshly built data value, so it sees the current setter values
            // together with the dynamic fields.
            structType.validate(_getDataValue());
        }
        // Structure equals and hashCode implementation.
        @Override
        public boolean equals(Object obj) {
            return BindingsUtil.areEqual(this, obj);
        }
        // Structure equals and hashCode implementation.
        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }
        // Structure toString implementation.
        @Override
        public String toString() {
            // The dynamic store is passed alongside this, so dynamic fields can appear in the
            // text.
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        /**
         * Returns the converted structure instance with the target type.
         * <p>
         * User can safely assume that all the data fields of the object are set as long as the
         * structure type has valid field descriptors for all the Java fields. If there are any
         * dynamic fields in the object, they should be manually set.
         * <p>
         * If the conversion is unsuccessful, a runtime exception will be thrown. There are two
         * possible reasons - either the target structure has incompatible data types for the fields
         * or the target structure needs an additional field which is missing from this instance.
         *
         * @param clazz the class of the type to cast to.
         * @param <T> represent the type of the converted object if the conversion is
         *     successful, otherwise throws an exception.
         * @return the converted object instance.
         */
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }
        /**
         * Set a dynamic field in this instance.
         * <p>
         * Note - When setting the value, the binding doesn't validate the int content.
         * It's up to the user to ensure whether this object is valid.
         *
         * @param name name of the dynamic field.
         * @param value {@link com.vmware.vapi.data.DataValue} value to be set in this instance.
         */
        public void _setDynamicField(String name, DataValue value) {
            // Validate that the structure doesn't contain a static field with the same name.
            if (_getType().getFieldNames().contains(name)) {
                // Static field names are reserved. For example, _setDynamicField("port", v) throws
                // instead of storing a value that _getDataValue would overwrite.
                throw new BindingsException(
                    "The structure contains static field with name " + name);
            }
            // The value is stored without any type check against the structure definition.
            __dynamicStructureFields.setField(name, value);
        }
        /**
         * Get a dynamic field of this instance.
         *
         * @param name name of the dynamic field.
         * @return DataValue dynamic field value.
         */
        public DataValue _getDynamicField(String name) {
            // Validate that the structure contains dynamic field with the given name.
            if (!__dynamicStructureFields.getFieldNames().contains(name)) {
                // Only names present in the dynamic store are accepted. For a default-constructed
                // Config, static fields such as "hostname" are never written there, so asking for
                // them throws.
                throw new BindingsException(
                    "The structure doesn't contain dynamic field with name " + name);
            }
            return __dynamicStructureFields.getField(name);
        }
        /**
         * Get the name of the dynamic fields of this instance.
         *
         * @return Set<String> name of dynamic fields.
         */
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static com.vmware.vapi.bindings.type.StructType _getClassType() {
            return ForwardingDefinitions.config;
        }

        @Override
        public String _getCanonicalName() {
            // This name comes from the stored struct value. It can differ from
            // _getCanonicalTypeName when the instance was created from a value with another name.
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        public static Config _newInstance(StructValue value) {
            // The value is wrapped as-is, with the same sharing as the protected constructor.
            return new Config(value);
        }

        /**
         * Returns an empty StructValue associated with this structure
         *
         * @return Empty @see StructValue object
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(ForwardingDefinitions.config.getName());
        }


        /**
         * The builder of com.vmware.appliance.syslog.ForwardingTypes.Config class instances.
         */
        public static final class Builder {

            private SeverityLevel severity;
            private String hostname;
            private long port;
            private Protocol protocol;

            /**
             * Initialize the builder of {@link com.vmware.appliance.syslog.ForwardingTypes.Config} instances
             * with the given values.
             * @param severity Severity level setting of syslog forwarding.@param hostname Hostname of the destination syslog server. Must either be IPv4,
             * compressed IPv6, or a FQDN.@param port Port of the destination syslog server.@param protocol Protocol of syslog forwarding.
             */
            public Builder(SeverityLevel severity, String hostname, long port, Protocol protocol) {
                // All four values are required up front. There are no setters, and null is
                // accepted without a check.
                this.severity = severity;
                this.hostname = hostname;
                this.port = port;
                this.protocol = protocol;
            }

            /**
             * Return a new instance of {@link com.vmware.appliance.syslog.ForwardingTypes.Config}
             * with the specified values.
             *
             * <p>If {@link #build()} is called multiple times with the same Builder instance, the
             * later call will succeed and return an identical but not the same instance.
             *
             * @return constructed instance of {@link com.vmware.appliance.syslog.ForwardingTypes.Config}
             */
            public Config build() {
                // Each call builds a new Config from the builder's fields, so repeated calls
                // return equal but separate instances.
                Config builtValue = new Config();
                // Set property(s) in builtValue
                builtValue.setSeverity(this.severity);
                builtValue.setHostname(this.hostname);
                builtValue.setPort(this.port);
                builtValue.setProtocol(this.protocol);
                return builtValue;
            }
        }
    }

    /**
     * The TestSpec structure represents the Structure Specification to perform
     * test on forwarding configuration.
     */
    final class TestSpec
        implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;
        // Structure field variables. Values initialized in constructor.
        private String hostname;
        /**
         * port is a primitive long and defaults to 0. hostname, protocol and testMessage stay null
         * until set.
         */
        private long port;
        private Protocol protocol;
        private String testMessage;
        // Dynamic structure instance associated with the binding instance.
        protected final StructValue __dynamicStructureFields;
        // Public default constructor.
        /**
         * Initializes a {@link com.vmware.appliance.syslog.ForwardingTypes.TestSpec} instance with default values.
         */
        public TestSpec() {
            // A default instance starts with an empty struct value named after the testSpec type.
            this(createEmptyStructValue());
        }
        // Protected constructor with structValue parameter
        /**
         * Initializes a {@link com.vmware.appliance.syslog.ForwardingTypes.TestSpec} instance with the specified initial value.
         * <p>
         * This is an internal constructor that is part of the vAPI bindings runtime and is not
         * meant to be called by the users of vAPI bindings.
         *
         * @param structValue initial value for the instance
         */
        protected TestSpec(StructValue structValue) {
            // Rejecting null keeps __dynamicStructureFields non-null for every method below.
            Validate.notNull(structValue);
            // The value is stored by reference. Dynamic fields set later land in the caller's
            // object.
            __dynamicStructureFields = structValue;
        }

        /**
         * Hostname of the destination syslog server. Must either be IPv4,
         * compressed IPv6, or a FQDN.
         *
         * @return String
         */
        public String getHostname() {
            return hostname;
        }

        /**
         * Hostname of the destination syslog server. Must either be IPv4,
         * compressed IPv6, or a FQDN.
         *
         * @param hostname
         */
        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        /**
         * Port of the destination syslog server.
         *
         * @return long
         */
        public long getPort() {
            return port;
        }

        /**
         * Port of the destination syslog server.
         *
         * @param port
         */
        public void setPort(long port) {
            this.port = port;
        }

        /**
         * Protocol of syslog forwarding.
         *
         * @return com.vmware.appliance.syslog.ForwardingTypes.Protocol
         */
        public Protocol getProtocol() {
            return protocol;
        }

        /**
         * Protocol of syslog forwarding.
         *
         * @param protocol
         */
        public void setProtocol(Protocol protocol) {
            this.protocol = protocol;
        }

        /**
         * test message to be sent to destination syslog server.
         *
         * @return String
         */
        public String getTestMessage() {
            return testMessage;
        }

        /**
         * test message to be sent to destination syslog server.
         *
         * @param testMessage
         */
        public void setTestMessage(String testMessage) {
            this.testMessage = testMessage;
        }

        /**
         * @return Returns the {@link com.vmware.vapi.bindings.type.StructType} instance
         *     for this class which includes the complete type definition.
         */
        public StructType _getType() {
            return ForwardingDefinitions.testSpec;
        }

        /**
         * Converts the {@link com.vmware.appliance.syslog.ForwardingTypes.TestSpec} instance to {@link
         * com.vmware.vapi.data.StructValue} instance.
         *
         * @return Returns the {@link com.vmware.vapi.data.StructValue} instance
         *     for this class which contains the data stored in this instance.
         */
        public StructValue _getDataValue() {
            // The static fields go into the result of copy(), leaving __dynamicStructureFields
            // with only dynamic entries.
            StructValue result = __dynamicStructureFields.copy();
            _updateDataValue(result);
            return result;
        }

        // Updates the underlying structure value with the field values from this instance.
        protected void _updateDataValue(StructValue result) {
            result.setField("hostname", BindingsUtil.<String>toDataValue(this.hostname, _getType().getField("hostname")));
            result.setField("port", BindingsUtil.<Long>toDataValue(this.port, _getType().getField("port")));
            result.setField("protocol", BindingsUtil.<Protocol>toDataValue(this.protocol, _getType().getField("protocol")));
            // The wire name is "test_message", not the Java field name. A static-name check for
            // "testMessage" in _setDynamicField would pass.
            result.setField("test_message", BindingsUtil.<String>toDataValue(this.testMessage, _getType().getField("test_message")));
        }

        /**
         * Validates the structure value of this instance. If the validation
         * fails, then a {@link com.vmware.vapi.data.InvalidElementException}
         * exception will be thrown which contains the complete error details.
         */
        public void _validate() {
            StructType structType = _getType();
            // Validation checks the current setter values together with the dynamic fields.
            structType.validate(_getDataValue());
        }
        // Structure equals and hashCode implementation.
        @Override
        public boolean equals(Object obj) {
            return BindingsUtil.areEqual(this, obj);
        }
        // Structure equals and hashCode implementation.
        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }
        // Structure toString implementation.
        @Override
        public String toString() {
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        /**
         * Returns the converted structure instance with the target type.
         * <p>
         * User can safely assume that all the data fields of the object are set as long as the
         * structure type has valid field descriptors for all the Java fields. If there are any
         * dynamic fields in the object, they should be manually set.
         * <p>
         * If the conversion is unsuccessful, a runtime exception will be thrown. There are two
         * possible reasons - either the target structure has incompatible data types for the fields
         * or the target structure needs an additional field which is missing from this instance.
         *
         * @param clazz the class of the type to cast to.
         * @param <T> represent the type of the converted object if the conversion is
         *     successful, otherwise throws an exception.
         * @return the converted object instance.
         */
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }
        /**
         * Set a dynamic field in this instance.
         * <p>
         * Note - When setting the value, the binding doesn't validate the int content.
         * It's up to the user to ensure whether this object is valid.
         *
         * @param name name of the dynamic field.
         * @param value {@link com.vmware.vapi.data.DataValue} value to be set in this instance.
         */
        public void _setDynamicField(String name, DataValue value) {
            // Validate that the structure doesn't contain a static field with the same name.
            if (_getType().getFieldNames().contains(name)) {
                // Static names such as "test_message" are reserved and throw here.
                throw new BindingsException(
                    "The structure contains static field with name " + name);
            }
            __dynamicStructureFields.setField(name, value);
        }
        /**
         * Get a dynamic field of this instance.
         *
         * @param name name of the dynamic field.
         * @return DataValue dynamic field value.
         */
        public DataValue _getDynamicField(String name) {
            // Validate that the structure contains dynamic field with the given name.
            if (!__dynamicStructureFields.getFieldNames().contains(name)) {
                // Static fields are not stored in the dynamic store by shown code, so asking for
                // "hostname" on a default instance throws.
                throw new BindingsException(
                    "The structure doesn't contain dynamic field with name " + name);
            }
            return __dynamicStructureFields.getField(name);
        }
        /**
         * Get the name of the dynamic fields of this instance.
         *
         * @return Set<String> name of dynamic fields.
         */
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static com.vmware.vapi.bindings.type.StructType _getClassType() {
            return ForwardingDefinitions.testSpec;
        }

        @Override
        public String _getCanonicalName() {
            // The name comes from the stored struct value and may differ from
            // _getCanonicalTypeName for instances made through _newInstance.
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        public static TestSpec _newInstance(StructValue value) {
            // The value is wrapped without a copy.
            return new TestSpec(value);
        }

        /**
         * Returns an empty StructValue associated with this structure
         *
         * @return Empty @see StructValue object
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(ForwardingDefinitions.testSpec.getName());
        }


        /**
         * The builder of com.vmware.appliance.syslog.ForwardingTypes.TestSpec class instances.
         */
        public static final class Builder {

            private String hostname;
            private long port;
            private Protocol protocol;
            private String testMessage;

            /**
             * Initialize the builder of {@link com.vmware.appliance.syslog.ForwardingTypes.TestSpec} instances
             * with the given values.
             * @param hostname Hostname of the destination syslog server. Must either be IPv4,
             * compressed IPv6, or a FQDN.@param port Port of the destination syslog server.@param protocol Protocol of syslog forwarding.
             */
            public Builder(String hostname, long port, Protocol protocol) {
                // hostname, port and protocol are required. testMessage is optional and set
                // separately.
                this.hostname = hostname;
                this.port = port;
                this.protocol = protocol;
            }

            /**
             * Returns this so the optional message can be chained before build().
             */
            public Builder setTestMessage(String testMessage) {
                this.testMessage = testMessage;
                return this;
            }

            /**
             * Return a new instance of {@link com.vmware.appliance.syslog.ForwardingTypes.TestSpec}
             * with the specified values.
             *
             * <p>If {@link #build()} is called multiple times with the same Builder instance, the
             * later call will succeed and return an identical but not the same instance.
             *
             * @return constructed instance of {@link com.vmware.appliance.syslog.ForwardingTypes.TestSpec}
             */
            public TestSpec build() {
                // Each call creates a new TestSpec, so instances from one builder share no state.
                TestSpec builtValue = new TestSpec();
                // Set property(s) in builtValue
                builtValue.setHostname(this.hostname);
                builtValue.setPort(this.port);
                builtValue.setProtocol(this.protocol);
                // This is null if setTestMessage was never called on the builder.
                builtValue.setTestMessage(this.testMessage);
                return builtValue;
            }
        }
    }

}
