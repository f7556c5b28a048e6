/*
 * Defines the backup job structures and four enumerations that carry only a name. Each structure
 * keeps typed Java fields, reached through getters and setters, beside a StructValue for dynamic
 * fields, and builds its wire value on demand. _getDataValue copies the dynamic holder and
 * _updateDataValue writes each typed field over the copy under its snake_case name, converted by
 * BindingsUtil with the field type from the descriptor. ReturnResult and BackupJobStatus hold
 * LocalizableMessage lists and enumeration values among their fields. The enumerations list no
 * constants and create a new instance on each valueOf call.
 */
package com.vmware.appliance.recovery.backup;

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
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The structures and enumerations of the {@code com.vmware.appliance.recovery.backup.job} service.
 */
public interface JobTypes {

    /**
     * Enumeration {@code
     * com.vmware.appliance.recovery.backup.job.backup_restore_process_state}. The binding
     * knows no constant of it: every value is held by its name, as {@link #valueOf} gives
     * it.
     */
    public static final class BackupRestoreProcessState extends ApiEnumeration<BackupRestoreProcessState> {

        private static final long serialVersionUID = 1L;

        /**
         * Empty and shared by every values() call, which is why values() hands out a clone rather
         * than this array.
         */
        private static final BackupRestoreProcessState[] $VALUES = new BackupRestoreProcessState[] {};

