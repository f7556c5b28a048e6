/*
 * Records one difference between a current and a desired value: two raw DataValues plus the
 * category, path and description strings. _updateDataValue maps these five Java fields to the
 * struct keys current_value, desired_value, category, path and description. Dynamic fields,
 * conversion to StructValue, validation and equality work the same way as in the other structures
 * here, with __dynamicStructureFields as the only state beyond the five fields. Builder takes all
 * five values at once and copies them into a new DiffResult through the setters.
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
import java.util.Collections;
import java.util.Set;

/**
 * One difference between the current and the desired value at a path.
 */
public final class DiffResult implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    /**
     * Stored as raw DataValue of any shape and converted against the declared field type only when
     * _getDataValue runs.
     */
    private DataValue currentValue;
    private DataValue desiredValue;
    private String category;
    private String path;
    private String description;
    /**
     * Null until _setDynamicField or the StructValue constructor sets it.
     */
    protected StructValue __dynamicStructureFields;

    public DiffResult() {
    }

    /**
     * Wraps the struct without reading it into the five fields, so their getters return null until
     * set.
     */
    protected DiffResult(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public DataValue getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(DataValue currentValue) {
        this.currentValue = currentValue;
    }

    public DataValue getDesiredValue() {
        return desiredValue;
    }

    public void setDesiredValue(DataValue desiredValue) {
        this.desiredValue = desiredValue;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.diffResult;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            // The five fields are written into this returned value, never into
            // __dynamicStructureFields.
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        // Runs after the base is chosen, so a field, even when null, replaces a same-named key
        // already in the dynamic struct.
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // The camelCase Java names map to snake_case keys here, so renaming either one must keep
        // the pair in step.
        dataValue.setField("current_value", BindingsUtil.toDataValue(this.currentValue, _getType().getField("current_value")));
        dataValue.setField("desired_value", BindingsUtil.toDataValue(this.desiredValue, _getType().getField("desired_value")));
        dataValue.setField("category", BindingsUtil.toDataValue(this.category, _getType().getField("category")));
        dataValue.setField("path", BindingsUtil.toDataValue(this.path, _getType().getField("path")));
        dataValue.setField("description", BindingsUtil.toDataValue(this.description, _getType().getField("description")));
    }

    public void _validate() {
        // Checks a freshly built value, so it sees the fields as they stand at call time.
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
        // If the type declares "path", _setDynamicField("path", v) throws here, while an
        // undeclared name first creates the dynamic struct and is then stored.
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
        // Throws rather than returning null, including when no dynamic fields exist at all.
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
        return StructDefinitions.diffResult;
    }

    @Override
    public String _getCanonicalName() {
        // After _newInstance this is the wrapped struct's own name, which can differ from the
        // type's name.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.diffResult.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static DiffResult _newInstance(StructValue dataValue) {
        return new DiffResult(dataValue);
    }

    /**
     * Convenience builder of {@code DiffResult}.
     */
    public static final class Builder {
        private DataValue currentValue;
        private DataValue desiredValue;
        private String category;
        private String path;
        private String description;

        /**
         * Performs no checks, so null values pass straight through to the built result.
         */
        public Builder(DataValue currentValue, DataValue desiredValue, String category, String path, String description) {
            this.currentValue = currentValue;
            this.desiredValue = desiredValue;
            this.category = category;
            this.path = path;
            this.description = description;
        }

        /**
         * Each call creates a new DiffResult, so one Builder can make several results that hold
         * the same DataValue references.
         */
        public DiffResult build() {
            DiffResult result = new DiffResult();
            result.setCurrentValue(this.currentValue);
            result.setDesiredValue(this.desiredValue);
            result.setCategory(this.category);
            result.setPath(this.path);
            result.setDescription(this.description);
            return result;
        }
    }
}
