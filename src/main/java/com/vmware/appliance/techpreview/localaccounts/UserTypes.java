/*
 * Binding classes for the user service's data: three open enumerations and three structures that
 * convert to and from the runtime's StructValue form. Each enumeration accepts any non-null name,
 * because its table of known constants is empty. Each structure keeps its declared fields in plain
 * Java fields and keeps any extra, undeclared fields in a StructValue supplied at construction.
 * _getDataValue copies that StructValue and writes the declared fields over the copy. _validate
 * checks the result, and toString, _hasTypeNameOf and _getCanonicalName read the stored
 * StructValue.
 */
package com.vmware.appliance.techpreview.localaccounts;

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
 * The structures and enumerations of the {@code
 * com.vmware.appliance.techpreview.localaccounts.user} service.
 */
public interface UserTypes {

    /**
     * Enumeration {@code com.vmware.appliance.techpreview.localaccounts.user.user_role}. The
     * binding knows no constant of it: every value is held by its name, as {@link #valueOf}
     * gives it.
     */
    public static final class UserRole extends ApiEnumeration<UserRole> {

        private static final long serialVersionUID = 1L;

        /**
         * The table of known constants is empty, so values() always returns a zero-length array.
         */
        private static final UserRole[] $VALUES = new UserRole[] {};

