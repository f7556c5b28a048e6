/*
 * Carries one notification as a vAPI structure with three optional parts: a string in the
 * notification field, a localizable message and a localizable resolution. Notifications groups
 * lists of these, and StructDefinitions.notification describes the shape. Conversion goes through
 * _getDataValue, which merges any dynamic fields with the three Java fields before BindingsUtil or
 * StructType.validate sees them. Dynamic fields live in __dynamicStructureFields and may only use
 * names that the static type lacks.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;
import com.vmware.vapi.std.LocalizableMessage;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

/**
 * One notification: its id, message and resolution.
 */
public final class Notification implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private String notification;
    private LocalizableMessage message;
    private LocalizableMessage resolution;
    /**
     * Null means the structure has no dynamic fields. _setDynamicField, _getDynamicField,
     * _getDynamicFieldNames and _getCanonicalName all branch on that.
     */
    protected StructValue __dynamicStructureFields;

    public Notification() {
    }

    /**
     * Reached through _newInstance. It keeps the incoming struct as the dynamic store and leaves
     * notification, message and resolution null.
     */
    protected Notification(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public LocalizableMessage getMessage() {
        return message;
    }

    public void setMessage(LocalizableMessage message) {
        this.message = message;
    }

    public LocalizableMessage getResolution() {
        return resolution;
    }

    public void setResolution(LocalizableMessage resolution) {
        this.resolution = resolution;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.notification;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // With no dynamic store, a new empty struct named after StructDefinitions.notification is
        // the base. Otherwise copy() of the store is used, so the writes below do not land in it.
        if (this.__dynamicStructureFields != null) {
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // Keys must equal those put in notificationInit. Message and resolution are converted with
        // the localizableMessage reference declared there.
        dataValue.setField("notification", BindingsUtil.toDataValue(this.notification, _getType().getField("notification")));
        dataValue.setField("message", BindingsUtil.toDataValue(this.message, _getType().getField("message")));
        dataValue.setField("resolution", BindingsUtil.toDataValue(this.resolution, _getType().getField("resolution")));
    }

    public void _validate() {
        // Validates a value built at call time, so setting a field and calling _validate again
        // checks the new state.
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
        // Passing the dynamic store lets the text include fields that have no Java counterpart.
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
        // A name such as "message" is refused here, because the next _getDataValue would overwrite
        // it with the static field.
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
        // Thrown both when no dynamic field was ever set and when the name is absent.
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
        return StructDefinitions.notification;
    }

    @Override
    public String _getCanonicalName() {
        if (this.__dynamicStructureFields != null) {
            // Returns the dynamic store's own name, which after _newInstance is whatever name the
            // incoming struct had.
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.notification.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static Notification _newInstance(StructValue dataValue) {
        return new Notification(dataValue);
    }
}
