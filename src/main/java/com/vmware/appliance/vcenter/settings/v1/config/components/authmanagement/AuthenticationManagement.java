/*
 * Binds the authentication and authorization settings section to the vAPI StructValue described by
 * StructDefinitions.authenticationManagement. It gathers three policy structures (lockout,
 * password and token) and three lists (global permissions, privileges and roles) in plain Java
 * fields that the setters fill. _getDataValue turns them into a StructValue: it starts from any
 * dynamic fields and writes the six static fields over them through BindingsUtil. Validation and
 * type-name checks go through that built value, and conversion delegates to BindingsUtil. Fields
 * outside the static type live in __dynamicStructureFields.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement;

import com.vmware.appliance.vcenter.settings.v1.config.components.authcommon.Principal;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The authentication and authorization section.
 */
public final class AuthenticationManagement implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private LockoutPolicy lockoutPolicy;
    private PasswordPolicy passwordPolicy;
    private TokenPolicy tokenPolicy;
    private List<GlobalPermission> globalPermissions;
    private List<Privileges> privileges;
    private List<Roles> roles;
    /**
     * Extra fields outside the static type. It stays null until _setDynamicField or the protected
     * constructor fills it, so every reader tests for null first.
     */
    protected StructValue __dynamicStructureFields;

    public AuthenticationManagement() {
    }

    /**
     * Stores dataValue only as the dynamic holder; the six static fields stay null until their
     * setters run.
     */
    protected AuthenticationManagement(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public LockoutPolicy getLockoutPolicy() {
        return lockoutPolicy;
    }

    public void setLockoutPolicy(LockoutPolicy lockoutPolicy) {
        this.lockoutPolicy = lockoutPolicy;
    }

    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    public void setPasswordPolicy(PasswordPolicy passwordPolicy) {
        this.passwordPolicy = passwordPolicy;
    }

    public TokenPolicy getTokenPolicy() {
        return tokenPolicy;
    }

    public void setTokenPolicy(TokenPolicy tokenPolicy) {
        this.tokenPolicy = tokenPolicy;
    }

    public List<GlobalPermission> getGlobalPermissions() {
        return globalPermissions;
    }

    /**
     * The list reference is stored as given, so changes the caller makes to it later appear in the
     * next _getDataValue.
     */
    public void setGlobalPermissions(List<GlobalPermission> globalPermissions) {
        this.globalPermissions = globalPermissions;
    }

    public List<Privileges> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<Privileges> privileges) {
        this.privileges = privileges;
    }

    public List<Roles> getRoles() {
        return roles;
    }

    public void setRoles(List<Roles> roles) {
        this.roles = roles;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.authenticationManagement;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // This runs after the base is chosen, so each of the six static fields overwrites any
        // entry of the same name in the holder. A null field is handed to BindingsUtil.toDataValue
        // as it is.
        _updateDataValue(dataValue);
        return dataValue;
    }

    /**
     * Each line looks up its field type in _getType() by wire name, for example lockoutPolicy
     * under "lockout_policy". The names used here therefore have to match those of the struct
     * type.
     */
    protected void _updateDataValue(StructValue dataValue) {
        dataValue.setField("lockout_policy", BindingsUtil.toDataValue(this.lockoutPolicy, _getType().getField("lockout_policy")));
        dataValue.setField("password_policy", BindingsUtil.toDataValue(this.passwordPolicy, _getType().getField("password_policy")));
        dataValue.setField("token_policy", BindingsUtil.toDataValue(this.tokenPolicy, _getType().getField("token_policy")));
        dataValue.setField("global_permissions", BindingsUtil.toDataValue(this.globalPermissions, _getType().getField("global_permissions")));
        dataValue.setField("privileges", BindingsUtil.toDataValue(this.privileges, _getType().getField("privileges")));
        dataValue.setField("roles", BindingsUtil.toDataValue(this.roles, _getType().getField("roles")));
    }

    /**
     * Checks the fully built value against the struct type, dynamic fields included.
     */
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
        // The holder is passed alongside this object, so convertToString receives the dynamic
        // fields too.
        return BindingsUtil.convertToString(this, this.__dynamicStructureFields);
    }

    @Override
    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        // Builds a fresh data value on each call, so the answer follows the current setter values.
        return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        // Names of static fields such as "roles" are refused with a BindingsException; any other
        // name goes to the holder.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        // Created on first use with the canonical type name, which _getCanonicalName then returns.
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public DataValue _getDynamicField(String fieldName) {
        if ((this.__dynamicStructureFields != null)
                && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return this.__dynamicStructureFields.getField(fieldName);
        }
        // Thrown both when no holder exists and when the name is absent from it.
        throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        // With no holder, this returns an empty set rather than null.
        if (this.__dynamicStructureFields == null) {
            return Collections.emptySet();
        }
        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.authenticationManagement;
    }

    @Override
    public String _getCanonicalName() {
        // A holder passed to _newInstance keeps its own name, which may differ from the canonical
        // type name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.authenticationManagement.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * Wraps dataValue as the dynamic holder without reading any static values out of it.
     */
    public static AuthenticationManagement _newInstance(StructValue dataValue) {
        return new AuthenticationManagement(dataValue);
    }
}
