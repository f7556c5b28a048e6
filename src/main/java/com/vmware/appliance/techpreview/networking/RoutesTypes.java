package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The {@code com.vmware.appliance.techpreview.networking.RoutesTypes} module
 * contains the data-types used in routes.
 */
public interface RoutesTypes {



    /**
     * The {@code RoutesTypes.TestStatus} enumeration type represents a test
     * result.
     *
     */
    public static final class TestStatus extends ApiEnumeration<TestStatus> {


        /**
         * The names of the known enumerated values.
         */
        public enum Values {
            /**
             * Orange
             */
            orange,
            /**
             * Green
             */
            green,
            /**
             * Red
             */
            red,
            /**
             * Any value not known to this binding.
             */
            _UNKNOWN
        }
        /*
         * The individual enumerated values.
         */
        /**
         * Orange
         */
        public static final TestStatus orange = new TestStatus("orange");
        /**
         * Green
         */
        public static final TestStatus green = new TestStatus("green");
        /**
         * Red
         */
        public static final TestStatus red = new TestStatus("red");

        /* BEGIN Constructors and values handling */

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        /**
         * Static initializers run in textual order, so this array must stay below the three
         * constants; placed above them it would hold nulls. Its order is the order values()
         * returns.
         */
        private static final TestStatus[] $VALUES = {orange, green, red};
        /**
         * Built once from $VALUES at class initialization, so it must stay below it. A new
         * constant has to go into both $VALUES and Values. If it is missing from $VALUES, valueOf
         * returns a separate instance instead of the constant. If it is missing from Values,
         * getEnumValue reports _UNKNOWN for it.
         */
        private static final Map<String, TestStatus> $NAME_TO_VALUE_MAP = ApiEnumeration
                .buildNameMap($VALUES);

        /**
         * Default constructor. Creates the unknown value.
         */
        private TestStatus() {
            super(Values._UNKNOWN.name());
        }

        /**
         * Constructor used for constructing specific enumerated values.
         *
         * @param name The name of the value
         */
        private TestStatus(final String name) {
            super(name);
        }

        /**
         * Returns the enumerated values of this class.
         *
         * @return the values
         */
        public static TestStatus[] values() {
            // Returns a copy so callers cannot overwrite or reorder the shared array.
            return $VALUES.clone();
        }

        /**
         * Returns the enumerated value with the specified name.
         *
         * @param name name of the enumerated value
         * @return The enumerated value
         */
        public static TestStatus valueOf(final String name) {
            // Null is rejected here with NullPointerException, before the map lookup or the
            // constructor can see it.
            if (name == null) {
                throw new NullPointerException();
            }
            // Known names resolve to the shared constants, so valueOf("green") == green holds.
            TestStatus $value = $NAME_TO_VALUE_MAP.get(name);
            if ($value != null) {
                return $value;
            }
            // An unrecognized name does not throw. It yields a new instance carrying that name, so
            // a name other than orange, green or red is kept rather than rejected. Each call makes
            // a new object, so == against the constants, or between two results for the same
            // unknown name, is false. Test such values with isUnknown() or getEnumValue() instead.
            return new TestStatus(name);
        }

        public boolean isUnknown() {
            // True for every name outside orange, green and red, including instances valueOf made
            // for unrecognized names.
            return getEnumValue() == Values._UNKNOWN;
        }

