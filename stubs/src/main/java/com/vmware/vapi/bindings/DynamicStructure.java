// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

/** A structure known only by its data value. */
public interface DynamicStructure extends Structure {
}
