// Stand-in for the task types of the cis tasks API (com.vmware.cis.task), written from the project's callers.
package com.vmware.cis.task;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;
import com.vmware.vapi.std.LocalizableMessage;

import java.io.Serializable;
import java.util.Set;

/** How far a task has come: completed of total units, with a message. */
public final class Progress implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;
    private long total;
    private long completed;
    private LocalizableMessage message;
    private final StructValue __dynamicStructureFields;

    public Progress() {
        this(new StructValue(StructDefinitions.progress.getName()));
    }

    private Progress(StructValue dynamicFields) {
        this.__dynamicStructureFields = dynamicFields;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCompleted() {
        return completed;
    }

    public void setCompleted(long completed) {
        this.completed = completed;
    }

    public LocalizableMessage getMessage() {
        return message;
    }

    public void setMessage(LocalizableMessage message) {
        this.message = message;
    }

    public StructType _getType() {
        return StructDefinitions.progress;
    }

    public static StructType _getClassType() {
        return StructDefinitions.progress;
    }

    public static Progress _newInstance(StructValue structValue) {
        return new Progress(structValue);
    }

    public StructValue _getDataValue() {
        StructValue dv = __dynamicStructureFields.copy();
        dv.setField("total", BindingsUtil.toDataValue(total, _getType().getField("total")));
        dv.setField("completed", BindingsUtil.toDataValue(completed, _getType().getField("completed")));
        dv.setField("message", BindingsUtil.toDataValue(message, _getType().getField("message")));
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
        private final long total;
        private final long completed;
        private final LocalizableMessage message;

        public Builder(long total, long completed, LocalizableMessage message) {
            this.total = total;
            this.completed = completed;
            this.message = message;
        }

        public Progress build() {
            Progress p = new Progress();
            p.setTotal(total);
            p.setCompleted(completed);
            p.setMessage(message);
            return p;
        }
    }
}
