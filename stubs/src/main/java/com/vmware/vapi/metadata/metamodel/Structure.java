// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import com.vmware.vapi.bindings.Service;

import java.util.List;

/** The structures the metadata service knows, by name. */
public interface Structure extends Service {
    List<String> list();

    StructureInfo get(String structureId);
}
