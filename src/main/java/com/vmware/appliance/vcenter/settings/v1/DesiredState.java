/*
 * Holds one section per configuration component and converts between these seven Java fields and
 * the generic StructValue form the bindings work with. _getDataValue builds that form by starting
 * from the dynamic fields, or from an empty struct named after the type, and then writing each
 * section under its own key. __dynamicStructureFields is the shared state: the StructValue
 * constructor and _setDynamicField fill it, and _getDataValue, toString, _getCanonicalName and the
 * dynamic-field accessors read it. Equality, hashing, string form and conversion are handed to
 * BindingsUtil, and validation to the StructType.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.AuthenticationManagement;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventory.InventoryManagement;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.InventoryAuthorization;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementCluster;
import com.vmware.appliance.vcenter.settings.v1.config.components.taggingmanagement.TaggingManagement;
import com.vmware.appliance.vcenter.settings.v1.config.components.testmock.TestMock;
import com.vmware.appliance.vcenter.settings.v1.config.components.vsphereuiconfiguration.VsphereUIConfiguration;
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
 * The desired state of the configuration: one section per component plugin,
 * each named by the desired-state name in the plugin's descriptor.
 */
public final class DesiredState implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private AuthenticationManagement authmanagement;
    private InventoryAuthorization inventoryauthorization;
    private InventoryManagement inventory;
    private ManagementCluster managementcluster;
    private TaggingManagement taggingmanagement;
    private TestMock testmock;
    private VsphereUIConfiguration vsphereuiconfiguration;
    /**
     * Holds fields outside the static type, or the whole struct passed to _newInstance; stays null
     * until one of those paths sets it.
     */
    protected StructValue __dynamicStructureFields;

    public DesiredState() {
    }

    /**
     * Stores the struct as is without reading it into the seven section fields, so their getters
     * return null until the matching setter runs.
     */
    protected DesiredState(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public AuthenticationManagement getAuthmanagement() {
        return authmanagement;
    }

    public void setAuthmanagement(AuthenticationManagement authmanagement) {
        this.authmanagement = authmanagement;
    }

    public InventoryAuthorization getInventoryauthorization() {
        return inventoryauthorization;
    }

    public void setInventoryauthorization(InventoryAuthorization inventoryauthorization) {
        this.inventoryauthorization = inventoryauthorization;
    }

    public InventoryManagement getInventory() {
        return inventory;
    }

    public void setInventory(InventoryManagement inventory) {
        this.inventory = inventory;
    }

    public ManagementCluster getManagementcluster() {
        return managementcluster;
    }

    public void setManagementcluster(ManagementCluster managementcluster) {
        this.managementcluster = managementcluster;
    }

    public TaggingManagement getTaggingmanagement() {
        return taggingmanagement;
    }

    public void setTaggingmanagement(TaggingManagement taggingmanagement) {
        this.taggingmanagement = taggingmanagement;
    }

    public TestMock getTestmock() {
        return testmock;
    }

    public void setTestmock(TestMock testmock) {
        this.testmock = testmock;
    }

    public VsphereUIConfiguration getVsphereuiconfiguration() {
        return vsphereuiconfiguration;
    }

    public void setVsphereuiconfiguration(VsphereUIConfiguration vsphereuiconfiguration) {
        this.vsphereuiconfiguration = vsphereuiconfiguration;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.desiredState;
    }

    @Override
    public StructValue _getDataValue() {
        // The sections are written into the value returned by copy() or by createEmptyStructValue,
        // not into __dynamicStructureFields itself.
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Runs after the base is chosen, so where a key already exists in the dynamic struct, the
        // Java field replaces it, even when that field is null.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // Each section is converted against its declared field type from _getType(), and each key
        // matches its Java field name; a new section needs a field, accessors and a line here.
        dataValue.setField("authmanagement", BindingsUtil.toDataValue(this.authmanagement, _getType().getField("authmanagement")));
        dataValue.setField("inventoryauthorization", BindingsUtil.toDataValue(this.inventoryauthorization, _getType().getField("inventoryauthorization")));
        dataValue.setField("inventory", BindingsUtil.toDataValue(this.inventory, _getType().getField("inventory")));
        dataValue.setField("managementcluster", BindingsUtil.toDataValue(this.managementcluster, _getType().getField("managementcluster")));
        dataValue.setField("taggingmanagement", BindingsUtil.toDataValue(this.taggingmanagement, _getType().getField("taggingmanagement")));
        dataValue.setField("testmock", BindingsUtil.toDataValue(this.testmock, _getType().getField("testmock")));
        dataValue.setField("vsphereuiconfiguration", BindingsUtil.toDataValue(this.vsphereuiconfiguration, _getType().getField("vsphereuiconfiguration")));
    }

    public void _validate() {
        // Validates a data value built fresh from the current sections plus any dynamic fields, so
        // changes made after an earlier call are checked too.
        _getType().validate(_getDataValue());
    }

    @Override
    public boolean equals(Object obj) {
        // equals and hashCode both go through BindingsUtil, which keeps them in step with each
        // other.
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
        // Builds the full data value on every call, so the cost grows with the size of the
        // sections.
        return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        // Refuses any name the static type declares, so this path can never shadow a section with
        // a dynamic value.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        if (__dynamicStructureFields == null) {
            // Created on first use and named after the canonical type name.
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public DataValue _getDynamicField(String fieldName) {
        // A missing name throws instead of returning null, and so does any name when no dynamic
        // fields exist.
        if ((this.__dynamicStructureFields != null)
                && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return this.__dynamicStructureFields.getField(fieldName);
        }
        throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        if (this.__dynamicStructureFields == null) {
            // With no dynamic fields, returns an empty set instead of null.
            return Collections.emptySet();
        }
        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.desiredState;
    }

    @Override
    public String _getCanonicalName() {
        // Returns the wrapped struct's name when one exists: after _newInstance this is whatever
        // name that struct carries, and after _setDynamicField it equals the type's own name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.desiredState.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    /**
     * The public way to reach the protected constructor; the result has no sections set.
     */
    public static DesiredState _newInstance(StructValue dataValue) {
        return new DesiredState(dataValue);
    }
}
