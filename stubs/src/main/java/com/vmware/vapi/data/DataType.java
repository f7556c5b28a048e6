// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

/** Kinds of data values. */
public enum DataType {
    VOID, BOOLEAN, INTEGER, DOUBLE, STRING, BLOB, SECRET, LIST, STRUCTURE, OPTIONAL, ERROR
}
