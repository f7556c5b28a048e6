// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings.server;

import com.vmware.vapi.core.ExecutionContext;

/** What a provider may know about the call it serves. */
public interface InvocationContext {
    ExecutionContext getExecutionContext();
}
