/*
 * Holds the outcome of a check and converts it to and from the vAPI StructValue described by
 * StructDefinitions.checkResult. Six static fields are kept through plain accessors. Any other
 * fields live in __dynamicStructureFields: the protected constructor adopts a received struct
 * there, and _setDynamicField creates it on demand. _getDataValue merges static and dynamic fields
 * into one struct, and validation and type-name checks work on that struct.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

/**
 * The result of a check: the impact and the components that passed and failed validation.
 */
public final class CheckResult implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private Impact impact;
    private Calendar startTime;
    private Set<String> valid;
    private Set<String> invalid;
    private String profile;
    private String version;
    /**
     * Null until a struct is adopted or a dynamic field is set; _getDynamicFieldNames,
     * _getCanonicalName and toString treat null as having no extra fields.
     */
    protected StructValue __dynamicStructureFields;

    public CheckResult() {
    }

    /**
     * Stores the whole received struct without filling the static members, which stay null until
     * their setters are called.
     */
    protected CheckResult(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public Impact getImpact() {
        return impact;
    }

    public void setImpact(Impact impact) {
        this.impact = impact;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Set<String> getValid() {
        return valid;
    }

    public void setValid(Set<String> valid) {
        this.valid = valid;
    }

    public Set<String> getInvalid() {
        return invalid;
    }

    public void setInvalid(Set<String> invalid) {
        this.invalid = invalid;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.checkResult;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            // Works on a copy so writing the static fields never changes the stored struct, and
            // each call returns an independent value.
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Static fields are written after the dynamic ones are copied, so a dynamic entry with a
        // static field's name is overwritten.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // Each key must match a field name in StructDefinitions.checkResult, because the same name
        // looks up the field type used for conversion.
        dataValue.setField("impact", BindingsUtil.toDataValue(this.impact, _getType().getField("impact")));
        dataValue.setField("start_time", BindingsUtil.toDataValue(this.startTime, _getType().getField("start_time")));
        dataValue.setField("valid", BindingsUtil.toDataValue(this.valid, _getType().getField("valid")));
        dataValue.setField("invalid", BindingsUtil.toDataValue(this.invalid, _getType().getField("invalid")));
        dataValue.setField("profile", BindingsUtil.toDataValue(this.profile, _getType().getField("profile")));
        dataValue.setField("version", BindingsUtil.toDataValue(this.version, _getType().getField("version")));
    }

    public void _validate() {
        // Validates the merged struct, so dynamic fields are checked together with the static
        // ones.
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
        return BindingsUtil.convertToString(this, this.__dynamicStructureFields);
    }

    @Override
    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        // Static names are rejected so a dynamic entry cannot shadow a typed field; for example,
        // "profile" throws and "extra" is stored.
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
        // Throws when the field is absent, never returns null.
        throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        if (this.__dynamicStructureFields == null) {
            return Collections.emptySet();
        }
        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.checkResult;
    }

    @Override
    public String _getCanonicalName() {
        // An adopted struct supplies its own name, which can differ from the class's canonical
        // type name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.checkResult.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * Wraps a received struct through the protected constructor; see there for which members stay
     * unset.
     */
    public static CheckResult _newInstance(StructValue dataValue) {
        return new CheckResult(dataValue);
    }
}
