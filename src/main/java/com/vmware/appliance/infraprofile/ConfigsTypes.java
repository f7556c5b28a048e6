/*
 * Defines the Java bindings of the configs service: the service identifier, the ValidationStatus
 * enumeration and four structures, each tied to its description in ConfigsDefinitions through
 * _getType and _getClassType. Each structure keeps its declared fields in plain Java fields and
 * any further fields in a StructValue holder. _getDataValue merges the two into one StructValue,
 * which _validate and _hasTypeNameOf build on. ValidationStatus accepts any name, mapping the two
 * predefined ones to shared constants and reporting the rest as unknown.
 */
package com.vmware.appliance.infraprofile;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The interface holds the structures of the configs service.
 */
public interface ConfigsTypes {
    /**
     * The canonical identifier of the com.vmware.appliance.infraprofile.configs service.
     */
    public static final String _VAPI_SERVICE_ID = "com.vmware.appliance.infraprofile.configs";

    /**
     * The {@code ValidationStatus} enumeration.
     */
    public static final class ValidationStatus extends ApiEnumeration<ValidationStatus> {
        private static final long serialVersionUID = 1L;

        /**
         * The predefined values; {@code _UNKNOWN} stands for any other name.
         */
        public static enum Values {
            /**
             * The names getEnumValue can map to; _UNKNOWN is what any other name maps to, so a
             * switch on getEnumValue() needs a branch for it.
             */
            VALID,
            INVALID,
            _UNKNOWN,
        }

        /**
         * The predefined constants; valueOf returns these same objects for their names, so ==
         * holds for VALID and INVALID.
         */
        public static final ValidationStatus VALID = new ValidationStatus("VALID");
        public static final ValidationStatus INVALID = new ValidationStatus("INVALID");

        /**
         * Order matters: the constants must be created before this array, and the array before the
         * map built from it, since static fields initialise in textual order and a later one would
         * still be null here.
         */
        private static final ValidationStatus[] $VALUES = new ValidationStatus[] {VALID, INVALID};
        private static final Map<String, ValidationStatus> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

        private ValidationStatus() {
            super(Values._UNKNOWN.name());
        }

        private ValidationStatus(String name) {
            super(name);
        }

        /**
         * Returns a clone so callers cannot change the shared array; it lists only the two
         * predefined values, never instances made by valueOf for other names.
         */
        public static ValidationStatus[] values() {
            return $VALUES.clone();
        }

        /**
         * Null is refused; a predefined name returns its constant, and any other name yields a
         * fresh instance carrying that name. Example: valueOf("VALID") returns VALID itself, while
         * two calls with a name outside the list return two distinct objects.
         */
        public static ValidationStatus valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            ValidationStatus predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            return new ValidationStatus(name);
        }

        /**
         * True exactly when the name matches no member of Values, or is _UNKNOWN itself.
         */
        public boolean isUnknown() {
            return getEnumValue() == Values._UNKNOWN;
        }

