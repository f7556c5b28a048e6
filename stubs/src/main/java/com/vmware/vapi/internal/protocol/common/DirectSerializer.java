// Stand-in for the vAPI runtime's serializer of data values, written from the project's callers.
package com.vmware.vapi.internal.protocol.common;

import com.vmware.vapi.data.DataValue;

import java.io.IOException;
import java.io.OutputStream;

public interface DirectSerializer {
    void serialize(DataValue value, OutputStream out, SerializerConfig config) throws IOException;
}
