// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

import com.vmware.vapi.bindings.type.StructType;

/** A structure with a generated class and a fixed type. */
public interface StaticStructure extends Structure {
    StructType _getType();

    void _validate();
}