        public Values getEnumValue() {
            try {
                // Values.valueOf matches the exact, case-sensitive constant name and throws
                // IllegalArgumentException for anything else. The catch turns that into _UNKNOWN,
                // so "Green" and "blue" both report _UNKNOWN.
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        /**
         * Ensures singular instances of the enumerated values.
         *
         * @return the instance for the serialized value
         */
        private Object readResolve() {
            // Without this, deserialization would produce a second object for a known name and
            // break == against the constants. Routing through valueOf returns the shared instance.
            // Unknown names still come back as new instances.
            return valueOf(this.name());
        }

        /* END Constructors and values handling */

    }

    /**
     * The {@code RoutesTypes.MessageStatus} enumeration type represents the
     * status of single message.
     *
     */
    public static final class MessageStatus extends ApiEnumeration<MessageStatus> {


        /**
         * The names of the known enumerated values.
         */
        public enum Values {
            /**
             * Failure
             */
            failure,
            /**
             * Success
             */
            success,
            /**
             * Any value not known to this binding.
             */
            _UNKNOWN
        }
        /*
         * The individual enumerated values.
         */
        /**
         * Failure
         */
        public static final MessageStatus failure = new MessageStatus("failure");
        /**
         * Success
         */
        public static final MessageStatus success = new MessageStatus("success");

        /* BEGIN Constructors and values handling */

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        /**
         * Must follow the two constants, since static initializers run top to bottom; its order is
         * the order values() returns.
         */
        private static final MessageStatus[] $VALUES = {failure, success};
        private static final Map<String, MessageStatus> $NAME_TO_VALUE_MAP = ApiEnumeration
                .buildNameMap($VALUES);

        /**
         * Default constructor. Creates the unknown value.
         */
        private MessageStatus() {
            super(Values._UNKNOWN.name());
        }

        /**
         * Constructor used for constructing specific enumerated values.
         *
         * @param name The name of the value
         */
        private MessageStatus(final String name) {
            super(name);
        }

        /**
         * Returns the enumerated values of this class.
         *
         * @return the values
         */
        public static MessageStatus[] values() {
            // A copy, so changes by the caller do not reach the shared array.
            return $VALUES.clone();
        }

        /**
         * Returns the enumerated value with the specified name.
         *
         * @param name name of the enumerated value
         * @return The enumerated value
         */
        public static MessageStatus valueOf(final String name) {
            // Null fails here with NullPointerException rather than producing an instance with a
            // null name.
            if (name == null) {
                throw new NullPointerException();
            }
            MessageStatus $value = $NAME_TO_VALUE_MAP.get(name);
            if ($value != null) {
                return $value;
            }
            // A name other than failure or success is kept in a new instance rather than rejected.
            // Each call makes a separate object, so == cannot match two results for the same
            // unknown name.
            return new MessageStatus(name);
        }

        public boolean isUnknown() {
            return getEnumValue() == Values._UNKNOWN;
        }

        public Values getEnumValue() {
            try {
                // Case-sensitive match against Values; any other name, such as "Success", falls
                // into the catch and reports _UNKNOWN.
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        /**
         * Ensures singular instances of the enumerated values.
         *
         * @return the instance for the serialized value
         */
        private Object readResolve() {
            // Restores the shared constant for a known name after deserialization, keeping ==
            // valid; unknown names yield a new instance.
            return valueOf(this.name());
        }

        /* END Constructors and values handling */

    }

    /**
     * The {@code RoutesTypes.RouteReadOnly} structure type represents
     * a route.
     *
     */
    public static final class RouteReadOnly implements Serializable, StaticStructure {


        /**
         * Changing this value stops data serialized with the current value from being read back.
         */
        private static final long serialVersionUID = 1L;

        private String destination;
        private long prefix;
        private String gateway;
        private String interfaceName;
        private boolean isStatic;

        /**
         * {@link StructValue} containing the dynamic fields associated with this
         * instance.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Constructs an instance of this class with no dynamic fields.
         */
        public RouteReadOnly() {
            this(createEmptyStructValue());
        }

        /**
         * Constructs an instance of this class whose dynamic fields are held
         * in the specified {@link StructValue}.
         *
         * @param __dynamicStructureFields a {@code StructValue} representing the
         * instance of this class.
         * @throws IllegalArgumentException if the {@code StructValue} is
         * {@code null}.
         */
        protected RouteReadOnly(final StructValue __dynamicStructureFields) {
            // Later methods dereference this store without a null check. The field is final, so
            // the store cannot be replaced after construction.
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        /**
         * @return String the value of the 'destination' field.
         */

        public String getDestination() {
            return this.destination;
        }

        /**
         * Set the 'destination' attribute.
         *
         * @param destination The value to set.
         */
        public void setDestination(final String destination) {
            this.destination = destination;
        }

        /**
         * @return long the value of the 'prefix' field.
         */

        public long getPrefix() {
            return this.prefix;
        }

        /**
         * Set the 'prefix' attribute.
         *
         * @param prefix The value to set.
         */
        public void setPrefix(final long prefix) {
            this.prefix = prefix;
        }

        /**
         * @return String the value of the 'gateway' field.
         */

        public String getGateway() {
            return this.gateway;
        }

        /**
         * Set the 'gateway' attribute.
         *
         * @param gateway The value to set.
         */
        public void setGateway(final String gateway) {
            this.gateway = gateway;
        }

        /**
         * @return String the value of the 'interfaceName' field.
         */

        public String getInterfaceName() {
            return this.interfaceName;
        }

        /**
         * Set the 'interfaceName' attribute.
         *
         * @param interfaceName The value to set.
         */
        public void setInterfaceName(final String interfaceName) {
            this.interfaceName = interfaceName;
        }

        /**
         * @return boolean the value of the 'isStatic' field.
         */

        public boolean getIsStatic() {
            return this.isStatic;
        }

        /**
         * Set the 'isStatic' attribute.
         *
         * @param isStatic The value to set.
         */
        public void setIsStatic(final boolean isStatic) {
            this.isStatic = isStatic;
        }

        @Override
        public com.vmware.vapi.bindings.type.StructType _getType() {
            return RoutesDefinitions.routeReadOnly;
        }

        @Override
        public com.vmware.vapi.data.StructValue _getDataValue() {
            // The setField calls target the object returned by copy(), not
            // __dynamicStructureFields. Static attributes are written after the copy, so if the
            // store holds a key with a static name, the Java field value replaces it in the
            // result. A StructValue passed through _newInstance can hold such a key.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes the attribute values of this instance into the given
         * {@link StructValue}.
         *
         * @param structValue StructValue instance to be updated.
         */
        protected void _updateDataValue(StructValue structValue) {
            // Keys are the definition's names from RoutesDefinitions.routeReadOnly, such as
            // "interface_name" and "is_static", not the Java field names. Each key and its
            // getField lookup must name the same definition field.
            structValue.setField("destination", BindingsUtil.toDataValue(this.destination, _getType().getField("destination")));
            // prefix and isStatic are primitives, so there is no unset state. An instance never
            // given them writes 0 and false.
            structValue.setField("prefix", BindingsUtil.toDataValue(this.prefix, _getType().getField("prefix")));
            structValue.setField("gateway", BindingsUtil.toDataValue(this.gateway, _getType().getField("gateway")));
            structValue.setField("interface_name", BindingsUtil.toDataValue(this.interfaceName, _getType().getField("interface_name")));
            structValue.setField("is_static", BindingsUtil.toDataValue(this.isStatic, _getType().getField("is_static")));
        }

        @Override
        public void _validate() {
            // Validates the combined value from _getDataValue, so dynamic fields are checked
            // together with the static attributes.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            // equals and hashCode both delegate to BindingsUtil; change them together so equal
            // instances keep equal hash codes.
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        @Override
        public String toString() {
            // The dynamic store is passed alongside this instance, so its fields are part of the
            // text.
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(final Class<? extends Structure> clazz) {
            // Checks the held store's name, so the answer depends on how the instance was created,
            // as with _getCanonicalName().
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        public <T extends Structure> T _convertTo(final Class<T> clazz) {
            return BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(final String fieldName, final DataValue fieldValue) {
            // Names declared by the type definition are refused, so a dynamic entry cannot hold a
            // static attribute's key. The check uses the definition's names, so "interface_name"
            // is refused but "interfaceName" is accepted as a dynamic field.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException(
                        "The structure contains static field with name " + fieldName);
            } else {
                __dynamicStructureFields.setField(fieldName, fieldValue);
            }
        }

        @Override
        public com.vmware.vapi.data.DataValue _getDynamicField(final String fieldName) {
            // A missing name throws BindingsException rather than returning null. Static
            // attributes are not looked up here, so asking for "destination" throws unless the
            // store itself holds that key.
            if (__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                return __dynamicStructureFields.getField(fieldName);
            } else {
                throw new com.vmware.vapi.client.exception.BindingsException(
                        "The structure doesn't contain dynamic field with name "
                        + fieldName);
            }
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        /**
         * @return com.vmware.vapi.bindings.type.StructType structure type
         *     definition for the class this method is called on.
         */
        public static StructType _getClassType() {
            return RoutesDefinitions.routeReadOnly;
        }

        @Override
        public String _getCanonicalName() {
            // Read from the held store, not from the definition. For an instance made by the
            // public constructor it equals _getCanonicalTypeName(). After _newInstance it is
            // whatever name the given StructValue carries.
            return __dynamicStructureFields.getName();
        }

        /**
         * @return the canonical name of the structure this method is invoked
         *     on.
         */
        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        /**
         * Creates a new instance of the structure from the canonical
         * representation.
         *
         * @param structValue canonical data value of the structure
         * @return the restored instance of the structure
         */
        public static RouteReadOnly _newInstance(final StructValue structValue) {
            // The given value becomes the dynamic store as passed, and its name becomes the one
            // _getCanonicalName() reports.
            return new RouteReadOnly(structValue);
        }

        /**
         * Creates an empty {@link StructValue} named after this structure
         * type.
         */
        private static StructValue createEmptyStructValue() {
            // Named after the definition, so instances from the public constructor report the
            // canonical type name.
            return new StructValue(RoutesDefinitions.routeReadOnly.getName());
        }

        /**
         * The Builder class for creating instances of
         * {@link RouteReadOnly}.
         */
        public static final class Builder {

            private String destination;
            private long prefix;
            private String gateway;
            private String interfaceName;
            private boolean isStatic;

            /**
             * Builder constructor for RouteReadOnly.
             *
             * @param destination String.
             * @param prefix long.
             * @param gateway String.
             * @param interfaceName String.
             * @param isStatic boolean.
             */
            public Builder(String destination, long prefix, String gateway, String interfaceName, boolean isStatic) {
                this.destination = destination;
                this.prefix = prefix;
                this.gateway = gateway;
                this.interfaceName = interfaceName;
                this.isStatic = isStatic;
            }

            /**
             * Return the instance of {@link RouteReadOnly} constructed
             * by this builder.
             *
             * @return the configured instance of {@link RouteReadOnly}.
             */
            public RouteReadOnly build() {
                // The public constructor gives each built instance its own empty dynamic store, so
                // dynamic fields can only be added after build(). Every call returns a new
                // instance.
                RouteReadOnly result = new RouteReadOnly();
                result.setDestination(this.destination);
                result.setPrefix(this.prefix);
                result.setGateway(this.gateway);
                result.setInterfaceName(this.interfaceName);
                result.setIsStatic(this.isStatic);
                return result;
            }
        }
    }

    /**
     * The {@code RoutesTypes.Route} structure type represents
     * a route.
     *
     */
    public static final class Route implements Serializable, StaticStructure {


        private static final long serialVersionUID = 1L;

        private String destination;
        private long prefix;
        private String gateway;
        private String interfaceName;

        /**
         * {@link StructValue} containing the dynamic fields associated with this
         * instance.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Constructs an instance of this class with no dynamic fields.
         */
        public Route() {
            this(createEmptyStructValue());
        }

        /**
         * Constructs an instance of this class whose dynamic fields are held
         * in the specified {@link StructValue}.
         *
         * @param __dynamicStructureFields a {@code StructValue} representing the
         * instance of this class.
         * @throws IllegalArgumentException if the {@code StructValue} is
         * {@code null}.
         */
        protected Route(final StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        /**
         * @return String the value of the 'destination' field.
         */

        public String getDestination() {
            return this.destination;
        }

        /**
         * Set the 'destination' attribute.
         *
         * @param destination The value to set.
         */
        public void setDestination(final String destination) {
            this.destination = destination;
        }

        /**
         * @return long the value of the 'prefix' field.
         */

        public long getPrefix() {
            return this.prefix;
        }

        /**
         * Set the 'prefix' attribute.
         *
         * @param prefix The value to set.
         */
        public void setPrefix(final long prefix) {
            this.prefix = prefix;
        }

        /**
         * @return String the value of the 'gateway' field.
         */

        public String getGateway() {
            return this.gateway;
        }

        /**
         * Set the 'gateway' attribute.
         *
         * @param gateway The value to set.
         */
        public void setGateway(final String gateway) {
            this.gateway = gateway;
        }

        /**
         * @return String the value of the 'interfaceName' field.
         */

        public String getInterfaceName() {
            return this.interfaceName;
        }

        /**
         * Set the 'interfaceName' attribute.
         *
         * @param interfaceName The value to set.
         */
        public void setInterfaceName(final String interfaceName) {
            this.interfaceName = interfaceName;
        }

        @Override
        public com.vmware.vapi.bindings.type.StructType _getType() {
            return RoutesDefinitions.route;
        }

        @Override
        public com.vmware.vapi.data.StructValue _getDataValue() {
            // Static attributes go into the object returned by copy(), written after it, so they
            // replace any same-named key taken from the store.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes the attribute values of this instance into the given
         * {@link StructValue}.
         *
         * @param structValue StructValue instance to be updated.
         */
        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("destination", BindingsUtil.toDataValue(this.destination, _getType().getField("destination")));
            structValue.setField("prefix", BindingsUtil.toDataValue(this.prefix, _getType().getField("prefix")));
            structValue.setField("gateway", BindingsUtil.toDataValue(this.gateway, _getType().getField("gateway")));
            // Route's definition has no is_static, so only these four keys are written. Names are
            // the definition's, as with "interface_name".
            structValue.setField("interface_name", BindingsUtil.toDataValue(this.interfaceName, _getType().getField("interface_name")));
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
        public boolean _hasTypeNameOf(final Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        public <T extends Structure> T _convertTo(final Class<T> clazz) {
            return BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(final String fieldName, final DataValue fieldValue) {
            // Rejects the definition's own field names, such as "interface_name", so they cannot
            // be set as dynamic fields.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException(
                        "The structure contains static field with name " + fieldName);
            } else {
                __dynamicStructureFields.setField(fieldName, fieldValue);
            }
        }

        @Override
        public com.vmware.vapi.data.DataValue _getDynamicField(final String fieldName) {
            // A missing name throws BindingsException; static attributes are not searched here.
            if (__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                return __dynamicStructureFields.getField(fieldName);
            } else {
                throw new com.vmware.vapi.client.exception.BindingsException(
                        "The structure doesn't contain dynamic field with name "
                        + fieldName);
            }
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        /**
         * @return com.vmware.vapi.bindings.type.StructType structure type
         *     definition for the class this method is called on.
         */
        public static StructType _getClassType() {
            return RoutesDefinitions.route;
        }

        @Override
        public String _getCanonicalName() {
            // Comes from the held store, which after _newInstance may differ from
            // _getCanonicalTypeName().
            return __dynamicStructureFields.getName();
        }

        /**
         * @return the canonical name of the structure this method is invoked
         *     on.
         */
        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        /**
         * Creates a new instance of the structure from the canonical
         * representation.
         *
         * @param structValue canonical data value of the structure
         * @return the restored instance of the structure
         */
        public static Route _newInstance(final StructValue structValue) {
            // The given value is kept as the dynamic store.
            return new Route(structValue);
        }

        /**
         * Creates an empty {@link StructValue} named after this structure
         * type.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(RoutesDefinitions.route.getName());
        }

        /**
         * The Builder class for creating instances of
         * {@link Route}.
         */
        public static final class Builder {

            private String destination;
            private long prefix;
            private String gateway;
            private String interfaceName;

            /**
             * Builder constructor for Route.
             *
             * @param destination String.
             * @param prefix long.
             * @param gateway String.
             * @param interfaceName String.
             */
            public Builder(String destination, long prefix, String gateway, String interfaceName) {
                this.destination = destination;
                this.prefix = prefix;
                this.gateway = gateway;
                this.interfaceName = interfaceName;
            }

            /**
             * Return the instance of {@link Route} constructed
             * by this builder.
             *
             * @return the configured instance of {@link Route}.
             */
            public Route build() {
                // Each build() starts from a new instance with its own empty dynamic store.
                Route result = new Route();
                result.setDestination(this.destination);
                result.setPrefix(this.prefix);
                result.setGateway(this.gateway);
                result.setInterfaceName(this.interfaceName);
                return result;
            }
        }
    }

    /**
     * The {@code RoutesTypes.Message} structure type represents
     * a message.
     *
     */
    public static final class Message implements Serializable, StaticStructure {


        private static final long serialVersionUID = 1L;

        private String message;
        private MessageStatus result;

        /**
         * {@link StructValue} containing the dynamic fields associated with this
         * instance.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Constructs an instance of this class with no dynamic fields.
         */
        public Message() {
            this(createEmptyStructValue());
        }

        /**
         * Constructs an instance of this class whose dynamic fields are held
         * in the specified {@link StructValue}.
         *
         * @param __dynamicStructureFields a {@code StructValue} representing the
         * instance of this class.
         * @throws IllegalArgumentException if the {@code StructValue} is
         * {@code null}.
         */
        protected Message(final StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        /**
         * @return String the value of the 'message' field.
         */

        public String getMessage() {
            return this.message;
        }

        /**
         * Set the 'message' attribute.
         *
         * @param message The value to set.
         */
        public void setMessage(final String message) {
            this.message = message;
        }

        /**
         * @return MessageStatus the value of the 'result' field.
         */

        public MessageStatus getResult() {
            return this.result;
        }

        /**
         * Set the 'result' attribute.
         *
         * @param result The value to set.
         */
        public void setResult(final MessageStatus result) {
            this.result = result;
        }

        @Override
        public com.vmware.vapi.bindings.type.StructType _getType() {
            return RoutesDefinitions.message;
        }

        @Override
        public com.vmware.vapi.data.StructValue _getDataValue() {
            // Writes go to the result of copy(); the static attributes are written last and win
            // over same-named keys from the store.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes the attribute values of this instance into the given
         * {@link StructValue}.
         *
         * @param structValue StructValue instance to be updated.
         */
        protected void _updateDataValue(StructValue structValue) {
            // Keys must match the names in RoutesDefinitions.message.
            structValue.setField("message", BindingsUtil.toDataValue(this.message, _getType().getField("message")));
            // The status may be an instance valueOf made for an unrecognized name; it is written
            // as held.
            structValue.setField("result", BindingsUtil.toDataValue(this.result, _getType().getField("result")));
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
        public boolean _hasTypeNameOf(final Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        public <T extends Structure> T _convertTo(final Class<T> clazz) {
            return BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(final String fieldName, final DataValue fieldValue) {
            // Definition field names are refused as dynamic fields.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException(
                        "The structure contains static field with name " + fieldName);
            } else {
                __dynamicStructureFields.setField(fieldName, fieldValue);
            }
        }

        @Override
        public com.vmware.vapi.data.DataValue _getDynamicField(final String fieldName) {
            // A missing name throws BindingsException rather than returning null.
            if (__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                return __dynamicStructureFields.getField(fieldName);
            } else {
                throw new com.vmware.vapi.client.exception.BindingsException(
                        "The structure doesn't contain dynamic field with name "
                        + fieldName);
            }
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        /**
         * @return com.vmware.vapi.bindings.type.StructType structure type
         *     definition for the class this method is called on.
         */
        public static StructType _getClassType() {
            return RoutesDefinitions.message;
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        /**
         * @return the canonical name of the structure this method is invoked
         *     on.
         */
        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        /**
         * Creates a new instance of the structure from the canonical
         * representation.
         *
         * @param structValue canonical data value of the structure
         * @return the restored instance of the structure
         */
        public static Message _newInstance(final StructValue structValue) {
            // The given value is kept as the dynamic store, and its name becomes the canonical
            // name.
            return new Message(structValue);
        }

        /**
         * Creates an empty {@link StructValue} named after this structure
         * type.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(RoutesDefinitions.message.getName());
        }

        /**
         * The Builder class for creating instances of
         * {@link Message}.
         */
        public static final class Builder {

            private String message;
            private MessageStatus result;

            /**
             * Builder constructor for Message.
             *
             * @param message String.
             * @param result MessageStatus.
             */
            public Builder(String message, MessageStatus result) {
                this.message = message;
                this.result = result;
            }

            /**
             * Return the instance of {@link Message} constructed
             * by this builder.
             *
             * @return the configured instance of {@link Message}.
             */
            public Message build() {
                // The local shares the name result with the builder field. "this.result" on the
                // next lines is what reaches the MessageStatus; without "this." the Message itself
                // would be passed and the call would not compile.
                Message result = new Message();
                result.setMessage(this.message);
                result.setResult(this.result);
                return result;
            }
        }
    }

    /**
     * The {@code RoutesTypes.TestStatusInfo} structure type represents
     * current test status.
     *
     */
    public static final class TestStatusInfo implements Serializable, StaticStructure {


        private static final long serialVersionUID = 1L;

        private TestStatus status;
        private List<Message> messages;

        /**
         * {@link StructValue} containing the dynamic fields associated with this
         * instance.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Constructs an instance of this class with no dynamic fields.
         */
        public TestStatusInfo() {
            this(createEmptyStructValue());
        }

        /**
         * Constructs an instance of this class whose dynamic fields are held
         * in the specified {@link StructValue}.
         *
         * @param __dynamicStructureFields a {@code StructValue} representing the
         * instance of this class.
         * @throws IllegalArgumentException if the {@code StructValue} is
         * {@code null}.
         */
        protected TestStatusInfo(final StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        /**
         * @return TestStatus the value of the 'status' field.
         */

        public TestStatus getStatus() {
            return this.status;
        }

        /**
         * Set the 'status' attribute.
         *
         * @param status The value to set.
         */
        public void setStatus(final TestStatus status) {
            this.status = status;
        }

        /**
         * @return List<Message> the value of the 'messages' field.
         */

        public List<Message> getMessages() {
            return this.messages;
        }

        /**
         * Set the 'messages' attribute.
         *
         * @param messages The value to set.
         */
        public void setMessages(final List<Message> messages) {
            // Stores the caller's list reference, not a copy. Later changes to that list show
            // through getMessages() and in the data value; null is accepted.
            this.messages = messages;
        }

        @Override
        public com.vmware.vapi.bindings.type.StructType _getType() {
            return RoutesDefinitions.testStatusInfo;
        }

        @Override
        public com.vmware.vapi.data.StructValue _getDataValue() {
            // Static attributes are written after the copy, replacing any same-named key from the
            // store.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes the attribute values of this instance into the given
         * {@link StructValue}.
         *
         * @param structValue StructValue instance to be updated.
         */
        protected void _updateDataValue(StructValue structValue) {
            // Keys must match the names in RoutesDefinitions.testStatusInfo.
            structValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
            // The list is converted each time the data value is built, so changes made to it after
            // setMessages are reflected.
            structValue.setField("messages", BindingsUtil.toDataValue(this.messages, _getType().getField("messages")));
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
        public boolean _hasTypeNameOf(final Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        public <T extends Structure> T _convertTo(final Class<T> clazz) {
            return BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(final String fieldName, final DataValue fieldValue) {
            // Definition field names are refused as dynamic fields.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException(
                        "The structure contains static field with name " + fieldName);
            } else {
                __dynamicStructureFields.setField(fieldName, fieldValue);
            }
        }

        @Override
        public com.vmware.vapi.data.DataValue _getDynamicField(final String fieldName) {
            if (__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                return __dynamicStructureFields.getField(fieldName);
            } else {
                throw new com.vmware.vapi.client.exception.BindingsException(
                        "The structure doesn't contain dynamic field with name "
                        + fieldName);
            }
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        /**
         * @return com.vmware.vapi.bindings.type.StructType structure type
         *     definition for the class this method is called on.
         */
        public static StructType _getClassType() {
            return RoutesDefinitions.testStatusInfo;
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        /**
         * @return the canonical name of the structure this method is invoked
         *     on.
         */
        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        /**
         * Creates a new instance of the structure from the canonical
         * representation.
         *
         * @param structValue canonical data value of the structure
         * @return the restored instance of the structure
         */
        public static TestStatusInfo _newInstance(final StructValue structValue) {
            // The given value is kept as the dynamic store, and its name becomes the canonical
            // name.
            return new TestStatusInfo(structValue);
        }

        /**
         * Creates an empty {@link StructValue} named after this structure
         * type.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(RoutesDefinitions.testStatusInfo.getName());
        }

        /**
         * The Builder class for creating instances of
         * {@link TestStatusInfo}.
         */
        public static final class Builder {

            private TestStatus status;
            private List<Message> messages;

            /**
             * Builder constructor for TestStatusInfo.
             *
             * @param status TestStatus.
             * @param messages List<Message>.
             */
            public Builder(TestStatus status, List<Message> messages) {
                this.status = status;
                this.messages = messages;
            }

            /**
             * Return the instance of {@link TestStatusInfo} constructed
             * by this builder.
             *
             * @return the configured instance of {@link TestStatusInfo}.
             */
            public TestStatusInfo build() {
                // Each build() creates a new instance, but the messages list it receives is the
                // builder's own reference.
                TestStatusInfo result = new TestStatusInfo();
                result.setStatus(this.status);
                // The same list object goes to every instance this builder produces, so those
                // instances share it and see each other's changes.
                result.setMessages(this.messages);
                return result;
            }
        }
    }

}
