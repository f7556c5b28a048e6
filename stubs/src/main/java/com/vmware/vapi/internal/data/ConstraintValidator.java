// Stand-in for the vAPI runtime: a check on a data value beyond its type.
package com.vmware.vapi.internal.data;

import com.vmware.vapi.data.DataValue;

public interface ConstraintValidator {
    void validate(DataValue value);
}