        private BackupRestoreProcessState(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static BackupRestoreProcessState[] values() {
            // Each caller gets its own zero-length array, so writing into a result cannot change
            // later results.
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static BackupRestoreProcessState valueOf(String name) {
            // Null is refused with NullPointerException before an instance exists; every other
            // string is accepted, whatever it contains.
            if (name == null) {
                throw new NullPointerException();
            }
            // A new object per call, so valueOf("X") == valueOf("X") is false; the name is handed
            // to ApiEnumeration.
            return new BackupRestoreProcessState(name);
        }
    }

    /**
     * Enumeration {@code com.vmware.appliance.recovery.backup.job.compression_level}. The
     * binding knows no constant of it: every value is held by its name, as {@link #valueOf}
     * gives it.
     */
    public static final class CompressionLevel extends ApiEnumeration<CompressionLevel> {

        private static final long serialVersionUID = 1L;

        /**
         * No constants are listed, so values() on this type returns an empty array.
         */
        private static final CompressionLevel[] $VALUES = new CompressionLevel[] {};

        private CompressionLevel(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static CompressionLevel[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static CompressionLevel valueOf(String name) {
            // Only null is rejected here; any other name, known to a server or not, yields an
            // instance.
            if (name == null) {
                throw new NullPointerException();
            }
            // No lookup or caching: two levels made from the same name are two distinct objects.
            return new CompressionLevel(name);
        }
    }

    /**
     * Enumeration {@code com.vmware.appliance.recovery.backup.job.location_type}. The
     * binding knows no constant of it: every value is held by its name, as {@link #valueOf}
     * gives it.
     */
    public static final class LocationType extends ApiEnumeration<LocationType> {

        private static final long serialVersionUID = 1L;

        /**
         * Empty, like the other enumerations' tables; values() clones it so the shared array is
         * never given out.
         */
        private static final LocationType[] $VALUES = new LocationType[] {};

        private LocationType(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static LocationType[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static LocationType valueOf(String name) {
            // Guards only against null; the name is not checked against any list, since this type
            // knows none.
            if (name == null) {
                throw new NullPointerException();
            }
            return new LocationType(name);
        }
    }

    /**
     * Enumeration {@code com.vmware.appliance.recovery.backup.job.return_status}. The
     * binding knows no constant of it: every value is held by its name, as {@link #valueOf}
     * gives it.
     */
    public static final class ReturnStatus extends ApiEnumeration<ReturnStatus> {

        private static final long serialVersionUID = 1L;

        /**
         * Zero known constants; values() returns a clone of this empty array.
         */
        private static final ReturnStatus[] $VALUES = new ReturnStatus[] {};

        private ReturnStatus(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static ReturnStatus[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static ReturnStatus valueOf(String name) {
            // Throws NullPointerException for null and otherwise builds a fresh ReturnStatus
            // carrying the name.
            if (name == null) {
                throw new NullPointerException();
            }
            return new ReturnStatus(name);
        }
    }

    /**
     * Structure {@code com.vmware.appliance.recovery.backup.job.localizable_message}.
     */
    public static final class LocalizableMessage implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Written out as "id"; like the two fields below it stays null until its setter runs.
         */
        private String id;
        /**
         * Goes out under the wire name "default_message", not under the Java name.
         */
        private String defaultMessage;
        private List<String> args;
        protected final StructValue __dynamicStructureFields;

        public LocalizableMessage() {
            // The new holder is empty and named after JobDefinitions.localizableMessage, so a
            // fresh message has no dynamic fields.
            this(createEmptyStructValue());
        }

        protected LocalizableMessage(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            // Only the dynamic holder is assigned; the typed fields keep their null defaults.
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDefaultMessage() {
            return defaultMessage;
        }

        public void setDefaultMessage(String defaultMessage) {
            this.defaultMessage = defaultMessage;
        }

        public List<String> getArgs() {
            return args;
        }

        /**
         * Keeps the caller's list object, so adding to it later changes what the next
         * _getDataValue sends; getArgs returns that same list.
         */
        public void setArgs(List<String> args) {
            this.args = args;
        }

        @Override
        public StructType _getType() {
            return JobDefinitions.localizableMessage;
        }

        @Override
        public StructValue _getDataValue() {
            // Copy first, then typed fields: a typed field is written over any same-named entry in
            // the holder. _setDynamicField cannot create such an entry, but a StructValue given to
            // _newInstance can; if it holds "id" and setId("b") was called, the data value carries
            // id "b".
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
            // Each setField call here pairs a Java field with its wire name and with the field
            // type looked up by that same name, so renaming a wire field means changing both
            // strings in its call.
            structValue.setField("id", BindingsUtil.toDataValue(this.id, _getType().getField("id")));
            structValue.setField("default_message", BindingsUtil.toDataValue(this.defaultMessage, _getType().getField("default_message")));
            structValue.setField("args", BindingsUtil.toDataValue(this.args, _getType().getField("args")));
        }

        @Override
        public void _validate() {
            // Validates the full value, typed and dynamic fields together, against the declared
            // type.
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
            // Declared names such as "id" or "args" are refused, so the setters stay the only way
            // to set those names.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // An absent name raises BindingsException; use getId and the other getters for
            // declared fields.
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
         * Keeps the given value as the dynamic holder without reading id, defaultMessage or args
         * from it; those stay null until set.
         */
        public static LocalizableMessage _newInstance(StructValue structValue) {
            return new LocalizableMessage(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(JobDefinitions.localizableMessage.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.recovery.backup.job.return_result}.
     */
    public static final class ReturnResult implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * An enumeration value, sent as "status"; null until setStatus runs.
         */
        private ReturnStatus status;
        /**
         * Holds the caller's list as given; its elements are LocalizableMessage structures, each
         * with its own typed fields and holder.
         */
        private List<LocalizableMessage> messages;
        protected final StructValue __dynamicStructureFields;

        public ReturnResult() {
            // Starts empty under the descriptor name of JobDefinitions.returnResult.
            this(createEmptyStructValue());
        }

        protected ReturnResult(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public ReturnStatus getStatus() {
            return status;
        }

        public void setStatus(ReturnStatus status) {
            this.status = status;
        }

        public List<LocalizableMessage> getMessages() {
            return messages;
        }

        /**
         * The list reference is stored, not copied, so the caller and this result share later
         * changes to it.
         */
        public void setMessages(List<LocalizableMessage> messages) {
            this.messages = messages;
        }

        @Override
        public StructType _getType() {
            return JobDefinitions.returnResult;
        }

        @Override
        public StructValue _getDataValue() {
            // The holder is copied before the typed fields are written, so status and messages are
            // written over any same-named entries the holder carries.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
            // status is written before messages; each call looks up its field type by the same
            // string it writes under.
            structValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
            structValue.setField("messages", BindingsUtil.toDataValue(this.messages, _getType().getField("messages")));
        }

        @Override
        public void _validate() {
            // Checks the value assembled from both typed and dynamic fields, so a failure can come
            // from either.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            // equals and hashCode both delegate the whole instance to BindingsUtil; keep them in
            // step.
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
                // A declared name like "status" cannot be set dynamically; other names go to the
                // holder.
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // BindingsException for a name the holder does not contain; null is never returned for
            // a missing name.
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

        public static ReturnResult _newInstance(StructValue structValue) {
            // The given value becomes the holder; status and messages are not taken from it and
            // stay null.
            return new ReturnResult(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(JobDefinitions.returnResult.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.recovery.backup.job.backup_request}.
     */
    public static final class BackupRequest implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Sent as "parts"; null until setParts runs, like every field here.
         */
        private List<String> parts;
        /**
         * Kept as char[] and sent as "backup_password"; the array itself is held, as
         * setBackupPassword shows.
         */
        private char[] backupPassword;
        private LocationType locationType;
        /**
         * location and location_user are plain strings beside the location_type enumeration; all
         * three are written separately.
         */
        private String location;
        private String locationUser;
        /**
         * Another char[] held by reference, written as "location_password".
         */
        private char[] locationPassword;
        private String comment;
        private CompressionLevel compressionLevel;
        protected final StructValue __dynamicStructureFields;

        public BackupRequest() {
            this(createEmptyStructValue());
        }

        protected BackupRequest(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public List<String> getParts() {
            return parts;
        }

        public void setParts(List<String> parts) {
            // Stores the caller's list itself; later edits to it show up in the next data value.
            this.parts = parts;
        }

        public char[] getBackupPassword() {
            // Returns the held array, not a copy, so changing its chars changes this request.
            return backupPassword;
        }

        public void setBackupPassword(char[] backupPassword) {
            // Keeps the caller's array: clearing or editing it afterwards changes what
            // _getDataValue sends as backup_password.
            this.backupPassword = backupPassword;
        }

        public LocationType getLocationType() {
            return locationType;
        }

        public void setLocationType(LocationType locationType) {
            this.locationType = locationType;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLocationUser() {
            return locationUser;
        }

        public void setLocationUser(String locationUser) {
            this.locationUser = locationUser;
        }

        public char[] getLocationPassword() {
            return locationPassword;
        }

        public void setLocationPassword(char[] locationPassword) {
            // Same sharing as setBackupPassword: the array passed in is the one written as
            // location_password.
            this.locationPassword = locationPassword;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public CompressionLevel getCompressionLevel() {
            return compressionLevel;
        }

        public void setCompressionLevel(CompressionLevel compressionLevel) {
            // A CompressionLevel from valueOf can carry any name; this setter does not check it
            // against a list.
            this.compressionLevel = compressionLevel;
        }

        @Override
        public StructType _getType() {
            return JobDefinitions.backupRequest;
        }

        @Override
        public StructValue _getDataValue() {
            // Typed fields are written after the holder is copied, so all eight of them are
            // written over any same-named entries a StructValue from _newInstance carried.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
            // setField is called for all eight names whether or not their fields were set, each
            // converted against the field type looked up by its wire name.
            structValue.setField("parts", BindingsUtil.toDataValue(this.parts, _getType().getField("parts")));
            structValue.setField("backup_password", BindingsUtil.toDataValue(this.backupPassword, _getType().getField("backup_password")));
            structValue.setField("location_type", BindingsUtil.toDataValue(this.locationType, _getType().getField("location_type")));
            structValue.setField("location", BindingsUtil.toDataValue(this.location, _getType().getField("location")));
            structValue.setField("location_user", BindingsUtil.toDataValue(this.locationUser, _getType().getField("location_user")));
            structValue.setField("location_password", BindingsUtil.toDataValue(this.locationPassword, _getType().getField("location_password")));
            structValue.setField("comment", BindingsUtil.toDataValue(this.comment, _getType().getField("comment")));
            structValue.setField("compression_level", BindingsUtil.toDataValue(this.compressionLevel, _getType().getField("compression_level")));
        }

        @Override
        public void _validate() {
            // Validation sees the assembled value, so unset typed fields take part in it as
            // whatever toDataValue made of them.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            // hashCode and equals both hand the whole request to BindingsUtil; change them
            // together.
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
            // Rejects the eight declared names, such as "location" or "comment", so those can be
            // set only through the setters.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Looks only in the holder; a declared field like "comment" is reached through
            // getComment instead.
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

        public static BackupRequest _newInstance(StructValue structValue) {
            // The value becomes the dynamic holder only; parts, location and the other typed
            // fields are left null.
            return new BackupRequest(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(JobDefinitions.backupRequest.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.recovery.backup.job.backup_job_status}.
     */
    public static final class BackupJobStatus implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        private String id;
        private BackupRestoreProcessState state;
        private List<LocalizableMessage> messages;
        /**
         * A primitive long, so it starts at 0 and cannot be null: a status whose progress was
         * never set still writes 0 under "progress".
         */
        private long progress;
        /**
         * start_time and end_time hold the caller's Calendar objects themselves, so changing one
         * after setting it changes the status.
         */
        private Calendar startTime;
        private Calendar endTime;
        protected final StructValue __dynamicStructureFields;

        public BackupJobStatus() {
            this(createEmptyStructValue());
        }

        protected BackupJobStatus(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public BackupRestoreProcessState getState() {
            return state;
        }

        public void setState(BackupRestoreProcessState state) {
            this.state = state;
        }

        public List<LocalizableMessage> getMessages() {
            return messages;
        }

        /**
         * Stores the list object given; messages added to it afterwards appear in the next data
         * value.
         */
        public void setMessages(List<LocalizableMessage> messages) {
            this.messages = messages;
        }

        public long getProgress() {
            return progress;
        }

        public void setProgress(long progress) {
            // Any long is accepted, negative included; no range is enforced here.
            this.progress = progress;
        }

        public Calendar getStartTime() {
            return startTime;
        }

        public void setStartTime(Calendar startTime) {
            this.startTime = startTime;
        }

        public Calendar getEndTime() {
            return endTime;
        }

        public void setEndTime(Calendar endTime) {
            this.endTime = endTime;
        }

        @Override
        public StructType _getType() {
            return JobDefinitions.backupJobStatus;
        }

        @Override
        public StructValue _getDataValue() {
            // Copying the holder first lets the six typed fields be written over any same-named
            // entries it carries.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
            structValue.setField("id", BindingsUtil.toDataValue(this.id, _getType().getField("id")));
            structValue.setField("state", BindingsUtil.toDataValue(this.state, _getType().getField("state")));
            structValue.setField("messages", BindingsUtil.toDataValue(this.messages, _getType().getField("messages")));
            // The long is boxed to Long for toDataValue; setProgress(42) makes this line build
            // "progress" from 42, and an untouched status builds it from 0.
            structValue.setField("progress", BindingsUtil.toDataValue(this.progress, _getType().getField("progress")));
            // Both times are converted against their own declared field types, looked up by their
            // wire names.
            structValue.setField("start_time", BindingsUtil.toDataValue(this.startTime, _getType().getField("start_time")));
            structValue.setField("end_time", BindingsUtil.toDataValue(this.endTime, _getType().getField("end_time")));
        }

        @Override
        public void _validate() {
            // Runs against the descriptor on the fully assembled value, typed and dynamic fields
            // alike.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            // equals and hashCode both pass this instance to BindingsUtil; keep them paired.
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
            // Declared names like "progress" or "end_time" are refused with BindingsException;
            // only undeclared names reach the holder.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // An absent name throws BindingsException instead of returning null.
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

        public static BackupJobStatus _newInstance(StructValue structValue) {
            // The given value is kept as the holder; id, state and the rest keep their defaults,
            // with progress at 0.
            return new BackupJobStatus(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // First use reads JobDefinitions.backupJobStatus, which initializes JobDefinitions if
            // it has not been.
            return new StructValue(JobDefinitions.backupJobStatus.getName());
        }
    }
}
