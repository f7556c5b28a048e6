/*
 * Defines the restore job's three value classes, RestoreJobStatus, RestoreRequest and
 * ReturnResult. JobProvider and JobSyncProvider use them as the argument of create and as the
 * results of cancel, create and get. Each class keeps all its data in one StructValue and answers
 * the vAPI StaticStructure calls from it, mostly through BindingsUtil. Each takes its StructType
 * from JobDefinitions, where all three types are built with an empty field map, so every field a
 * caller sets lands in the dynamic store. A value is either made empty with the no-arg constructor
 * or wrapped around an existing StructValue with _newInstance.
 */
package com.vmware.appliance.recovery.restore;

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
 * The structures of the {@code com.vmware.appliance.recovery.restore.job} service.
 */
public interface JobTypes {

    /**
     * Structure {@code com.vmware.appliance.recovery.restore.job.restore_job_status}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class RestoreJobStatus implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Single, final holder of this structure's data; every method reads or writes through it.
         */
        protected final StructValue __dynamicStructureFields;

        public RestoreJobStatus() {
            // The empty StructValue is named
            // com.vmware.appliance.recovery.restore.job.restore_job_status, the name given to
            // JobDefinitions.restoreJobStatus, and _getCanonicalName later returns that name.
            this(createEmptyStructValue());
        }

        protected RestoreJobStatus(StructValue __dynamicStructureFields) {
            // Null throws IllegalArgumentException from commons-lang Validate. Otherwise the
            // reference is kept without a copy, so it stays shared with whoever passed it.
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            return JobDefinitions.restoreJobStatus;
        }

        @Override
        public StructValue _getDataValue() {
            // Copying first means _updateDataValue writes only into the value handed back, never
            // into the held fields.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
        public void _validate() {
            // Validation runs on the value _getDataValue builds, so it sees the same data a caller
            // of _getDataValue would.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            // Both equals and hashCode defer to BindingsUtil; keep them paired so equal objects
            // still hash alike.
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
            // Uses the held value's name. For a no-arg instance that equals _getType().getName();
            // for _newInstance it is whatever name the supplied StructValue carried.
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // JobDefinitions gives restore_job_status an empty field map, so this check cannot
            // match here, and any name, for example state, goes straight into the held
            // StructValue.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // An unset name throws BindingsException rather than returning null. For example,
            // after _setDynamicField with the name state, a lookup of state reaches getField,
            // while any other name throws.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            // Returns the held value's field names; since the type declares no field, these are
            // all the names the value has.
            return __dynamicStructureFields.getFieldNames();
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static RestoreJobStatus _newInstance(StructValue structValue) {
            // Wraps the StructValue without copying; this is how an existing StructValue becomes a
            // typed RestoreJobStatus.
            return new RestoreJobStatus(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(JobDefinitions.restoreJobStatus.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.recovery.restore.job.restore_request}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class RestoreRequest implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        protected final StructValue __dynamicStructureFields;

        public RestoreRequest() {
            // Starts empty under the name of JobDefinitions.restoreRequest, ready for fields to be
            // set before it is passed to create as piece.
            this(createEmptyStructValue());
        }

        protected RestoreRequest(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            // This is the same StructType that the piece field of create's input resolves to in
            // JobDefinitions.
            return JobDefinitions.restoreRequest;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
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
            // restore_request declares no fields, so every name is accepted here and written as a
            // dynamic field.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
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

        public static RestoreRequest _newInstance(StructValue structValue) {
            return new RestoreRequest(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // Reads JobDefinitions.restoreRequest, a static field, so the first no-arg
            // construction triggers JobDefinitions' class initialization if it has not yet run.
            return new StructValue(JobDefinitions.restoreRequest.getName());
        }
    }

    /**
     * Structure {@code com.vmware.appliance.recovery.restore.job.return_result}.
     * Its type declares no field: every field of the value is held as a dynamic field.
     */
    public static final class ReturnResult implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        protected final StructValue __dynamicStructureFields;

        public ReturnResult() {
            this(createEmptyStructValue());
        }

        protected ReturnResult(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            // Cancel's output type in JobDefinitions resolves to this same StructType.
            return JobDefinitions.returnResult;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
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
            // Prints from the held dynamic fields, which for this type hold all of its data.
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
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                // A missing name throws; _getDynamicFieldNames lists the names that will not
                // throw.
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
            // Shares the given StructValue rather than copying it; null throws in the constructor.
            return new ReturnResult(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(JobDefinitions.returnResult.getName());
        }
    }
}
