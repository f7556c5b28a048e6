// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

/** The binding type of a value: says how a Java value maps to a data value. */
public interface Type {
}
