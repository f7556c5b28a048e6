/*
 * Holds the value types of the config service: an open enumeration of apply outcomes, plus
 * structures for the profile, the spec of each operation and the apply result. Every structure
 * pairs typed fields with an optional StructValue of extra fields. _getDataValue copies that value
 * or starts an empty one, then _updateDataValue writes each typed field over it under its wire
 * name. Validation and type-name checks run on that combined value. Each key string both fetches
 * the field type from the class's ConfigDefinitions entry and names the output field, so the two
 * must agree.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The interface holds the structures of the config service.
 */
public interface ConfigTypes {
    /**
     * The canonical identifier of the com.vmware.appliance.vcenter.settings.v1.config service.
     */
    public static final String _VAPI_SERVICE_ID = "com.vmware.appliance.vcenter.settings.v1.config";

    /**
     * The {@code ApplyStatus} enumeration.
     */
    public static final class ApplyStatus extends ApiEnumeration<ApplyStatus> {
        /**
         * Kept fixed so serialized statuses still read back; readResolve then maps them onto the
         * shared constants.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The predefined values; {@code _UNKNOWN} stands for any other name.
         */
        public static enum Values {
            SUCCESS,
            ERROR,
            SKIPPED,
            TIMED_OUT,
            /**
             * Listed in Values but not among the shared constants below. So valueOf("_UNKNOWN")
             * builds a new instance, and that instance's getEnumValue returns this constant.
             */
            _UNKNOWN,
        }

        /**
         * Shared instances that valueOf returns for their names, so valueOf("ERROR") == ERROR
         * holds; only these four are shared.
         */
        public static final ApplyStatus SUCCESS = new ApplyStatus("SUCCESS");
        public static final ApplyStatus ERROR = new ApplyStatus("ERROR");
        public static final ApplyStatus SKIPPED = new ApplyStatus("SKIPPED");
        public static final ApplyStatus TIMED_OUT = new ApplyStatus("TIMED_OUT");

        /**
         * Must stay below the four constants, because static fields initialize in textual order.
         * Moved above them, the array, and the name map built from it, would hold nulls.
         */
        private static final ApplyStatus[] $VALUES = new ApplyStatus[] {SUCCESS, ERROR, SKIPPED, TIMED_OUT};
        /**
         * Name lookup for valueOf, built only from $VALUES. It knows the four shared constants and
         * nothing else, so "_UNKNOWN" and every other name miss here.
         */
        private static final Map<String, ApplyStatus> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

        private ApplyStatus() {
            super(Values._UNKNOWN.name());
        }

        /**
         * Every instance other than the four constants is created here through valueOf; this
         * constructor does no check or case change on the name it passes up.
         */
        private ApplyStatus(String name) {
            super(name);
        }

        /**
         * Returns a fresh copy on each call, so writing into the result leaves $VALUES untouched.
         * Only the four shared constants are listed, never _UNKNOWN or names that valueOf created.
         */
        public static ApplyStatus[] values() {
            return $VALUES.clone();
        }

        /**
         * A null name throws NullPointerException at once. A listed name returns its shared
         * constant. Any other name, including "_UNKNOWN", gets a new instance on each call, so
         * valueOf("PARTIAL") twice yields two objects that are not ==; compare such values with
         * getEnumValue or equals.
         */
        public static ApplyStatus valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            ApplyStatus predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            return new ApplyStatus(name);
        }

        /**
         * True when the name matches no Values constant or is "_UNKNOWN" itself. For example,
         * valueOf("PARTIAL").isUnknown() is true and SKIPPED.isUnknown() is false.
         */
        public boolean isUnknown() {
            return getEnumValue() == Values._UNKNOWN;
        }

