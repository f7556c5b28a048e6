package com.vmware.appliance.recovery.backup.profile;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Backup settings types
 */
public interface RetentionTypes {

    /**
     * Backup retention settings
     * 
     * This class contains static as well as dynamic fields.
     */
    public static final class Info implements Serializable, StaticStructure {

        /**
         * Serial Version UID
         */
        final static private long serialVersionUID = 1L;

        /**
         * Maximum number of backups to allow on the backup.location before
         * deleting old backups.
         */
        private long maxCount;
        /**
         * Holds wire fields that are not static fields of Info. It is never null (see the
         * constructor). maxCount lives in its own Java field and is merged in only when the wire
         * form is built.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * No-arg constructor will initialize all the fields to default
         * or null value.
         */
        public Info() {
            // Starts with an empty struct named after the info type. maxCount starts at 0.
            this(createEmptyStructValue());
        }

        /**
         * Keeps the given struct itself as the dynamic store, without copying it, so later changes
         * by the caller show through.
         */
        protected Info(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        /**
         * Returns the Maximum number of backups to allow on the backup.location before
         * deleting old backups.
         * @return long
         */
        public long getMaxCount() {
            return maxCount;
        }

        /**
         * Set the Maximum number of backups to allow on the backup.location before
         * deleting old backups.
         * @param maxCount
         */
        public void setMaxCount(long maxCount) {
            this.maxCount = maxCount;
        }

        @Override
        public StructType _getType() {
            return RetentionDefinitions.info;
        }

        @Override
        public StructValue _getDataValue() {
            // Copy first, so overlaying max_count never changes the stored dynamic fields.
            StructValue dataValue = __dynamicStructureFields.copy();
            // The static value is written last and wins over a dynamic entry of the same name. For
            // example, dynamic {extra: 1} with maxCount 5 gives {extra: 1, max_count: 5}.
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Helper method to update the supplied data value object with the information
         * required by this type. For composite types, this method will simply update the
         * information exposed by this object while retaining any information stored in the
         * supplied data object not known to this object. For scalar types, the supplied data
         * value parameter will be replaced with a new data value instance.
         * @param structValue
         */
        protected void _updateDataValue(StructValue structValue) {
            // Converted using the field's declared IntegerType from RetentionDefinitions.
            structValue.setField("max_count", BindingsUtil.toDataValue(this.maxCount, this._getType().getField("max_count")));
        }

        @Override
        public void _validate() {
            // Validates the full wire form, dynamic fields included, not just maxCount.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and hashCode both go through BindingsUtil, which keeps them consistent with
            // each other.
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

        /**
         * @param clazz
         * @return boolean When clazz is the implementation class representing {@link Info}, it will be true if the static field names of this structure is a superset of
         * the field names of {@link Info}.
         * When clazz is the representation class of one of the sub structures of {@link Info}, it will be true only if the dynamic field names of the sub structure
         * is a superset of the field names in class clazz.
         * When clazz has name mangled field names, then an exact match is needed and is performed during the comparison operation.
         * Returns false if none of the above conditions are met.
         */
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        /**
         * @param clazz
         * @return {@link Info} When clazz is the implementation class representing {@link Info}, it will be true if the static field names of this structure is a superset of
         * the field names of {@link Info}.
         * When clazz is the representation class of one of the sub structures of {@link Info}, it will be true only if the dynamic field names of the sub structure
         * is a superset of the field names in class clazz.
         * When clazz has name mangled field names, then an exact match is performed during the conversion.
         * Returns null if none of the above conditions are met.
         */
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        /**
         * Sets the value to be associated with the dynamic field with name fieldName.
         * @param fieldName Name of the field to be set
         * @param fieldValue The value to be set
         * @throws {@link com.vmware.vapi.client.exception.BindingsException} if the structure contains a static field with name fieldName
         */
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // A dynamic field may not take the name of a static field of the type.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        /**
         * Extracts the value associated with the dynamic field with name fieldName.
         * @param fieldName Name of the field to be set
         * @return The dynamic field's value.
         * @throws {@link com.vmware.vapi.client.exception.BindingsException} if the structure does not contain a dynamic field with name fieldName
         */
        public DataValue _getDynamicField(String fieldName) {
            // Throws instead of returning null when the name is absent. Check
            // _getDynamicFieldNames() first if a field may be missing.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        /**
         * @return {@link Set} containing the dynamic field names of this structure.
         */
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return RetentionDefinitions.info;
        }

        public String _getCanonicalName() {
            // Taken from the dynamic struct's own name, which may differ from
            // _getCanonicalTypeName() when the struct was supplied through _newInstance.
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return Info._getClassType().getName();
        }

        /**
         * Only the dynamic store comes from structValue. maxCount is not read from it here and
         * keeps its default.
         */
        public static Info _newInstance(StructValue structValue) {
            return new Info(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(RetentionDefinitions.info.getName());
        }

        /**
         * Builder class for {@link Info} instances.
         * @see Info
         * 
         */
        public static final class Builder {

            /**
             * maxCount is the only static field, so the builder takes it as a required constructor
             * argument.
             */
            private long maxCount;

            /**
             * Builder constructor for {@link Info}
             * @param maxCount Maximum number of backups to allow on the backup.location before
             * deleting old backups.
             */
            public Builder(long maxCount) {
                this.maxCount = maxCount;
            }

            /**
             * Returns {@link Info} instance created using {@link Builder}
             */
            public Info build() {
                // Each build() makes a new Info, so repeated calls give independent instances with
                // empty dynamic fields.
                Info result = new Info();
                result.setMaxCount(this.maxCount);
                return result;
            }
        }
    }
}
