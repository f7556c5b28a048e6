/*
 * Holds ten whole-number password rules as Java long fields and converts them into the bindings
 * runtime's generic StructValue form, described by StructDefinitions.passwordPolicy. _getDataValue
 * is the hub. It starts from a copy of any stored dynamic fields, or from an empty struct named
 * after the canonical type, and _updateDataValue then writes the ten static fields over it.
 * _validate, _hasTypeNameOf and other callers all see that one merged value. Dynamic fields live
 * in __dynamicStructureFields, which is filled either by the protected constructor through
 * _newInstance or lazily by _setDynamicField, and that setter refuses any name the static type
 * already declares.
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
import java.util.Set;

/**
 * The password policy.
 */
public final class PasswordPolicy implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    /**
     * Each count is a primitive long, so it is 0 until its setter runs and can never be absent.
     * The matching IntegerType entries in StructDefinitions are not optional, so every count is
     * always written out.
     */
    private long specialChars;
    private long alphaChars;
    private long uppercaseChars;
    private long lowercaseChars;
    private long numericChars;
    private long adjIdenticalChars;
    private long passwordReuse;
    private long maxLife;
    private long maxLength;
    private long minLength;
    /**
     * Holds only extra fields beyond the ten static ones. It stays null until _newInstance
     * supplies a struct or the first _setDynamicField call creates an empty one.
     */
    protected StructValue __dynamicStructureFields;

    public PasswordPolicy() {
    }

    /**
     * Keeps the given struct as the dynamic store as is. Any entries in it with static names are
     * overwritten later, when _getDataValue writes the Java field values over a copy of it.
     */
    protected PasswordPolicy(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public long getSpecialChars() {
        return specialChars;
    }

    public void setSpecialChars(long specialChars) {
        this.specialChars = specialChars;
    }

    public long getAlphaChars() {
        return alphaChars;
    }

    public void setAlphaChars(long alphaChars) {
        this.alphaChars = alphaChars;
    }

    public long getUppercaseChars() {
        return uppercaseChars;
    }

    public void setUppercaseChars(long uppercaseChars) {
        this.uppercaseChars = uppercaseChars;
    }

    public long getLowercaseChars() {
        return lowercaseChars;
    }

    public void setLowercaseChars(long lowercaseChars) {
        this.lowercaseChars = lowercaseChars;
    }

    public long getNumericChars() {
        return numericChars;
    }

    public void setNumericChars(long numericChars) {
        this.numericChars = numericChars;
    }

    public long getAdjIdenticalChars() {
        return adjIdenticalChars;
    }

    public void setAdjIdenticalChars(long adjIdenticalChars) {
        this.adjIdenticalChars = adjIdenticalChars;
    }

    public long getPasswordReuse() {
        return passwordReuse;
    }

    public void setPasswordReuse(long passwordReuse) {
        this.passwordReuse = passwordReuse;
    }

    public long getMaxLife() {
        return maxLife;
    }

    public void setMaxLife(long maxLife) {
        this.maxLife = maxLife;
    }

    public long getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public long getMinLength() {
        return minLength;
    }

    public void setMinLength(long minLength) {
        this.minLength = minLength;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.passwordPolicy;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            // Works on a copy, so writing the static fields below leaves the stored dynamic struct
            // unchanged between calls.
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Static fields are written last, so they win over same-named entries in the stored
        // struct. For example, a stored min_length of 6 with minLength set to 8 yields 8.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // Each wire name must match a key registered in StructDefinitions.passwordPolicyInit
        // exactly, because the field type is looked up by this string.
        dataValue.setField("special_chars", BindingsUtil.toDataValue(this.specialChars, _getType().getField("special_chars")));
        dataValue.setField("alpha_chars", BindingsUtil.toDataValue(this.alphaChars, _getType().getField("alpha_chars")));
        dataValue.setField("uppercase_chars", BindingsUtil.toDataValue(this.uppercaseChars, _getType().getField("uppercase_chars")));
        dataValue.setField("lowercase_chars", BindingsUtil.toDataValue(this.lowercaseChars, _getType().getField("lowercase_chars")));
        dataValue.setField("numeric_chars", BindingsUtil.toDataValue(this.numericChars, _getType().getField("numeric_chars")));
        dataValue.setField("adj_identical_chars", BindingsUtil.toDataValue(this.adjIdenticalChars, _getType().getField("adj_identical_chars")));
        dataValue.setField("password_reuse", BindingsUtil.toDataValue(this.passwordReuse, _getType().getField("password_reuse")));
        dataValue.setField("max_life", BindingsUtil.toDataValue(this.maxLife, _getType().getField("max_life")));
        dataValue.setField("max_length", BindingsUtil.toDataValue(this.maxLength, _getType().getField("max_length")));
        dataValue.setField("min_length", BindingsUtil.toDataValue(this.minLength, _getType().getField("min_length")));
    }

    public void _validate() {
        // Validation runs on a freshly built merged value, so it reflects the setter values and
        // dynamic fields as they are at the time of the call.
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
        // The dynamic store is passed along with this object, so extra fields appear in the text
        // as well.
        return BindingsUtil.convertToString(this, this.__dynamicStructureFields);
    }

    @Override
    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        // Builds a new merged data value on every call rather than keeping one.
        return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        // Names declared by the static type, such as "min_length", are refused with a
        // BindingsException, so a dynamic entry can never shadow a Java field. A name such as
        // "note" passes, and the store is created on first use.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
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
        // Thrown both when no dynamic store exists yet and when the store lacks the name.
        throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        if (this.__dynamicStructureFields == null) {
            // An object that never received dynamic fields reports an empty set rather than null.
            return Collections.emptySet();
        }
        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.passwordPolicy;
    }

    @Override
    public String _getCanonicalName() {
        if (this.__dynamicStructureFields != null) {
            // After _newInstance, the name comes from the supplied struct and need not equal the
            // static type name. Without a store, the static name is used.
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.passwordPolicy.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        // New stores carry the canonical type name, so values built from them identify as this
        // structure.
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * Wraps an incoming struct value by storing it through the protected constructor as the
     * dynamic store.
     */
    public static PasswordPolicy _newInstance(StructValue dataValue) {
        return new PasswordPolicy(dataValue);
    }
}
