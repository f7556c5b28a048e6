// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

/** The data value of an error: a structure that an operation reports instead of its result. */
public final class ErrorValue extends StructValue {
    public ErrorValue(String name) {
        super(name);
    }

    public ErrorValue copy() {
        ErrorValue c = new ErrorValue(getName());
        for (String f : getFieldNames()) {
            c.setField(f, getField(f));
        }
        return c;
    }

    public DataType getType() {
        return DataType.ERROR;
    }
}
