/*
 * Binds the ipv6 service's values to Java with two enumerations held only by name and four
 * structures. IPv6Config carries a list of IPv6Address, and IPv6ConfigReadOnly carries a list of
 * IPv6AddressReadOnly, whose origin and status use the enumerations. Each structure keeps the
 * fields its type declares in Java fields and any other field in a wrapped StructValue.
 * _getDataValue joins the two: it copies the wrapped value, then _updateDataValue writes each
 * declared field over it, converted with the type that the struct type in Ipv6Definitions gives
 * for its wire name. Wrapping a StructValue with _newInstance fills no Java field, so those fields
 * keep their defaults until the setters run.
 */
package com.vmware.appliance.techpreview.networking;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The structures and enumerations of the {@code
 * com.vmware.appliance.techpreview.networking.ipv6} service.
 */
public interface Ipv6Types {

    /**
     * Enumeration {@code
     * com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address_origin}. The binding
     * knows no constant of it: every value is held by its name, as {@link #valueOf} gives
     * it.
     */
    public static final class IPv6AddressOrigin extends ApiEnumeration<IPv6AddressOrigin> {

        private static final long serialVersionUID = 1L;

        /**
         * Empty because the binding has no named constant, so values() answers an empty array.
         */
        private static final IPv6AddressOrigin[] $VALUES = new IPv6AddressOrigin[] {};

