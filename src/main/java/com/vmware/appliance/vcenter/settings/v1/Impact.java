/*
 * Holds the result of applying a desired state as a vAPI structure. It carries an ApplyImpact
 * value, a StatusType, nested Notifications, two sets of service names and a list of localizable
 * messages. Setters fill the Java fields, and _getDataValue turns them into a StructValue shaped
 * by StructDefinitions.impact, laid over any dynamic fields kept in __dynamicStructureFields. That
 * value feeds _validate and _hasTypeNameOf, while equals, hashCode, toString and _convertTo pass
 * the whole object to BindingsUtil. Dynamic fields may only use names that the static type does
 * not declare.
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
import java.util.List;
import java.util.Set;

/**
 * The impact of applying a desired state, with the services it touches.
 */
public final class Impact implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private ApplyImpact applyImpact;
    private StatusType status;
    private Notifications notifications;
    private Set<String> systemServices;
    private Set<String> vcenterServices;
    private List<LocalizableMessage> message;
    /**
     * Extra fields outside the static type. It stays null until the protected constructor or
     * _setDynamicField supplies a struct, and every null check below treats null as having no
     * dynamic fields.
     */
    protected StructValue __dynamicStructureFields;

    public Impact() {
    }

    /**
     * Used by _newInstance: the given struct becomes the dynamic-field store as it is, and none of
     * the six Java fields is set from it.
     */
    protected Impact(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public ApplyImpact getApplyImpact() {
        return applyImpact;
    }

    public void setApplyImpact(ApplyImpact applyImpact) {
        this.applyImpact = applyImpact;
    }

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
    }

    public Notifications getNotifications() {
        return notifications;
    }

    public void setNotifications(Notifications notifications) {
        this.notifications = notifications;
    }

    public Set<String> getSystemServices() {
        return systemServices;
    }

    public void setSystemServices(Set<String> systemServices) {
        this.systemServices = systemServices;
    }

    public Set<String> getVcenterServices() {
        return vcenterServices;
    }

    public void setVcenterServices(Set<String> vcenterServices) {
        this.vcenterServices = vcenterServices;
    }

    public List<LocalizableMessage> getMessage() {
        return message;
    }

    public void setMessage(List<LocalizableMessage> message) {
        this.message = message;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.impact;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // Starts from copy() of the store instead of the stored struct, so the static fields
        // written next go into the returned value and not into __dynamicStructureFields.
        if (this.__dynamicStructureFields != null) {
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Runs after the base is chosen, so for a name present in both, the Java field's value is
        // written last and wins.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // Each string key must exist in the map built by impactInit, because the field's Type is
        // looked up by that same string. For example, applyImpact is converted with the optional
        // EnumType bound to ApplyImpact.
        dataValue.setField("apply_impact", BindingsUtil.toDataValue(this.applyImpact, _getType().getField("apply_impact")));
        dataValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
        dataValue.setField("notifications", BindingsUtil.toDataValue(this.notifications, _getType().getField("notifications")));
        dataValue.setField("system_services", BindingsUtil.toDataValue(this.systemServices, _getType().getField("system_services")));
        dataValue.setField("vcenter_services", BindingsUtil.toDataValue(this.vcenterServices, _getType().getField("vcenter_services")));
        dataValue.setField("message", BindingsUtil.toDataValue(this.message, _getType().getField("message")));
    }

    /**
     * Validates a value built at call time, so it reflects the current setter state plus any
     * dynamic fields. Failures come from StructType.validate.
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
        return BindingsUtil.convertToString(this, this.__dynamicStructureFields);
    }

    @Override
    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        // Builds a full data value on each call only to compare its type name with clazz.
        return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        // Rejects names the static type declares, such as "status", so a dynamic entry can never
        // clash with one of the six Java-backed fields.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        // The store is created lazily, named after this type, on the first dynamic write.
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public DataValue _getDynamicField(String fieldName) {
        // A missing store and an unknown name both end in the same BindingsException.
        if ((this.__dynamicStructureFields != null)
                && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return this.__dynamicStructureFields.getField(fieldName);
        }
        throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        if (this.__dynamicStructureFields == null) {
            // Collections.emptySet() is immutable, so callers must not add to the result.
            return Collections.emptySet();
        }
        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.impact;
    }

    @Override
    public String _getCanonicalName() {
        // A struct passed to _newInstance may carry its own name, which then takes precedence over
        // the static type name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.impact.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    /**
     * Named after the static type, so a store created here reports the same canonical name as
     * StructDefinitions.impact.
     */
    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static Impact _newInstance(StructValue dataValue) {
        return new Impact(dataValue);
    }
}
