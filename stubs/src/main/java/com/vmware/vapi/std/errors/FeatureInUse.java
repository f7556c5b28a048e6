// Stand-in for the vAPI standard error com.vmware.vapi.std.errors.feature_in_use, written from the project's callers.
package com.vmware.vapi.std.errors;

import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.std.LocalizableMessage;

import java.util.List;

public class FeatureInUse extends Error {
    private static final long serialVersionUID = 1L;

    public FeatureInUse() {
    }

    public FeatureInUse(List<LocalizableMessage> messages, Structure data) {
        super(messages, data);
    }

    public StructType _getType() {
        return StructDefinitions.featureInUse;
    }
}