        /**
         * Values.valueOf matches names exactly and case-sensitively, and throws
         * IllegalArgumentException for names it lacks; that is caught and turned into _UNKNOWN. So
         * valueOf("success").getEnumValue() gives _UNKNOWN, not SUCCESS.
         */
        public Values getEnumValue() {
            try {
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        /**
         * Java serialization calls this after reading an instance. Routing the name through
         * valueOf puts a predefined status back onto its shared constant, so == still holds after
         * a round trip; other names come back as a fresh instance.
         */
        private Object readResolve() {
            return valueOf(name());
        }
    }

    /**
     * The profile: its id, version, name, description, creation time, owner and desired state.
     */
    public static final class Info implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * Typed fields. _updateDataValue writes each of them under a snake_case key, for example
         * creationTime as creation_time and desiredState as desired_state.
         */
        private String profile;
        private String version;
        private String name;
        private String description;
        private Calendar creationTime;
        private String owner;
        private DesiredState desiredState;
        /**
         * Holds either extra fields added through _setDynamicField or the whole StructValue given
         * to _newInstance. It stays null until one of those fills it; the getters and setters
         * never touch it.
         */
        protected StructValue __dynamicStructureFields;

        public Info() {
        }

        /**
         * Only stores the given value; the typed fields stay null and are not read out of
         * dataValue. _getDataValue still writes all seven typed keys over the stored entries, so
         * the setters must run before the data value reflects them.
         */
        protected Info(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Calendar getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(Calendar creationTime) {
            this.creationTime = creationTime;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public DesiredState getDesiredState() {
            return desiredState;
        }

        public void setDesiredState(DesiredState desiredState) {
            this.desiredState = desiredState;
        }

        @Override
        public StructType _getType() {
            return ConfigDefinitions.info;
        }

        /**
         * Builds the wire form without writing into __dynamicStructureFields. It starts from
         * copy() of that store, or a new struct named after the type, and _updateDataValue then
         * writes the typed fields over it, so a typed field wins over a same-named entry. For
         * example, a store holding "extra" and an Info with name "p1" give a value with "extra",
         * name "p1" and the six other typed keys.
         */
        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes all seven keys on every call, null fields included. Each value is converted with
         * the field type fetched from ConfigDefinitions.info under the same key, so renaming a key
         * here means it must match the definition too.
         */
        protected void _updateDataValue(StructValue dataValue) {
            dataValue.setField("profile", BindingsUtil.toDataValue(this.profile, _getType().getField("profile")));
            dataValue.setField("version", BindingsUtil.toDataValue(this.version, _getType().getField("version")));
            dataValue.setField("name", BindingsUtil.toDataValue(this.name, _getType().getField("name")));
            dataValue.setField("description", BindingsUtil.toDataValue(this.description, _getType().getField("description")));
            dataValue.setField("creation_time", BindingsUtil.toDataValue(this.creationTime, _getType().getField("creation_time")));
            dataValue.setField("owner", BindingsUtil.toDataValue(this.owner, _getType().getField("owner")));
            dataValue.setField("desired_state", BindingsUtil.toDataValue(this.desiredState, _getType().getField("desired_state")));
        }

        /**
         * Validates the combined value from _getDataValue against ConfigDefinitions.info, so
         * dynamic entries are checked together with the typed fields; whatever validate throws
         * reaches the caller.
         */
        public void _validate() {
            _getType().validate(_getDataValue());
        }

        /**
         * equals and hashCode both hand the whole object to BindingsUtil; change them together,
         * since hash-based collections need them to agree.
         */
        @Override
        public boolean equals(Object obj) {
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        /**
         * Passes the dynamic store along with the object, so the text is built from both.
         */
        @Override
        public String toString() {
            return BindingsUtil.convertToString(this, this.__dynamicStructureFields);
        }

        /**
         * Checks a freshly built data value, so each call pays for a full _getDataValue.
         */
        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        /**
         * A name listed by the type definition, for example "owner", is refused with
         * BindingsException, so no dynamic entry can sit beside a typed field of that name. The
         * store is created on the first accepted call and carries the canonical type name.
         */
        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            if (__dynamicStructureFields == null) {
                __dynamicStructureFields = createEmptyStructValue();
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        /**
         * Throws BindingsException rather than returning null when there is no store or no such
         * name. After _newInstance the store holds the whole given value, so names of typed fields
         * can be found here as well.
         */
        @Override
        public DataValue _getDynamicField(String fieldName) {
            if ((this.__dynamicStructureFields != null)
                    && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                return this.__dynamicStructureFields.getField(fieldName);
            }
            throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
        }

        /**
         * Returns an empty set when no store exists. Otherwise it returns the store's own field
         * names, which after _newInstance include every field of the value passed in.
         */
        @Override
        public Set<String> _getDynamicFieldNames() {
            if (this.__dynamicStructureFields == null) {
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigDefinitions.info;
        }

        /**
         * Prefers the name carried by the stored value, so an Info made by _newInstance from a
         * value with another type name reports that name; without a store it falls back to the
         * definition's name.
         */
        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigDefinitions.info.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        /**
         * Shared by _getDataValue and the first _setDynamicField, so both a throwaway struct and a
         * lazily made store carry the canonical type name.
         */
        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * Builds an Info around an existing StructValue by wrapping the value as dynamic fields
         * only; the typed getters return null until set.
         */
        public static Info _newInstance(StructValue dataValue) {
            return new Info(dataValue);
        }

        /**
         * Convenience builder of {@code Info}.
         */
        public static final class Builder {
            /**
             * Description is the one Info field this builder lacks, so build() leaves it null;
             * call setDescription on the result when it is needed.
             */
            private String profile;
            private String version;
            private String name;
            private Calendar creationTime;
            private String owner;
            private DesiredState desiredState;

            public Builder(String profile, String version, String name, Calendar creationTime, String owner, DesiredState desiredState) {
                this.profile = profile;
                this.version = version;
                this.name = name;
                this.creationTime = creationTime;
                this.owner = owner;
                this.desiredState = desiredState;
            }

            /**
             * Each call makes a new Info, so one builder can produce several. The same Calendar
             * and DesiredState references go to every one of them, because the setters only
             * assign.
             */
            public Info build() {
                Info result = new Info();
                result.setProfile(this.profile);
                result.setVersion(this.version);
                result.setName(this.name);
                result.setCreationTime(this.creationTime);
                result.setOwner(this.owner);
                result.setDesiredState(this.desiredState);
                return result;
            }
        }
    }

    /**
     * The profile to create.
     */
    public static final class CreateSpec implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * Written as name, description and desired_state. CreateSpec has no builder, so callers
         * fill it through the setters.
         */
        private String name;
        private String description;
        private DesiredState desiredState;
        protected StructValue __dynamicStructureFields;

        public CreateSpec() {
        }

        /**
         * Like the other structures, it keeps the value whole as dynamic fields; name, description
         * and desiredState are not filled from it.
         */
        protected CreateSpec(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public DesiredState getDesiredState() {
            return desiredState;
        }

        public void setDesiredState(DesiredState desiredState) {
            this.desiredState = desiredState;
        }

        @Override
        public StructType _getType() {
            return ConfigDefinitions.createSpec;
        }

        /**
         * Copies the store or starts an empty createSpec struct, then lets the three typed fields
         * overwrite any same-named entries.
         */
        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Always sets all three keys, so a spec with only a name set still carries description and
         * desired_state, converted from null.
         */
        protected void _updateDataValue(StructValue dataValue) {
            dataValue.setField("name", BindingsUtil.toDataValue(this.name, _getType().getField("name")));
            dataValue.setField("description", BindingsUtil.toDataValue(this.description, _getType().getField("description")));
            dataValue.setField("desired_state", BindingsUtil.toDataValue(this.desiredState, _getType().getField("desired_state")));
        }

        /**
         * Runs the createSpec definition's checks on the combined value; an empty spec reaches
         * validate with all three typed fields null.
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
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        /**
         * Refuses names that the createSpec definition lists, such as "name". Any other name goes
         * into a store created on first use.
         */
        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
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
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigDefinitions.createSpec;
        }

        /**
         * Reports the stored value's type name when a store exists, even when that store was only
         * made by _setDynamicField, in which case it is the canonical name anyway.
         */
        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigDefinitions.createSpec.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * The factory matching the protected constructor; the result has a store but no typed
         * values.
         */
        public static CreateSpec _newInstance(StructValue dataValue) {
            return new CreateSpec(dataValue);
        }
    }

    /**
     * The spec of the set operation.
     */
    public static final class SetSpec implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * SetSpec has no typed fields, so everything its data value holds comes from this store.
         */
        protected StructValue __dynamicStructureFields;

        public SetSpec() {
        }

        protected SetSpec(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        @Override
        public StructType _getType() {
            return ConfigDefinitions.setSpec;
        }

        /**
         * With nothing for _updateDataValue to add, this yields a copy of the store, or an empty
         * struct named after the type when no field was ever set.
         */
        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Empty body: there is no typed field to write, so _getDataValue passes the store's
         * content through unchanged.
         */
        protected void _updateDataValue(StructValue dataValue) {
        }

        /**
         * Validation sees only the dynamic content, since no typed field exists here.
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
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        /**
         * Dynamic fields are the only way to put content into a SetSpec built with the public
         * constructor; the first one creates the store.
         */
        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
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
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigDefinitions.setSpec;
        }

        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigDefinitions.setSpec.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * Wraps a received value; it becomes the whole content of the spec, since there is no
         * typed field to overwrite it.
         */
        public static SetSpec _newInstance(StructValue dataValue) {
            return new SetSpec(dataValue);
        }
    }

    /**
     * The desired state to scan against.
     */
    public static final class ScanSpec implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * The only typed field, written under desired_state; it is converted with the field type
         * from ConfigDefinitions.scanSpec.
         */
        private DesiredState desiredState;
        protected StructValue __dynamicStructureFields;

        public ScanSpec() {
        }

        /**
         * Stores the value only; desiredState stays null until setDesiredState runs.
         */
        protected ScanSpec(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public DesiredState getDesiredState() {
            return desiredState;
        }

        public void setDesiredState(DesiredState desiredState) {
            this.desiredState = desiredState;
        }

        @Override
        public StructType _getType() {
            return ConfigDefinitions.scanSpec;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes desired_state even when it is null, overwriting any stored entry of that name.
         */
        protected void _updateDataValue(StructValue dataValue) {
            dataValue.setField("desired_state", BindingsUtil.toDataValue(this.desiredState, _getType().getField("desired_state")));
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

        /**
         * Refuses names the scanSpec definition lists, so "desired_state" can only be given
         * through setDesiredState.
         */
        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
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
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigDefinitions.scanSpec;
        }

        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigDefinitions.scanSpec.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * The result reports the stored value's field names through _getDynamicFieldNames,
         * including desired_state when that value carried it.
         */
        public static ScanSpec _newInstance(StructValue dataValue) {
            return new ScanSpec(dataValue);
        }
    }

    /**
     * The message of a check.
     */
    public static final class CheckSpec implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * The only typed field, written under the key message.
         */
        private String message;
        protected StructValue __dynamicStructureFields;

        public CheckSpec() {
        }

        protected CheckSpec(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public StructType _getType() {
            return ConfigDefinitions.checkSpec;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Converts message with the type ConfigDefinitions.checkSpec gives for message and writes
         * it over any stored entry.
         */
        protected void _updateDataValue(StructValue dataValue) {
            dataValue.setField("message", BindingsUtil.toDataValue(this.message, _getType().getField("message")));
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
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            if (__dynamicStructureFields == null) {
                __dynamicStructureFields = createEmptyStructValue();
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        /**
         * Fails with BindingsException when no store exists, which is the case for any CheckSpec
         * made with the public constructor and never given a dynamic field.
         */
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
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigDefinitions.checkSpec;
        }

        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigDefinitions.checkSpec.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * Wraps a received value as the store; message stays null until setMessage runs.
         */
        public static CheckSpec _newInstance(StructValue dataValue) {
            return new CheckSpec(dataValue);
        }
    }

    /**
     * The desired state to check, with the check message.
     */
    public static final class CheckDesiredStateSpec implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        private DesiredState desiredState;
        /**
         * A nested structure, written under check_spec. toDataValue converts it with the field
         * type from ConfigDefinitions.checkDesiredStateSpec, so its own typed and dynamic fields
         * reach the wire form through that conversion.
         */
        private CheckSpec checkSpec;
        protected StructValue __dynamicStructureFields;

        public CheckDesiredStateSpec() {
        }

        protected CheckDesiredStateSpec(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public DesiredState getDesiredState() {
            return desiredState;
        }

        public void setDesiredState(DesiredState desiredState) {
            this.desiredState = desiredState;
        }

        public CheckSpec getCheckSpec() {
            return checkSpec;
        }

        public void setCheckSpec(CheckSpec checkSpec) {
            this.checkSpec = checkSpec;
        }

        @Override
        public StructType _getType() {
            return ConfigDefinitions.checkDesiredStateSpec;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes both keys on every call; desired_state comes first, but each setField targets its
         * own key, so the order does not change the result.
         */
        protected void _updateDataValue(StructValue dataValue) {
            dataValue.setField("desired_state", BindingsUtil.toDataValue(this.desiredState, _getType().getField("desired_state")));
            dataValue.setField("check_spec", BindingsUtil.toDataValue(this.checkSpec, _getType().getField("check_spec")));
        }

        /**
         * The combined value carries the nested check spec, so this validation covers it too,
         * through the checkDesiredStateSpec definition.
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
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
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
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigDefinitions.checkDesiredStateSpec;
        }

        /**
         * A store from _newInstance can carry a different type name, which is returned here
         * instead of the definition's name.
         */
        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigDefinitions.checkDesiredStateSpec.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        public static CheckDesiredStateSpec _newInstance(StructValue dataValue) {
            return new CheckDesiredStateSpec(dataValue);
        }
    }

    /**
     * The message of an apply.
     */
    public static final class ApplySpec implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * The only typed field, written under the key message, the same key CheckSpec uses.
         */
        private String message;
        protected StructValue __dynamicStructureFields;

        public ApplySpec() {
        }

        protected ApplySpec(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public StructType _getType() {
            return ConfigDefinitions.applySpec;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Converts message with the applySpec definition's field type and writes it over any
         * stored message entry.
         */
        protected void _updateDataValue(StructValue dataValue) {
            dataValue.setField("message", BindingsUtil.toDataValue(this.message, _getType().getField("message")));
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

        /**
         * Refuses names the applySpec definition lists, such as "message"; other names land in a
         * store that is created on the first call.
         */
        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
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
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigDefinitions.applySpec;
        }

        /**
         * Prefers the stored value's own name and falls back to the applySpec definition's name
         * when there is no store.
         */
        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigDefinitions.applySpec.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        public static ApplySpec _newInstance(StructValue dataValue) {
            return new ApplySpec(dataValue);
        }
    }

    /**
     * The desired state to apply, with the apply message.
     */
    public static final class ApplyDesiredStateSpec implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        private DesiredState desiredState;
        /**
         * A nested ApplySpec written under apply_spec; it is converted through its field type in
         * ConfigDefinitions.applyDesiredStateSpec.
         */
        private ApplySpec applySpec;
        protected StructValue __dynamicStructureFields;

        public ApplyDesiredStateSpec() {
        }

        protected ApplyDesiredStateSpec(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public DesiredState getDesiredState() {
            return desiredState;
        }

        public void setDesiredState(DesiredState desiredState) {
            this.desiredState = desiredState;
        }

        public ApplySpec getApplySpec() {
            return applySpec;
        }

        public void setApplySpec(ApplySpec applySpec) {
            this.applySpec = applySpec;
        }

        @Override
        public StructType _getType() {
            return ConfigDefinitions.applyDesiredStateSpec;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Sets both desired_state and apply_spec on each call, overwriting stored entries of those
         * names with converted typed values, even when they are null.
         */
        protected void _updateDataValue(StructValue dataValue) {
            dataValue.setField("desired_state", BindingsUtil.toDataValue(this.desiredState, _getType().getField("desired_state")));
            dataValue.setField("apply_spec", BindingsUtil.toDataValue(this.applySpec, _getType().getField("apply_spec")));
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

        /**
         * Returns an empty set until a store exists; a spec built with the public constructor and
         * the setters alone has none.
         */
        @Override
        public Set<String> _getDynamicFieldNames() {
            if (this.__dynamicStructureFields == null) {
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigDefinitions.applyDesiredStateSpec;
        }

        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigDefinitions.applyDesiredStateSpec.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * Wraps a received value; desiredState and applySpec stay null until their setters run.
         */
        public static ApplyDesiredStateSpec _newInstance(StructValue dataValue) {
            return new ApplyDesiredStateSpec(dataValue);
        }
    }

    /**
     * The result of an apply: the status and the components that succeeded, failed or were skipped.
     */
    public static final class ApplyResult implements Serializable, StaticStructure {
        private static final long serialVersionUID = 1L;

        /**
         * May hold a status created by ApplyStatus.valueOf for a name outside the predefined four,
         * so check isUnknown or getEnumValue before switching on it.
         */
        private ApplyStatus status;
        private Calendar startTime;
        /**
         * The three sets share the set type from the applyResult definition. Each setter keeps the
         * caller's set itself, so later changes to that set show up in this result and in its next
         * data value.
         */
        private Set<String> success;
        private Set<String> failed;
        private Set<String> skipped;
        private Notifications notifications;
        private String profile;
        private String version;
        protected StructValue __dynamicStructureFields;

        public ApplyResult() {
        }

        protected ApplyResult(StructValue dataValue) {
            __dynamicStructureFields = dataValue;
        }

        public ApplyStatus getStatus() {
            return status;
        }

        public void setStatus(ApplyStatus status) {
            this.status = status;
        }

        public Calendar getStartTime() {
            return startTime;
        }

        public void setStartTime(Calendar startTime) {
            this.startTime = startTime;
        }

        public Set<String> getSuccess() {
            return success;
        }

        /**
         * Stores the reference as given, with no copy and no null check; a null set is passed on
         * to toDataValue as it is.
         */
        public void setSuccess(Set<String> success) {
            this.success = success;
        }

        public Set<String> getFailed() {
            return failed;
        }

        public void setFailed(Set<String> failed) {
            this.failed = failed;
        }

        public Set<String> getSkipped() {
            return skipped;
        }

        public void setSkipped(Set<String> skipped) {
            this.skipped = skipped;
        }

        public Notifications getNotifications() {
            return notifications;
        }

        public void setNotifications(Notifications notifications) {
            this.notifications = notifications;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public StructType _getType() {
            return ConfigDefinitions.applyResult;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Writes all eight keys, start_time among them, converting each with its type from
         * ConfigDefinitions.applyResult; status goes through the same conversion as the other
         * fields.
         */
        protected void _updateDataValue(StructValue dataValue) {
            dataValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
            dataValue.setField("start_time", BindingsUtil.toDataValue(this.startTime, _getType().getField("start_time")));
            dataValue.setField("success", BindingsUtil.toDataValue(this.success, _getType().getField("success")));
            dataValue.setField("failed", BindingsUtil.toDataValue(this.failed, _getType().getField("failed")));
            dataValue.setField("skipped", BindingsUtil.toDataValue(this.skipped, _getType().getField("skipped")));
            dataValue.setField("notifications", BindingsUtil.toDataValue(this.notifications, _getType().getField("notifications")));
            dataValue.setField("profile", BindingsUtil.toDataValue(this.profile, _getType().getField("profile")));
            dataValue.setField("version", BindingsUtil.toDataValue(this.version, _getType().getField("version")));
        }

        /**
         * Validates all eight typed keys together with any dynamic entries.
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
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        /**
         * Refuses names that the applyResult definition lists, for example "status" or "profile",
         * and keeps any other name in a lazily created store.
         */
        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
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
                return Collections.emptySet();
            }
            return this.__dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return ConfigDefinitions.applyResult;
        }

        @Override
        public String _getCanonicalName() {
            if (this.__dynamicStructureFields != null) {
                return this.__dynamicStructureFields.getName();
            }
            return ConfigDefinitions.applyResult.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(_getCanonicalTypeName());
        }

        /**
         * Wraps a received value as the store. All eight typed fields stay null until set, and
         * _getDataValue writes all eight keys over the stored ones.
         */
        public static ApplyResult _newInstance(StructValue dataValue) {
            return new ApplyResult(dataValue);
        }
    }
}
