// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

/** A type looked up when first needed, so that types may refer to each other. */
public abstract class TypeReference<T extends Type> implements Type {
    public abstract T resolve();
}
