package com.vmware.appliance;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;
import com.vmware.vapi.std.LocalizableMessage;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * struct {@code Notification}
 * doc: type = com.vmware.appliance.notification
 */
public final class Notification implements Serializable, StaticStructure {

    private static final long serialVersionUID = 1L;

    private String id;
    private Calendar time;
    private LocalizableMessage message;

    /**
     * Holds the wire fields that are not static fields of Notification.
     */
    protected final StructValue __dynamicStructureFields;

    public Notification() {
        this(createEmptyStructValue());
    }

    protected Notification(StructValue __dynamicStructureFields) {
        Validate.notNull(__dynamicStructureFields);
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public LocalizableMessage getMessage() {
        return message;
    }

    public void setMessage(LocalizableMessage message) {
        this.message = message;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.notification;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue = __dynamicStructureFields.copy();
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue structValue) {
        structValue.setField("id", BindingsUtil.toDataValue(this.id, _getType().getField("id")));
        structValue.setField("time", BindingsUtil.toDataValue(this.time, _getType().getField("time")));
        structValue.setField("message", BindingsUtil.toDataValue(this.message, _getType().getField("message")));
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

    public static StructType _getClassType() {
        return StructDefinitions.notification;
    }

    @Override
    public String _getCanonicalName() {
        return __dynamicStructureFields.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    public static Notification _newInstance(StructValue structValue) {
        return new Notification(structValue);
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(StructDefinitions.notification.getName());
    }
}
