// Stand-in for the vAPI standard error com.vmware.vapi.std.errors.not_allowed_in_current_state, written from the project's callers.
package com.vmware.vapi.std.errors;

import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.std.LocalizableMessage;

import java.util.List;

public class NotAllowedInCurrentState extends Error {
    private static final long serialVersionUID = 1L;

    public NotAllowedInCurrentState() {
    }

    public NotAllowedInCurrentState(List<LocalizableMessage> messages, Structure data) {
        super(messages, data);
    }

    public StructType _getType() {
        return StructDefinitions.notAllowedInCurrentState;
    }
}
