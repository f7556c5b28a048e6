// Stand-in for the vAPI runtime's deserializer of data values, written from the project's callers.
package com.vmware.vapi.internal.protocol.common;

import java.io.IOException;
import java.io.InputStream;

public interface DirectDeserializer {
    void deserialize(DataValueBuilder builder, InputStream in) throws IOException;
}
