/*
 * Represents an update's common information as five typed Java fields plus a StructValue of extra
 * dynamic fields. The setters only store values. _getDataValue merges both parts by copying the
 * dynamic value and writing each Java field into it under its wire name, and that merged value is
 * what validation checks. Equality, hashing, string form and conversion are handed to
 * BindingsUtil. The three nested enumeration classes have no known constants and hold whatever
 * name valueOf receives.
 */
package com.vmware.appliance.update;

import com.vmware.vapi.bindings.ApiEnumeration;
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
 * Structure {@code com.vmware.appliance.update.common_info}.
 */
public final class CommonInfo implements Serializable, StaticStructure {

    private static final long serialVersionUID = 1L;

    /**
     * Enumeration {@code com.vmware.appliance.update.common_info.priority}. The binding
     * knows no constant of it: every value is held by its name, as {@link #valueOf} gives
     * it.
     */
    public static final class Priority extends ApiEnumeration<Priority> {

        private static final long serialVersionUID = 1L;

        /**
         * Empty, so values() gives an empty array; returning a clone keeps callers from changing
         * this shared array.
         */
        private static final Priority[] $VALUES = new Priority[] {};

        private Priority(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static Priority[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static Priority valueOf(String name) {
            // A null name throws; any other string, listed or not, yields a new instance holding
            // that name.
            if (name == null) {
                throw new NullPointerException();
            }
            return new Priority(name);
        }
    }

    /**
     * Enumeration {@code com.vmware.appliance.update.common_info.severity}. The binding
     * knows no constant of it: every value is held by its name, as {@link #valueOf} gives
     * it.
     */
    public static final class Severity extends ApiEnumeration<Severity> {

        private static final long serialVersionUID = 1L;

        private static final Severity[] $VALUES = new Severity[] {};

        private Severity(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static Severity[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static Severity valueOf(String name) {
            // Same rule as Priority.valueOf: null throws, and any other name is accepted.
            if (name == null) {
                throw new NullPointerException();
            }
            return new Severity(name);
        }
    }

    /**
     * Enumeration {@code com.vmware.appliance.update.common_info.category}. The binding
     * knows no constant of it: every value is held by its name, as {@link #valueOf} gives
     * it.
     */
    public static final class Category extends ApiEnumeration<Category> {

        private static final long serialVersionUID = 1L;

        private static final Category[] $VALUES = new Category[] {};

        private Category(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static Category[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static Category valueOf(String name) {
            // Same rule as Priority.valueOf: null throws, and any other name is accepted.
            if (name == null) {
                throw new NullPointerException();
            }
            return new Category(name);
        }
    }

    /**
     * The five static fields start null and are written into a data value only when _getDataValue
     * runs.
     */
    private LocalizableMessage description;
    private Priority priority;
    private Severity severity;
    private Category updateType;
    private Calendar releaseDate;
    /**
     * Holds only fields the type does not declare; never null, and stored without copying.
     */
    protected final StructValue __dynamicStructureFields;

    public CommonInfo() {
        this(createEmptyStructValue());
    }

    /**
     * The static fields are not filled from the given value, so the getters return null until the
     * setters are called.
     */
    protected CommonInfo(StructValue __dynamicStructureFields) {
        Validate.notNull(__dynamicStructureFields);
        this.__dynamicStructureFields = __dynamicStructureFields;
    }

    public LocalizableMessage getDescription() {
        return description;
    }

    public void setDescription(LocalizableMessage description) {
        this.description = description;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public Category getUpdateType() {
        return updateType;
    }

    public void setUpdateType(Category updateType) {
        this.updateType = updateType;
    }

    public Calendar getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Calendar releaseDate) {
        this.releaseDate = releaseDate;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.commonInfo;
    }

    @Override
    public StructValue _getDataValue() {
        // Starts from the dynamic fields and then adds the static ones, so the returned value
        // holds both.
        StructValue dataValue = __dynamicStructureFields.copy();
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue structValue) {
        // Each Java field is converted using the type of its declared field and stored under its
        // wire name; note update_type and release_date against the Java names updateType and
        // releaseDate.
        structValue.setField("description", BindingsUtil.toDataValue(this.description, _getType().getField("description")));
        structValue.setField("priority", BindingsUtil.toDataValue(this.priority, _getType().getField("priority")));
        structValue.setField("severity", BindingsUtil.toDataValue(this.severity, _getType().getField("severity")));
        structValue.setField("update_type", BindingsUtil.toDataValue(this.updateType, _getType().getField("update_type")));
        structValue.setField("release_date", BindingsUtil.toDataValue(this.releaseDate, _getType().getField("release_date")));
    }

    @Override
    public void _validate() {
        // Validates the merged value from _getDataValue, so static and dynamic fields are checked
        // together against StructDefinitions.commonInfo.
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
        // Declared names must go through the setters; this guard keeps a dynamic entry from
        // shadowing a static field such as priority.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public DataValue _getDynamicField(String fieldName) {
        // Only the backing value is searched, so a static name such as priority throws unless that
        // value itself holds it.
        if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
        }
        return __dynamicStructureFields.getField(fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        return __dynamicStructureFields.getFieldNames();
    }

    @Override
    public String _getCanonicalName() {
        return __dynamicStructureFields.getName();
    }

    /**
     * Wraps a received value; its entries are not moved into the Java fields, so the getters stay
     * null until set.
     */
    public static CommonInfo _newInstance(StructValue structValue) {
        return new CommonInfo(structValue);
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(StructDefinitions.commonInfo.getName());
    }
}
