// Stand-in for the vAPI runtime data model, written from the project's callers.
package com.vmware.vapi.data;

import java.io.Serializable;

/** A value of the vAPI data model. Implementations compare by value. */
public interface DataValue extends Serializable {
    DataType getType();
}
