/*
 * Describes how one resource is allocated as a vAPI binding structure: a reservation, a limit, an
 * expandable-reservation flag and a Shares structure. The first three are primitives and so always
 * carry a value. _getDataValue rebuilds the StructValue form from these fields over a base taken
 * from the wrapped value or a new empty one. Validation and type checks use that rebuilt form,
 * while equality, hashing and printing go through BindingsUtil. Extra fields outside the schema
 * live in a separate lazily created StructValue.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster;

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
 * The allocation of one resource.
 */
public final class ResourceAllocationInfo implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive fields default to 0 and false and can never be null. Every rebuilt data value
     * therefore carries a number for reservation and limit and a flag for expandable_reservation,
     * even when no setter ran.
     */
    private long reservation;
    private long limit;
    private boolean expandableReservation;
    /**
     * The only field of the four that can be null.
     */
    private Shares shares;
    protected StructValue __dynamicStructureFields;

    public ResourceAllocationInfo() {
    }

    /**
     * Stores the value only. reservation, limit and expandableReservation keep their defaults of
     * 0, 0 and false rather than being read from it.
     */
    protected ResourceAllocationInfo(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public long getReservation() {
        return reservation;
    }

    public void setReservation(long reservation) {
        this.reservation = reservation;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public boolean getExpandableReservation() {
        return expandableReservation;
    }

    public void setExpandableReservation(boolean expandableReservation) {
        this.expandableReservation = expandableReservation;
    }

    public Shares getShares() {
        return shares;
    }

    public void setShares(Shares shares) {
        this.shares = shares;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.resourceAllocationInfo;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            // Static fields are written onto the value returned by copy(), not onto the held
            // dynamic value.
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // Example: a default-constructed instance yields reservation 0, limit 0,
        // expandable_reservation false, and shares converted from null.
        dataValue.setField("reservation", BindingsUtil.toDataValue(this.reservation, _getType().getField("reservation")));
        dataValue.setField("limit", BindingsUtil.toDataValue(this.limit, _getType().getField("limit")));
        dataValue.setField("expandable_reservation", BindingsUtil.toDataValue(this.expandableReservation, _getType().getField("expandable_reservation")));
        dataValue.setField("shares", BindingsUtil.toDataValue(this.shares, _getType().getField("shares")));
    }

    public void _validate() {
        // Checks the freshly rebuilt value against StructDefinitions.resourceAllocationInfo.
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
        // "reservation", "limit", "expandable_reservation" and "shares" are reserved and throw
        // BindingsException.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        // Created on first write, named with this class's canonical type name.
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public DataValue _getDynamicField(String fieldName) {
        // Absence of the holder and absence of the name both throw the same BindingsException.
        if ((this.__dynamicStructureFields != null)
                && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return this.__dynamicStructureFields.getField(fieldName);
        }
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
        return StructDefinitions.resourceAllocationInfo;
    }

    @Override
    public String _getCanonicalName() {
        // A wrapped value's own name takes precedence over the schema name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.resourceAllocationInfo.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * Public factory for the protected wrapping constructor.
     */
    public static ResourceAllocationInfo _newInstance(StructValue dataValue) {
        return new ResourceAllocationInfo(dataValue);
    }
}
