// Stand-in for the change-data-capture provider library, written from the project's callers.
package com.vmware.cdc.provider;

import com.vmware.vapi.std.DynamicID;

import java.util.List;

/** Records changes of resources (type and id) into a change log. */
public interface ChangeRecorder {
    void recordCreate(String type, String id);

    void recordUpdate(String type, String id, List<String> names);

    void recordDelete(String type, String id);

    /** The hierarchy (the resource's parents) is not kept. */
    void recordChange(ChangeEvent.ChangeKind kind, DynamicID resource, List<String> names, List<DynamicID> hierarchy);
}
