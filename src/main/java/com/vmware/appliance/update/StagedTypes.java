/*
 * Defines Info, a serializable binding for staged update data, whose typed properties sit beside a
 * StructValue of extra dynamic fields that are not part of its static type. _getDataValue merges
 * the two: it copies the dynamic StructValue and then writes each typed property into that copy,
 * converted with the field types of StagedDefinitions.info. _validate and toString build on that
 * merge or on the dynamic fields. Builder takes all eight values in one constructor call and sets
 * them on a fresh Info.
 */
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

public interface StagedTypes {

    public static final class Info implements Serializable, StaticStructure {

        private final static long serialVersionUID = 1L;

        private boolean stagingComplete;

        private long size;

        private String version;

        private LocalizableMessage description;

        private CommonInfo.Priority priority;

        private CommonInfo.Severity severity;

        private CommonInfo.Category updateType;

        /**
         * The setter stores the Calendar reference itself, so later changes made to that Calendar
         * by the caller show through getReleaseDate and _getDataValue.
         */
        private Calendar releaseDate;

        /**
         * Never null, because the constructor rejects null. Its StructValue name is what
         * _getCanonicalName returns.
         */
        protected final StructValue __dynamicStructureFields;

        public Info() {
            // The empty StructValue is named after the StagedDefinitions.info type, so a new Info
            // reports that type name as its canonical name and starts with no dynamic fields.
            this(createEmptyStructValue());
        }

        /**
         * Validate.notNull throws IllegalArgumentException on null. _newInstance reaches this
         * constructor directly, and it stores the value without reading any of its fields into the
         * typed properties.
         */
        protected Info(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public boolean getStagingComplete() {
            return stagingComplete;
        }

        public void setStagingComplete(boolean stagingComplete) {
            this.stagingComplete = stagingComplete;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public LocalizableMessage getDescription() {
            return description;
        }

        public void setDescription(LocalizableMessage description) {
            this.description = description;
        }

        public CommonInfo.Priority getPriority() {
            return priority;
        }

        public void setPriority(CommonInfo.Priority priority) {
            this.priority = priority;
        }

        public CommonInfo.Severity getSeverity() {
            return severity;
        }

        public void setSeverity(CommonInfo.Severity severity) {
            this.severity = severity;
        }

        public CommonInfo.Category getUpdateType() {
            return updateType;
        }

        public void setUpdateType(CommonInfo.Category updateType) {
            this.updateType = updateType;
        }

        public Calendar getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(Calendar releaseDate) {
            this.releaseDate = releaseDate;
        }

        public StructType _getType() {
            return StagedDefinitions.info;
        }

        public StructValue _getDataValue() {
            // Writing into the copy, not into __dynamicStructureFields itself, keeps typed
            // properties out of the map that _getDynamicFieldNames and _getDynamicField treat as
            // dynamic only.
            StructValue dataValue = (StructValue) __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Each wire name here, such as staging_complete for stagingComplete, must match a field
         * name in StagedDefinitions.info, since the same name picks the type used for conversion.
         * Because this runs after the copy, a typed property always wins over any same-named
         * dynamic entry.
         */
        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("staging_complete", BindingsUtil.toDataValue(stagingComplete, _getType().getField("staging_complete")));
            structValue.setField("size", BindingsUtil.toDataValue(size, _getType().getField("size")));
            structValue.setField("version", BindingsUtil.toDataValue(version, _getType().getField("version")));
            structValue.setField("description", BindingsUtil.toDataValue(description, _getType().getField("description")));
            structValue.setField("priority", BindingsUtil.toDataValue(priority, _getType().getField("priority")));
            structValue.setField("severity", BindingsUtil.toDataValue(severity, _getType().getField("severity")));
            structValue.setField("update_type", BindingsUtil.toDataValue(updateType, _getType().getField("update_type")));
            structValue.setField("release_date", BindingsUtil.toDataValue(releaseDate, _getType().getField("release_date")));
        }

        public void _validate() {
            // The merged value is checked, so dynamic fields go through validation along with the
            // typed ones.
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
            // The dynamic fields are passed in so that they appear in the text next to the typed
            // properties.
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            // The check uses the name carried by the stored StructValue, which may differ from
            // this class's static type name for an instance made by _newInstance.
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        public void _setDynamicField(String name, DataValue value) {
            // Rejecting static names means a dynamic entry can never collide with a typed
            // property. For example, setting "size" throws instead of storing a value that
            // _updateDataValue would overwrite anyway.
            if (_getType().getFieldNames().contains(name)) {
                throw new BindingsException("The structure contains static field with name " + name);
            }
            __dynamicStructureFields.setField(name, value);
        }

        public DataValue _getDynamicField(String name) {
            // An absent name throws BindingsException rather than returning null.
            if (!__dynamicStructureFields.getFieldNames().contains(name)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + name);
            }
            return __dynamicStructureFields.getField(name);
        }

        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return StagedDefinitions.info;
        }

        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        /**
         * The wrapped value is kept as the dynamic field store, and the typed getters of the
         * result return false, 0 or null until they are set.
         */
        public static Info _newInstance(StructValue vapiValue) {
            return new Info(vapiValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(StagedDefinitions.info.getName());
        }

        /**
         * Builder makes every property a constructor argument. Each build call creates a new Info
         * with its own empty dynamic fields, so one Builder can produce several independent
         * instances.
         */
        public final static class Builder {

            private boolean stagingComplete;

            private long size;

            private String version;

            private LocalizableMessage description;

            private CommonInfo.Priority priority;

            private CommonInfo.Severity severity;

            private CommonInfo.Category updateType;

            private Calendar releaseDate;

            public Builder(boolean stagingComplete, long size, String version, LocalizableMessage description, CommonInfo.Priority priority, CommonInfo.Severity severity, CommonInfo.Category updateType, Calendar releaseDate) {
                this.stagingComplete = stagingComplete;
                this.size = size;
                this.version = version;
                this.description = description;
                this.priority = priority;
                this.severity = severity;
                this.updateType = updateType;
                this.releaseDate = releaseDate;
            }

            public Info build() {
                Info ret = new Info();
                ret.setStagingComplete(this.stagingComplete);
                ret.setSize(this.size);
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

}
