// Stand-in for the vAPI standard error com.vmware.vapi.std.errors.service_unavailable, written from the project's callers.
package com.vmware.vapi.std.errors;

import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.std.LocalizableMessage;

import java.util.List;

public class ServiceUnavailable extends Error {
    private static final long serialVersionUID = 1L;

    public ServiceUnavailable() {
    }

    public ServiceUnavailable(List<LocalizableMessage> messages, Structure data) {
        super(messages, data);
    }

    public StructType _getType() {
        return StructDefinitions.serviceUnavailable;
    }
}
