package com.vmware.appliance.update;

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
 * The class represents the minimal details of an update.
 */
public final class Summary implements Serializable, StaticStructure {

    private final static long serialVersionUID = 1L;

    private java.lang.String version;

    private LocalizableMessage description;

    private CommonInfo.Priority priority;

    private CommonInfo.Severity severity;

    private CommonInfo.Category updateType;

    private Calendar releaseDate;

    /**
     * Never null. It holds fields outside the declared set, and its name is what _getCanonicalName
     * returns.
     */
    protected final StructValue __dynamicStructureFields;


    /**
     * A new Summary has all six typed fields null and an empty struct named after
     * StructDefinitions.summary.
     */
    public Summary() {
        this(createEmptyStructValue());
    }

    protected Summary(StructValue __dynamicStructureFields) {
        // A null struct fails here with IllegalArgumentException.
        Validate.notNull(__dynamicStructureFields);
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    /**
     * Getter for version.
     */
    public java.lang.String getVersion() {
        return version;
    }


    /**
     * Setter for version.
     *
     * @param version the update version
     */
    public void setVersion(java.lang.String version) {

        this.version = version;
    }




    /**
     * Getter for description.
     */
    public LocalizableMessage getDescription() {
        return description;
    }


    /**
     * Setter for description.
     *
     * @param description the update description
     */
    public void setDescription(LocalizableMessage description) {
        this.description = description;
    }




    /**
     * Getter for priority.
     */
    public CommonInfo.Priority getPriority() {
        return priority;
    }


    /**
     * Setter for priority.
     *
     * @param priority the update priority
     */
    public void setPriority(CommonInfo.Priority priority) {
        this.priority = priority;
    }




    /**
     * Getter for severity.
     */
    public CommonInfo.Severity getSeverity() {
        return severity;
    }


    /**
     * Setter for severity.
     *
     * @param severity the update severity
     */
    public void setSeverity(CommonInfo.Severity severity) {
        this.severity = severity;
    }




    /**
     * Getter for updateType.
     */
    public CommonInfo.Category getUpdateType() {
        return updateType;
    }


    /**
     * Setter for updateType.
     *
     * @param updateType the update category
     */
    public void setUpdateType(CommonInfo.Category updateType) {
        this.updateType = updateType;
    }




    /**
     * Getter for releaseDate.
     */
    public Calendar getReleaseDate() {
        return releaseDate;
    }


    /**
     * Setter for releaseDate.
     *
     * @param releaseDate the update release date
     */
    public void setReleaseDate(Calendar releaseDate) {
        this.releaseDate = releaseDate;
    }




    /**
     * Return the vAPI type for this structure.
     *
     * @return Type corresponding to this structure.
     */
    public StructType _getType() {
        return StructDefinitions.summary;
    }

    /**
     * Convert this binding object to vAPI runtime representation.
     *
     * @return VAPI StructValue representing this object.
     */
    public StructValue _getDataValue() {
        // The typed fields are written over the dynamic ones, so a same-named dynamic entry is
        // replaced in the returned value.
        StructValue dataValue = (StructValue) __dynamicStructureFields.copy();
        _updateDataValue(dataValue);
        return dataValue;
    }

    /**
     * Update the StructValue with the data from this binding object.
     *
     * @param structValue StructValue that needs to be updated
     */
    protected void _updateDataValue(StructValue structValue) {
            // Each key must match a field in StructDefinitions.summary. It is used both as the
            // struct key and to find the field type.
            structValue.setField("version", BindingsUtil.toDataValue(version, _getType().getField("version")));
            structValue.setField("description", BindingsUtil.toDataValue(description, _getType().getField("description")));
            structValue.setField("priority", BindingsUtil.toDataValue(priority, _getType().getField("priority")));
            structValue.setField("severity", BindingsUtil.toDataValue(severity, _getType().getField("severity")));
            structValue.setField("update_type", BindingsUtil.toDataValue(updateType, _getType().getField("update_type")));
            structValue.setField("release_date", BindingsUtil.toDataValue(releaseDate, _getType().getField("release_date")));
    }

    public void _validate() {
        // Checks the full value, dynamic fields included, against the summary type.
        _getType().validate(_getDataValue());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash code are both delegated to BindingsUtil, which keeps them consistent
        // with each other.
        return BindingsUtil.areEqual(this, obj);
    }

    @Override
    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    @Override
    public String toString() {
        // The dynamic fields are passed in so that they appear in the text as well.
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
    }

    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    public void _setDynamicField(String name, DataValue value) {
        // Declared names are refused with BindingsException, so a dynamic value never shadows a
        // typed field.
        if (_getType().getFieldNames().contains(name)) {
            throw new BindingsException("The structure contains static field with name " + name);
        }
        __dynamicStructureFields.setField(name, value);
    }

    public DataValue _getDynamicField(String name) {
        // An absent name throws BindingsException instead of returning null.
        if (!__dynamicStructureFields.getFieldNames().contains(name)) {
            throw new BindingsException("The structure doesn't contain dynamic field with name " + name);
        }
        return __dynamicStructureFields.getField(name);
    }

    public Set<String> _getDynamicFieldNames() {
        // Returns the dynamic storage's own name set; the typed fields are not in it.
        return __dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.summary;
    }

    public String _getCanonicalName() {
        // Taken from the dynamic struct, so it can differ from _getCanonicalTypeName when an
        // instance is built from a differently named value.
        return __dynamicStructureFields.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    public static Summary _newInstance(StructValue vapiValue) {
        // Only the dynamic storage comes from vapiValue; the typed fields stay null.
        return new Summary(vapiValue);
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(StructDefinitions.summary.getName());
    }


    /**
     * Builder class for {@link Summary}.
     */
    public final static class Builder {

        private java.lang.String version;

        private LocalizableMessage description;

        private CommonInfo.Priority priority;

        private CommonInfo.Severity severity;

        private CommonInfo.Category updateType;

        private Calendar releaseDate;


        /**
         *
         * @param version the update version
         * @param description the update description
         * @param priority the update priority
         * @param severity the update severity
         * @param updateType the update category
         * @param releaseDate the update release date
         */
        public Builder(java.lang.String version, LocalizableMessage description, CommonInfo.Priority priority, CommonInfo.Severity severity, CommonInfo.Category updateType, Calendar releaseDate) {
            this.version = version;
            this.description = description;
            this.priority = priority;
            this.severity = severity;
            this.updateType = updateType;
            this.releaseDate = releaseDate;
        }

        /**
         * Build the structure from the fields provided.
         *
         * @return The desired structure
         */
        public Summary build() {
            // Fills a fresh Summary through its setters, so the result carries no dynamic fields.
            // None of the values is checked, so nulls pass through.
            Summary ret = new Summary();
            ret.setVersion(this.version);
            ret.setDescription(this.description);
            ret.setPriority(this.priority);
            ret.setSeverity(this.severity);
            ret.setUpdateType(this.updateType);
            ret.setReleaseDate(this.releaseDate);
            return ret;
        }

    }


}
