// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings.client;

/** Per-call settings of a client stub; callers pass none (null). */
public class InvocationConfig {
}