        private IPv6AddressOrigin(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static IPv6AddressOrigin[] values() {
            // Hands out a clone so callers cannot change the shared array.
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static IPv6AddressOrigin valueOf(String name) {
            // A null name fails here with NullPointerException before any instance exists.
            if (name == null) {
                throw new NullPointerException();
            }
            // Any other name is accepted, the empty string included, and each call builds a new
            // instance, so valueOf("a") twice gives two distinct objects.
            return new IPv6AddressOrigin(name);
        }
    }

    /**
     * Enumeration {@code
     * com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address_status}. The binding
     * knows no constant of it: every value is held by its name, as {@link #valueOf} gives
     * it.
     */
    public static final class IPv6AddressStatus extends ApiEnumeration<IPv6AddressStatus> {

        private static final long serialVersionUID = 1L;

        private static final IPv6AddressStatus[] $VALUES = new IPv6AddressStatus[] {};

        private IPv6AddressStatus(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static IPv6AddressStatus[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static IPv6AddressStatus valueOf(String name) {
            // Applies the same null check as IPv6AddressOrigin.valueOf.
            if (name == null) {
                throw new NullPointerException();
            }
            // There are no known constants either, so any non-null name yields a fresh instance.
            return new IPv6AddressStatus(name);
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address_read_only}.
     */
    public static final class IPv6AddressReadOnly implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Of the typed fields, address, origin and status start null and prefix starts at 0.
         * _updateDataValue sends them as they are, even when they were never set.
         */
        private String address;
        private long prefix;
        private IPv6AddressOrigin origin;
        private IPv6AddressStatus status;
        /**
         * Holds the fields the type does not declare. The four typed fields live here only if the
         * value given to _newInstance already had them.
         */
        protected final StructValue __dynamicStructureFields;

        public IPv6AddressReadOnly() {
            this(createEmptyStructValue());
        }

        protected IPv6AddressReadOnly(StructValue __dynamicStructureFields) {
            // Validate.notNull rejects null with IllegalArgumentException, so every method can
            // read the wrapped value without a check.
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getPrefix() {
            return prefix;
        }

        public void setPrefix(long prefix) {
            this.prefix = prefix;
        }

        public IPv6AddressOrigin getOrigin() {
            return origin;
        }

        public void setOrigin(IPv6AddressOrigin origin) {
            this.origin = origin;
        }

        public IPv6AddressStatus getStatus() {
            return status;
        }

        public void setStatus(IPv6AddressStatus status) {
            this.status = status;
        }

        @Override
        public StructType _getType() {
            return Ipv6Definitions.IPv6AddressReadOnly;
        }

        @Override
        public StructValue _getDataValue() {
            // Copying first means _updateDataValue writes into the copy. The typed fields never
            // enter the wrapped value, and a typed name already there is overwritten in the
            // result.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Converts each typed field with the type its wire name has in the struct type. For
         * example, prefix 64 becomes a data value of the declared type of prefix under the key
         * "prefix".
         */
        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("address", BindingsUtil.toDataValue(this.address, _getType().getField("address")));
            structValue.setField("prefix", BindingsUtil.toDataValue(this.prefix, _getType().getField("prefix")));
            // The enumeration values go through the same conversion as the scalars, with the types
            // of origin and status looked up by name.
            structValue.setField("origin", BindingsUtil.toDataValue(this.origin, _getType().getField("origin")));
            structValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
        }

        @Override
        public void _validate() {
            // Validation runs on a freshly merged value, so it covers typed and dynamic fields
            // alike.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and hashing both go through BindingsUtil. Keep them paired so that equal
            // objects hash alike.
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
            // Refuses a declared name such as "prefix", which _updateDataValue would overwrite in
            // every data value anyway. Any other name is added to or replaced in the wrapped
            // value.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Looks only in the wrapped value, so asking for a typed field that was set through
            // its setter throws.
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
         * Wraps the value itself, without a copy, and leaves the four typed fields at their
         * defaults.
         */
        public static IPv6AddressReadOnly _newInstance(StructValue structValue) {
            return new IPv6AddressReadOnly(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // The value is named after the struct type, so a new instance reports that name from
            // _getCanonicalName.
            return new StructValue(Ipv6Definitions.IPv6AddressReadOnly.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.networking.ipv6.I_pv6_config_read_only}.
     */
    public static final class IPv6ConfigReadOnly implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * interfaceName and defaultGateway start null, while dhcp, autoconf and updateable start
         * false.
         */
        private String interfaceName;
        private boolean dhcp;
        private boolean autoconf;
        /**
         * Stored by reference: setAddresses keeps the caller's list and getAddresses returns it,
         * so edits to that list show in the next _getDataValue. The field is null until set.
         */
        private List<IPv6AddressReadOnly> addresses;
        private String defaultGateway;
        private boolean updateable;
        /**
         * Holds only the fields the type does not declare.
         */
        protected final StructValue __dynamicStructureFields;

        public IPv6ConfigReadOnly() {
            this(createEmptyStructValue());
        }

        protected IPv6ConfigReadOnly(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getInterfaceName() {
            return interfaceName;
        }

        public void setInterfaceName(String interfaceName) {
            this.interfaceName = interfaceName;
        }

        public boolean getDhcp() {
            return dhcp;
        }

        public void setDhcp(boolean dhcp) {
            this.dhcp = dhcp;
        }

        public boolean getAutoconf() {
            return autoconf;
        }

        public void setAutoconf(boolean autoconf) {
            this.autoconf = autoconf;
        }

        public List<IPv6AddressReadOnly> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<IPv6AddressReadOnly> addresses) {
            this.addresses = addresses;
        }

        public String getDefaultGateway() {
            return defaultGateway;
        }

        public void setDefaultGateway(String defaultGateway) {
            this.defaultGateway = defaultGateway;
        }

        public boolean getUpdateable() {
            return updateable;
        }

        public void setUpdateable(boolean updateable) {
            this.updateable = updateable;
        }

        @Override
        public StructType _getType() {
            return Ipv6Definitions.IPv6ConfigReadOnly;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Java names map to snake-case wire names, interfaceName to "interface_name" and
         * defaultGateway to "default_gateway". A renamed key must still match the struct type,
         * whose getField supplies the converter's target type.
         */
        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("interface_name", BindingsUtil.toDataValue(this.interfaceName, _getType().getField("interface_name")));
            structValue.setField("dhcp", BindingsUtil.toDataValue(this.dhcp, _getType().getField("dhcp")));
            structValue.setField("autoconf", BindingsUtil.toDataValue(this.autoconf, _getType().getField("autoconf")));
            // The list is converted as one value, with the type declared for addresses.
            structValue.setField("addresses", BindingsUtil.toDataValue(this.addresses, _getType().getField("addresses")));
            structValue.setField("default_gateway", BindingsUtil.toDataValue(this.defaultGateway, _getType().getField("default_gateway")));
            structValue.setField("updateable", BindingsUtil.toDataValue(this.updateable, _getType().getField("updateable")));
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
            // Declared names such as "dhcp" are refused, because the typed field would overwrite
            // them in every data value.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Only names in the wrapped value are found, and an absent one throws
            // BindingsException instead of returning null.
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
         * The typed fields stay at their defaults here, and only the dynamic part comes from
         * structValue.
         */
        public static IPv6ConfigReadOnly _newInstance(StructValue structValue) {
            return new IPv6ConfigReadOnly(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(Ipv6Definitions.IPv6ConfigReadOnly.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.networking.ipv6.I_pv6_address}.
     */
    public static final class IPv6Address implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * The two typed fields: address starts null and prefix starts at 0 until set.
         */
        private String address;
        private long prefix;
        protected final StructValue __dynamicStructureFields;

        public IPv6Address() {
            this(createEmptyStructValue());
        }

        protected IPv6Address(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getPrefix() {
            return prefix;
        }

        public void setPrefix(long prefix) {
            this.prefix = prefix;
        }

        @Override
        public StructType _getType() {
            return Ipv6Definitions.IPv6Address;
        }

        @Override
        public StructValue _getDataValue() {
            // Performs the same merge as the other structures: it copies the dynamic fields, then
            // writes address and prefix over them.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Only two fields are typed and everything else stays dynamic. For address "x" and prefix
         * 64, the result holds both under their own names plus the copied dynamic fields.
         */
        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("address", BindingsUtil.toDataValue(this.address, _getType().getField("address")));
            structValue.setField("prefix", BindingsUtil.toDataValue(this.prefix, _getType().getField("prefix")));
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
            // Rejects any name the struct type declares, so a dynamic entry cannot collide with a
            // typed one that _updateDataValue writes.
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

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        /**
         * Shares the given value and sets neither typed field.
         */
        public static IPv6Address _newInstance(StructValue structValue) {
            return new IPv6Address(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(Ipv6Definitions.IPv6Address.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.networking.ipv6.I_pv6_config}.
     */
    public static final class IPv6Config implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * These are IPv6ConfigReadOnly's fields without updateable. The strings start null and the
         * booleans start false.
         */
        private String interfaceName;
        private boolean dhcp;
        private boolean autoconf;
        /**
         * The caller's list is kept as given, not copied, and getAddresses returns it as it is.
         */
        private List<IPv6Address> addresses;
        private String defaultGateway;
        protected final StructValue __dynamicStructureFields;

        public IPv6Config() {
            this(createEmptyStructValue());
        }

        protected IPv6Config(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getInterfaceName() {
            return interfaceName;
        }

        public void setInterfaceName(String interfaceName) {
            this.interfaceName = interfaceName;
        }

        public boolean getDhcp() {
            return dhcp;
        }

        public void setDhcp(boolean dhcp) {
            this.dhcp = dhcp;
        }

        public boolean getAutoconf() {
            return autoconf;
        }

        public void setAutoconf(boolean autoconf) {
            this.autoconf = autoconf;
        }

        public List<IPv6Address> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<IPv6Address> addresses) {
            this.addresses = addresses;
        }

        public String getDefaultGateway() {
            return defaultGateway;
        }

        public void setDefaultGateway(String defaultGateway) {
            this.defaultGateway = defaultGateway;
        }

        @Override
        public StructType _getType() {
            return Ipv6Definitions.IPv6Config;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes five typed fields with the same order and wire names as IPv6ConfigReadOnly, less
         * updateable. The list converts with the type declared for addresses.
         */
        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("interface_name", BindingsUtil.toDataValue(this.interfaceName, _getType().getField("interface_name")));
            structValue.setField("dhcp", BindingsUtil.toDataValue(this.dhcp, _getType().getField("dhcp")));
            structValue.setField("autoconf", BindingsUtil.toDataValue(this.autoconf, _getType().getField("autoconf")));
            structValue.setField("addresses", BindingsUtil.toDataValue(this.addresses, _getType().getField("addresses")));
            structValue.setField("default_gateway", BindingsUtil.toDataValue(this.defaultGateway, _getType().getField("default_gateway")));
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
            // Declared names are refused, which keeps typed and dynamic fields apart.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Throws BindingsException for any name absent from the wrapped value, typed fields
            // included.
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
         * Wraps structValue without copying it, and the five typed fields keep their defaults.
         */
        public static IPv6Config _newInstance(StructValue structValue) {
            return new IPv6Config(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // The empty value carries the IPv6Config type's name, which _getCanonicalName returns.
            return new StructValue(Ipv6Definitions.IPv6Config.getName());
        }
    }
}
