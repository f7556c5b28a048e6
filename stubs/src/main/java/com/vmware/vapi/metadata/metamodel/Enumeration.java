// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import com.vmware.vapi.bindings.Service;

/** The enumerations the metadata service knows, by name. */
public interface Enumeration extends Service {
    EnumerationInfo get(String enumerationId);
}
