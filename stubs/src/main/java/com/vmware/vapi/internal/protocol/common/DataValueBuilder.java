// Stand-in for the vAPI runtime's receiver of deserialized data values, written from the
// project's callers.
package com.vmware.vapi.internal.protocol.common;

import com.vmware.vapi.data.DataValue;

/** Takes the value a deserializer reads. */
public class DataValueBuilder {
    private DataValue result;

    public void setResult(DataValue result) {
        this.result = result;
    }

    public DataValue getResult() {
        return result;
    }
}