        /**
         * Private, so valueOf is the only way to create an instance.
         */
        private UserRole(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static UserRole[] values() {
            // Cloning gives each caller its own array. Here that is a new empty array on every
            // call.
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static UserRole valueOf(String name) {
            // A null name is rejected explicitly with NullPointerException before the superclass
            // sees it. Any other name is accepted without a lookup.
            if (name == null) {
                throw new NullPointerException();
            }
            // A new object is built on every call, so two results of valueOf("x") are never the
            // same reference under ==.
            return new UserRole(name);
        }
    }

    /**
     * Enumeration {@code
     * com.vmware.appliance.techpreview.localaccounts.user.user_account_status}. The binding
     * knows no constant of it: every value is held by its name, as {@link #valueOf} gives
     * it.
     */
    public static final class UserAccountStatus extends ApiEnumeration<UserAccountStatus> {

        private static final long serialVersionUID = 1L;

        /**
         * Empty as in UserRole, so every UserAccountStatus comes from valueOf with a free-form
         * name.
         */
        private static final UserAccountStatus[] $VALUES = new UserAccountStatus[] {};

        private UserAccountStatus(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static UserAccountStatus[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static UserAccountStatus valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            // Like UserRole.valueOf, this never returns a cached instance.
            return new UserAccountStatus(name);
        }
    }

    /**
     * Enumeration {@code
     * com.vmware.appliance.techpreview.localaccounts.user.user_password_status}. The binding
     * knows no constant of it: every value is held by its name, as {@link #valueOf} gives
     * it.
     */
    public static final class UserPasswordStatus extends ApiEnumeration<UserPasswordStatus> {

        private static final long serialVersionUID = 1L;

        /**
         * Empty as well, so values() gives nothing to iterate over.
         */
        private static final UserPasswordStatus[] $VALUES = new UserPasswordStatus[] {};

        private UserPasswordStatus(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static UserPasswordStatus[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static UserPasswordStatus valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            return new UserPasswordStatus(name);
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.localaccounts.user.user_config_get}.
     */
    public static final class UserConfigGet implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * The declared fields start null, and the setters apply no checks. A null value still gets
         * a field in the data value, because _updateDataValue writes every declared field.
         */
        private String username;
        private UserRole role;
        private String fullname;
        private UserAccountStatus status;
        private UserPasswordStatus passwordstatus;
        private String email;
        /**
         * Holds only the fields that the structure type does not declare. Its name also serves as
         * the canonical name, and _getDataValue uses it as the starting point.
         */
        protected final StructValue __dynamicStructureFields;

        public UserConfigGet() {
            // Starts with an empty StructValue named after the user_config_get type, so
            // _getCanonicalName returns that type name.
            this(createEmptyStructValue());
        }

        protected UserConfigGet(StructValue __dynamicStructureFields) {
            // A null StructValue throws IllegalArgumentException. The argument is stored as given,
            // so later changes made through the caller's reference show up here.
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public UserRole getRole() {
            return role;
        }

        public void setRole(UserRole role) {
            this.role = role;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public UserAccountStatus getStatus() {
            return status;
        }

        public void setStatus(UserAccountStatus status) {
            this.status = status;
        }

        public UserPasswordStatus getPasswordstatus() {
            return passwordstatus;
        }

        public void setPasswordstatus(UserPasswordStatus passwordstatus) {
            this.passwordstatus = passwordstatus;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        @Override
        public StructType _getType() {
            return UserDefinitions.userConfigGet;
        }

        @Override
        public StructValue _getDataValue() {
            // The stored dynamic fields are copied first, so filling in the declared fields never
            // alters the stored StructValue. For example, a dynamic field "extra" plus the six
            // declared fields gives a seven-field result.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * All six declared fields are written, in a fixed order, each converted with the type's
         * definition for that field. A new Java field that is not added here is left out of the
         * data value and out of _validate.
         */
        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("username", BindingsUtil.toDataValue(this.username, _getType().getField("username")));
            structValue.setField("role", BindingsUtil.toDataValue(this.role, _getType().getField("role")));
            structValue.setField("fullname", BindingsUtil.toDataValue(this.fullname, _getType().getField("fullname")));
            structValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
            structValue.setField("passwordstatus", BindingsUtil.toDataValue(this.passwordstatus, _getType().getField("passwordstatus")));
            structValue.setField("email", BindingsUtil.toDataValue(this.email, _getType().getField("email")));
        }

        @Override
        public void _validate() {
            // Builds a fresh data value on every call and checks it, dynamic fields included,
            // against the user_config_get type.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and the hash code are both delegated to BindingsUtil, so the two stay
            // consistent with each other.
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        @Override
        public String toString() {
            // Passes the dynamic fields along so they can appear in the text next to the declared
            // fields.
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            // Decides by the name of the stored StructValue, which can differ from the type name
            // when the instance came from _newInstance.
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            // The unchecked cast trusts BindingsUtil.convertTo to return an instance of clazz. A
            // mismatch would only surface later as a ClassCastException in the caller.
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // The names of declared fields are refused, so a dynamic field can never shadow one.
            // Setting "email" throws BindingsException, while setting "extra" stores the value or
            // replaces an earlier value of that name.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Only the dynamic store is searched. Asking for a declared field such as "username"
            // throws unless the supplied StructValue happened to contain it.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            // Lists only the dynamic names. The declared field names come from
            // _getType().getFieldNames().
            return __dynamicStructureFields.getFieldNames();
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        /**
         * Wraps the given StructValue as the dynamic store. Its entries are not copied into the
         * Java fields, so every getter returns null until a setter runs.
         */
        public static UserConfigGet _newInstance(StructValue structValue) {
            return new UserConfigGet(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // Named after UserDefinitions.userConfigGet, which is what makes a default-built
            // instance report that type's name.
            return new StructValue(UserDefinitions.userConfigGet.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.localaccounts.user.user_config}.
     */
    public static final class UserConfig implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * The same as UserConfigGet without passwordstatus: five declared fields, each null until
         * set.
         */
        private String username;
        private UserRole role;
        private String fullname;
        private UserAccountStatus status;
        private String email;
        protected final StructValue __dynamicStructureFields;

        public UserConfig() {
            // Builds an empty StructValue carrying the user_config type name.
            this(createEmptyStructValue());
        }

        protected UserConfig(StructValue __dynamicStructureFields) {
            // Rejects null with IllegalArgumentException and keeps the caller's StructValue
            // without copying it.
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public UserRole getRole() {
            return role;
        }

        public void setRole(UserRole role) {
            this.role = role;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public UserAccountStatus getStatus() {
            return status;
        }

        public void setStatus(UserAccountStatus status) {
            this.status = status;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        @Override
        public StructType _getType() {
            return UserDefinitions.userConfig;
        }

        @Override
        public StructValue _getDataValue() {
            // Copies the dynamic fields, then writes the five declared fields over the copy, so a
            // declared value always replaces a same-named entry.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes five fields. The set must match UserDefinitions.userConfig, because
         * _getType().getField supplies the conversion type for each one.
         */
        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("username", BindingsUtil.toDataValue(this.username, _getType().getField("username")));
            structValue.setField("role", BindingsUtil.toDataValue(this.role, _getType().getField("role")));
            structValue.setField("fullname", BindingsUtil.toDataValue(this.fullname, _getType().getField("fullname")));
            structValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
            structValue.setField("email", BindingsUtil.toDataValue(this.email, _getType().getField("email")));
        }

        @Override
        public void _validate() {
            // Validation runs on a newly built data value, so each call pays for a copy of the
            // dynamic fields.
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
            // The same guard as UserConfigGet: declared names such as "role" throw
            // BindingsException instead of entering the dynamic store.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Only names stored dynamically are found. A missing name throws instead of returning
            // null.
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

        public static UserConfig _newInstance(StructValue structValue) {
            // The Java fields stay null after this. Only the dynamic store and the canonical name
            // come from structValue.
            return new UserConfig(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(UserDefinitions.userConfig.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.techpreview.localaccounts.user.new_user_config}.
     */
    public static final class NewUserConfig implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        private String username;
        private UserRole role;
        /**
         * The password is held as a char array instead of a String. The setter and getter pass the
         * same array reference through, so later changes to the caller's array show up in this
         * object.
         */
        private char[] password;
        private String fullname;
        private String email;
        protected final StructValue __dynamicStructureFields;

        public NewUserConfig() {
            // Starts with an empty StructValue named after the new_user_config type.
            this(createEmptyStructValue());
        }

        protected NewUserConfig(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public UserRole getRole() {
            return role;
        }

        public void setRole(UserRole role) {
            this.role = role;
        }

        public char[] getPassword() {
            // Returns the stored array itself, not a copy, so a caller that clears it also clears
            // this object's value.
            return password;
        }

        public void setPassword(char[] password) {
            // Keeps the reference as given and checks neither null nor length.
            this.password = password;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        @Override
        public StructType _getType() {
            return UserDefinitions.newUserConfig;
        }

        @Override
        public StructValue _getDataValue() {
            // As in the other structures, the declared fields go onto a copy of the dynamic store,
            // and that copy is returned.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes five declared fields, with password in third position.
         */
        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("username", BindingsUtil.toDataValue(this.username, _getType().getField("username")));
            structValue.setField("role", BindingsUtil.toDataValue(this.role, _getType().getField("role")));
            // The char array is converted with the password field's type from _getType.
            structValue.setField("password", BindingsUtil.toDataValue(this.password, _getType().getField("password")));
            structValue.setField("fullname", BindingsUtil.toDataValue(this.fullname, _getType().getField("fullname")));
            structValue.setField("email", BindingsUtil.toDataValue(this.email, _getType().getField("email")));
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
            // Declared names, password among them, cannot be set as dynamic fields, so each can be
            // set only through its own setter.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // A name absent from the dynamic store throws BindingsException.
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

        public static NewUserConfig _newInstance(StructValue structValue) {
            // The returned object has every declared field null, password included, until its
            // setters are called.
            return new NewUserConfig(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // The StructValue is named after UserDefinitions.newUserConfig, so a default-built
            // instance reports that name from _getCanonicalName.
            return new StructValue(UserDefinitions.newUserConfig.getName());
        }
    }
}
