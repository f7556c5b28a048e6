// Stand-in for the vAPI standard type com.vmware.vapi.std.localizable_message, written from the project's callers.
package com.vmware.vapi.std;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/** A message with an id for translation, a default text and its arguments. */
public final class LocalizableMessage implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;
    private String id;
    private String defaultMessage;
    private List<String> args;
    private String localized;
    private final StructValue __dynamicStructureFields;

    public LocalizableMessage() {
        this(new StructValue(StructDefinitions.localizableMessage.getName()));
    }

    public LocalizableMessage(String id, String defaultMessage, List<String> args) {
        this();
        this.id = id;
        this.defaultMessage = defaultMessage;
        this.args = args;
    }

    protected LocalizableMessage(StructValue dynamicFields) {
        this.__dynamicStructureFields = dynamicFields;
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

    public void setArgs(List<String> args) {
        this.args = args;
    }

    public String getLocalized() {
        return localized;
    }

    public void setLocalized(String localized) {
        this.localized = localized;
    }

    public StructType _getType() {
        return StructDefinitions.localizableMessage;
    }

    public StructValue _getDataValue() {
        StructValue dv = __dynamicStructureFields.copy();
        dv.setField("id", BindingsUtil.toDataValue(id, _getType().getField("id")));
        dv.setField("default_message", BindingsUtil.toDataValue(defaultMessage, _getType().getField("default_message")));
        dv.setField("args", BindingsUtil.toDataValue(args, _getType().getField("args")));
        dv.setField("localized", BindingsUtil.toDataValue(localized, _getType().getField("localized")));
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
        return __dynamicStructureFields.getName();
    }

    public static LocalizableMessage _newInstance(StructValue structValue) {
        return new LocalizableMessage(structValue);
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
