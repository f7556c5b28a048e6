// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

/** Marks the Java interface of a service (provider or client). */
public interface Service {
}