        /**
         * Values.valueOf throws IllegalArgumentException for a name that is no constant; catching
         * it turns, say, "PENDING" into _UNKNOWN, while "INVALID" maps to Values.INVALID.
         */
        public Values getEnumValue() {
            try {
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        /**
         * Deserialisation calls readResolve, so a deserialised VALID or INVALID is replaced by the
         * shared constant and keeps == identity; other names come back as new instances.
         */
        private Object readResolve() {
            return valueOf(name());
        }
    }

    /**
     * A profile: its name and description.
     */
    public static final class ProfileInfo implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * The declared fields, matching the name and info fields of
         * ConfigsDefinitions.profileInfo.
         */
        private String name;
        private String info;
        /**
         * Holder for fields beyond the declared ones; null until _setDynamicField first needs it
         * or the StructValue constructor sets it.
         */
        protected StructValue __dynamicStructureFields;

        public ProfileInfo() {
        }

        /**
         * Keeps the given value as the holder; name and info are not read from it here and stay
         * null. Reached through _newInstance.
         */
        protected ProfileInfo(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        @Override
        public StructType _getType() {
            return ConfigsDefinitions.profileInfo;
        }

        @Override
        public StructValue _getDataValue() {
            // Starts from copy() of the holder when one exists, otherwise from an empty
            // profile_info value, then writes the declared fields over it, so a holder entry named
            // name or info is replaced in the result. Example: with holder field x and name "a",
            // the result holds x, name "a" and info converted from null.
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue dataValue) {
            // The type of each value is looked up under the same key it is stored under, so these
            // keys must match those put in ConfigsDefinitions.profileInfoInit.
            dataValue.setField("name", BindingsUtil.toDataValue(this.name, _getType().getField("name")));
            dataValue.setField("info", BindingsUtil.toDataValue(this.info, _getType().getField("info")));
        }

        /**
         * Checks the full data value, holder fields included, against the profile_info
         * description.
         */
        public void _validate() {
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and the hash code are both delegated to BindingsUtil with the whole
            // structure.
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
            // Rebuilds the full data value on every call before checking its type name.
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // A declared field name, name or info, is refused with BindingsException, so a
            // declared field cannot be set this way; the holder is created only on first use.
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
            // Throws instead of returning null, both when no holder exists and when the holder
            // lacks the name.
            if ((this.__dynamicStructureFields != null)
                    && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                return this.__dynamicStructureFields.getField(fieldName);
            }
            throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            if (this.__dynamicStructureFields == null) {
                // No holder means no dynamic fields; Collections.emptySet() gives an immutable
                // empty set.
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigsDefinitions.profileInfo;
        }

        @Override
        public String _getCanonicalName() {
            // An instance made from a StructValue reports that value's name, which need not be
            // profile_info; any other instance reports the definition's name.
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigsDefinitions.profileInfo.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            // Empty values carry the canonical name
            // com.vmware.appliance.infraprofile.configs.profile_info from the definition.
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * Factory over the protected constructor; the given value becomes the holder as it is.
         */
        public static ProfileInfo _newInstance(StructValue dataValue) {
            return new ProfileInfo(dataValue);
        }
    }

    /**
     * The profiles to export or import.
     */
    public static final class ProfilesSpec implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * A set of profile names plus a description; in the definition profiles is an OptionalType
         * over a SetType of strings.
         */
        private Set<String> profiles;
        private String description;
        protected StructValue __dynamicStructureFields;

        public ProfilesSpec() {
        }

        /**
         * As with ProfileInfo, only the holder is set; profiles and description stay null.
         */
        protected ProfilesSpec(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public Set<String> getProfiles() {
            return profiles;
        }

        public void setProfiles(Set<String> profiles) {
            this.profiles = profiles;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public StructType _getType() {
            return ConfigsDefinitions.profilesSpec;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                // Same merge as in ProfileInfo against profiles_spec: the holder's copy or an
                // empty profiles_spec value, then profiles and description written over it.
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue dataValue) {
            // The Set is converted with the field's type taken from
            // ConfigsDefinitions.profilesSpec under the key profiles.
            dataValue.setField("profiles", BindingsUtil.toDataValue(this.profiles, _getType().getField("profiles")));
            dataValue.setField("description", BindingsUtil.toDataValue(this.description, _getType().getField("description")));
        }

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
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // Here the refused names are profiles and description.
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
            // A missing holder and a missing name both end in the same BindingsException.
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
            return ConfigsDefinitions.profilesSpec;
        }

        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            // Falls back to the profiles_spec name when the instance was not built from a
            // StructValue.
            return ConfigsDefinitions.profilesSpec.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * Wraps a received StructValue without reading its fields into profiles or description.
         */
        public static ProfilesSpec _newInstance(StructValue dataValue) {
            return new ProfilesSpec(dataValue);
        }
    }

    /**
     * The configuration to import, with the profiles to take from it.
     */
    public static final class ImportProfileSpec implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        private String configSpec;
        /**
         * Holds a ProfilesSpec, the structure that profile_spec resolves to in the definition.
         */
        private ProfilesSpec profileSpec;
        protected StructValue __dynamicStructureFields;

        public ImportProfileSpec() {
        }

        protected ImportProfileSpec(StructValue dataValue) {
            // Only the holder is set; configSpec and profileSpec stay null.
            __dynamicStructureFields = dataValue;
        }

        public String getConfigSpec() {
            return configSpec;
        }

        public void setConfigSpec(String configSpec) {
            this.configSpec = configSpec;
        }

        public ProfilesSpec getProfileSpec() {
            return profileSpec;
        }

        public void setProfileSpec(ProfilesSpec profileSpec) {
            this.profileSpec = profileSpec;
        }

        @Override
        public StructType _getType() {
            return ConfigsDefinitions.importProfileSpec;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            // Same merge against import_profile_spec: the holder's copy or an empty value, then
            // config_spec and profile_spec written over it.
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue dataValue) {
            // The camel-case Java fields map to the snake-case keys config_spec and profile_spec,
            // which must match those put in importProfileSpecInit.
            dataValue.setField("config_spec", BindingsUtil.toDataValue(this.configSpec, _getType().getField("config_spec")));
            // The nested ProfilesSpec is converted with the field's type, which reaches
            // profilesSpec through a TypeReference.
            dataValue.setField("profile_spec", BindingsUtil.toDataValue(this.profileSpec, _getType().getField("profile_spec")));
        }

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
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // The check uses the definition's keys, so config_spec is refused while configSpec is
            // accepted as a dynamic field.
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
            throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            if (this.__dynamicStructureFields == null) {
                // No holder yet means an immutable empty set of names.
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigsDefinitions.importProfileSpec;
        }

        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            // Falls back to the import_profile_spec name when no holder exists.
            return ConfigsDefinitions.importProfileSpec.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * Wraps a received StructValue; configSpec and profileSpec are not filled from it here.
         */
        public static ImportProfileSpec _newInstance(StructValue dataValue) {
            return new ImportProfileSpec(dataValue);
        }
    }

    /**
     * The result of a validation.
     */
    public static final class ValidationResult implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * May hold a predefined constant or an instance made by valueOf for another name.
         */
        private ValidationStatus status;
        /**
         * In the definition this field resolves to StructDefinitions.notifications.
         */
        private Notifications notifications;
        protected StructValue __dynamicStructureFields;

        public ValidationResult() {
        }

        protected ValidationResult(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public ValidationStatus getStatus() {
            return status;
        }

        public void setStatus(ValidationStatus status) {
            this.status = status;
        }

        public Notifications getNotifications() {
            return notifications;
        }

        public void setNotifications(Notifications notifications) {
            this.notifications = notifications;
        }

        @Override
        public StructType _getType() {
            return ConfigsDefinitions.validationResult;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            // Same merge against validation_result: the holder's copy or an empty value, then
            // status and notifications written over it.
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue dataValue) {
            // status is converted with the field's type, an OptionalType over the
            // validation_status enumeration.
            dataValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
            dataValue.setField("notifications", BindingsUtil.toDataValue(this.notifications, _getType().getField("notifications")));
        }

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
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // Here the refused names are status and notifications.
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
            // Thrown both when no holder exists and when the holder lacks the name.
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
            return ConfigsDefinitions.validationResult;
        }

        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            // Falls back to the validation_result name when no holder exists.
            return ConfigsDefinitions.validationResult.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * Wraps a received StructValue; status and notifications stay null until set.
         */
        public static ValidationResult _newInstance(StructValue dataValue) {
            return new ValidationResult(dataValue);
        }
    }
}
