// Stand-in for the task types of the cis tasks API (com.vmware.cis.task), written from the project's callers.
package com.vmware.cis.task;

import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;
import com.vmware.vapi.std.LocalizableMessage;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Set;

/**
 * The state of a task. Its result, a value of the operation's output type, is kept as the
 * undeclared field "result" (unset while there is none).
 */
public final class Info implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;
    private LocalizableMessage description;
    private String service;
    private String operation;
    private Status status;
    private boolean cancelable;
    private Progress progress;
    private ApiError error;
    private Calendar startTime;
    private Calendar endTime;
    private final StructValue __dynamicStructureFields;

    public Info() {
        this(new StructValue(StructDefinitions.info.getName()));
    }

    private Info(StructValue dynamicFields) {
        this.__dynamicStructureFields = dynamicFields;
    }

    public LocalizableMessage getDescription() {
        return description;
    }

    public void setDescription(LocalizableMessage description) {
        this.description = description;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean getCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public ApiError getError() {
        return error;
    }

    public void setError(ApiError error) {
        this.error = error;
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

    /** The task's result, or null while it has none. */
    public DataValue getResult() {
        DataValue v = __dynamicStructureFields.hasField("result") ? __dynamicStructureFields.getField("result") : null;
        return v instanceof OptionalValue ? ((OptionalValue) v).getValue() : v;
    }

    public void setResult(DataValue result) {
        __dynamicStructureFields.setField("result", new OptionalValue(result));
    }

    public StructType _getType() {
        return StructDefinitions.info;
    }

    public static StructType _getClassType() {
        return StructDefinitions.info;
    }

    public static Info _newInstance(StructValue structValue) {
        return new Info(structValue);
    }

    public StructValue _getDataValue() {
        StructValue dv = __dynamicStructureFields.copy();
        StructType t = _getType();
        dv.setField("description", BindingsUtil.toDataValue(description, t.getField("description")));
        dv.setField("service", BindingsUtil.toDataValue(service, t.getField("service")));
        dv.setField("operation", BindingsUtil.toDataValue(operation, t.getField("operation")));
        dv.setField("status", BindingsUtil.toDataValue(status, t.getField("status")));
        dv.setField("cancelable", BindingsUtil.toDataValue(cancelable, t.getField("cancelable")));
        dv.setField("progress", BindingsUtil.toDataValue(progress, t.getField("progress")));
        dv.setField("error", BindingsUtil.toDataValue(error, t.getField("error")));
        dv.setField("start_time", BindingsUtil.toDataValue(startTime, t.getField("start_time")));
        dv.setField("end_time", BindingsUtil.toDataValue(endTime, t.getField("end_time")));
        return dv;
    }

    public void _validate() {
        _getType().validate(_getDataValue());
    }

    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        return BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
    }

    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return BindingsUtil.convertTo(this, clazz);
    }

    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    public DataValue _getDynamicField(String fieldName) {
        return __dynamicStructureFields.getField(fieldName);
    }

    public Set<String> _getDynamicFieldNames() {
        return __dynamicStructureFields.getFieldNames();
    }

    public String _getCanonicalName() {
        return __dynamicStructureFields.getName();
    }

    public boolean equals(Object obj) {
        return BindingsUtil.areEqual(this, obj);
    }

    public int hashCode() {
        return BindingsUtil.computeHashCode(this);
    }

    public String toString() {
        return BindingsUtil.convertToString(this, __dynamicStructureFields);
    }

    public static final class Builder {
        private final LocalizableMessage description;
        private final String service;
        private final String operation;
        private final Status status;
        private final boolean cancelable;

        public Builder(LocalizableMessage description, String service, String operation, Status status,
                boolean cancelable) {
            this.description = description;
            this.service = service;
            this.operation = operation;
            this.status = status;
            this.cancelable = cancelable;
        }

        public Info build() {
            Info i = new Info();
            i.setDescription(description);
            i.setService(service);
            i.setOperation(operation);
            i.setStatus(status);
            i.setCancelable(cancelable);
            return i;
        }
    }
}
