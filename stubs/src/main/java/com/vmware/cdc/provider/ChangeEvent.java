// Stand-in for the change-data-capture provider library, written from the project's callers.
package com.vmware.cdc.provider;

import com.vmware.vapi.std.DynamicID;

import java.util.List;

/** One recorded change of a resource: its kind, the resource and the names of what changed. */
public final class ChangeEvent {
    public enum ChangeKind {
        CREATE, UPDATE, DELETE
    }

    private final long sequence;
    private final ChangeKind kind;
    private final DynamicID resource;
    private final List<String> names;

    ChangeEvent(long sequence, ChangeKind kind, DynamicID resource, List<String> names) {
        this.sequence = sequence;
        this.kind = kind;
        this.resource = resource;
        this.names = names;
    }

    public long getSequence() {
        return sequence;
    }

    public ChangeKind getKind() {
        return kind;
    }

    public DynamicID getResource() {
        return resource;
    }

    public List<String> getNames() {
        return names;
    }
}
