// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import java.util.List;

/** The value of one element of an annotation: a string, a long or a list of strings. */
public class ElementValue {
    public enum Type {
        STRING, LONG, STRING_LIST;

        public Type getEnumValue() {
            return this;
        }
    }

    private Type type;
    private String stringValue;
    private Long longValue;
    private List<String> listValue;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public Long getLongValue() {
        return longValue;
    }

    public void setLongValue(Long longValue) {
        this.longValue = longValue;
    }

    public List<String> getListValue() {
        return listValue;
    }

    public void setListValue(List<String> listValue) {
        this.listValue = listValue;
    }
}
