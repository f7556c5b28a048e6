/*
 * Holds five whole-number token settings as Java long fields and converts them into a StructValue
 * matching StructDefinitions.tokenPolicy, whose five IntegerType entries are all required.
 * _getDataValue builds the output by copying any dynamic fields, or starting from an empty struct
 * named after the canonical type, and then writes the five static fields last so they override
 * same-named entries. Validation, type-name checks and string output all run through this merged
 * value. __dynamicStructureFields keeps only the extra fields, and _setDynamicField guards it
 * against static names.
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
 * The token policy.
 */
public final class TokenPolicy implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive longs default to 0 and can never be absent, which suits the required IntegerType
     * entries. For example, a new TokenPolicy writes clock_tolerance as 0.
     */
    private long clockTolerance;
    private long tokenRenewal;
    private long tokenDelegation;
    private long bearerRefresh;
    private long hokRefresh;
    /**
     * Holds extra fields only. It stays null until a wrapped struct or the first _setDynamicField
     * call fills it.
     */
    protected StructValue __dynamicStructureFields;

    public TokenPolicy() {
    }

    protected TokenPolicy(StructValue dataValue) {
        // The given struct becomes the dynamic store directly, and its static-named entries are
        // overwritten when _getDataValue merges.
        __dynamicStructureFields = dataValue;
    }

    public long getClockTolerance() {
        return clockTolerance;
    }

    public void setClockTolerance(long clockTolerance) {
        this.clockTolerance = clockTolerance;
    }

    public long getTokenRenewal() {
        return tokenRenewal;
    }

    public void setTokenRenewal(long tokenRenewal) {
        this.tokenRenewal = tokenRenewal;
    }

    public long getTokenDelegation() {
        return tokenDelegation;
    }

    public void setTokenDelegation(long tokenDelegation) {
        this.tokenDelegation = tokenDelegation;
    }

    public long getBearerRefresh() {
        return bearerRefresh;
    }

    public void setBearerRefresh(long bearerRefresh) {
        this.bearerRefresh = bearerRefresh;
    }

    public long getHokRefresh() {
        return hokRefresh;
    }

    public void setHokRefresh(long hokRefresh) {
        this.hokRefresh = hokRefresh;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.tokenPolicy;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // The copy keeps the stored dynamic struct free of the static values written below.
        if (this.__dynamicStructureFields != null) {
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Runs after the base is chosen, so static fields override. For example, a wrapped struct
        // carrying hok_refresh 5, with hokRefresh set to 10, yields 10.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // These string keys must match tokenPolicyInit exactly, because each field type is fetched
        // by this name.
        dataValue.setField("clock_tolerance", BindingsUtil.toDataValue(this.clockTolerance, _getType().getField("clock_tolerance")));
        dataValue.setField("token_renewal", BindingsUtil.toDataValue(this.tokenRenewal, _getType().getField("token_renewal")));
        dataValue.setField("token_delegation", BindingsUtil.toDataValue(this.tokenDelegation, _getType().getField("token_delegation")));
        dataValue.setField("bearer_refresh", BindingsUtil.toDataValue(this.bearerRefresh, _getType().getField("bearer_refresh")));
        dataValue.setField("hok_refresh", BindingsUtil.toDataValue(this.hokRefresh, _getType().getField("hok_refresh")));
    }

    public void _validate() {
        // Builds and checks a fresh merged value on each call, so the current setter values are
        // what get validated.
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
        // Passing the dynamic store makes extra fields appear in the text.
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
        // Refuses the five static names, such as "bearer_refresh", with a BindingsException. For
        // any other name the store is created lazily.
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
        // Thrown when the store is missing or lacks the name.
        throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        if (this.__dynamicStructureFields == null) {
            // Returns an empty set rather than null when no store exists.
            return Collections.emptySet();
        }
        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.tokenPolicy;
    }

    @Override
    public String _getCanonicalName() {
        // Uses the wrapped struct's name when a store exists, and the static type name otherwise.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.tokenPolicy.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        // New stores are named after the canonical type, so they identify as a token policy.
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * Wraps an incoming struct value by keeping it as the dynamic store.
     */
    public static TokenPolicy _newInstance(StructValue dataValue) {
        return new TokenPolicy(dataValue);
    }
}
