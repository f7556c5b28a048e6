// Stand-in for the vAPI standard error com.vmware.vapi.std.errors.error and base of the other
// standard errors, written from the project's callers.
package com.vmware.vapi.std.errors;

import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.ErrorValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;
import com.vmware.vapi.std.LocalizableMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** An error with messages for the user and optional data. Each subclass names its own type. */
public class Error extends ApiError implements StaticStructure {
    private static final long serialVersionUID = 1L;
    private List<LocalizableMessage> messages = new ArrayList<LocalizableMessage>();
    private Structure data;
    private final StructValue __dynamicStructureFields = new StructValue("dynamic");

    public Error() {
    }

    public Error(List<LocalizableMessage> messages, Structure data) {
        this.messages = messages;
        this.data = data;
    }

    public List<LocalizableMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<LocalizableMessage> messages) {
        this.messages = messages;
    }

    public Structure getData() {
        return data;
    }

    public void setData(Structure data) {
        this.data = data;
    }

    /** The default texts of the messages, so that logs show what went wrong. */
    public String getMessage() {
        if (messages == null || messages.isEmpty()) {
            return _getType().getName();
        }
        StringBuilder b = new StringBuilder();
        for (LocalizableMessage m : messages) {
            if (b.length() > 0) {
                b.append("; ");
            }
            b.append(m == null ? null : m.getDefaultMessage());
        }
        return b.toString();
    }

    public StructType _getType() {
        return StructDefinitions.error;
    }

    public ErrorValue _getDataValue() {
        ErrorValue dv = new ErrorValue(_getType().getName());
        for (String f : __dynamicStructureFields.getFieldNames()) {
            dv.setField(f, __dynamicStructureFields.getField(f));
        }
        dv.setField("messages", BindingsUtil.toDataValue(messages, _getType().getField("messages")));
        dv.setField("data", BindingsUtil.toDataValue(data, _getType().getField("data")));
        return dv;
    }

    public void _validate() {
        _getType().validate(_getDataValue());
    }

    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        return BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
    }

    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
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
        return _getType().getName();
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
}
