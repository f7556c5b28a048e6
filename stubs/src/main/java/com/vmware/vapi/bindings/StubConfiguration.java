// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

/** Settings of client stubs made by a StubFactory. */
public class StubConfiguration extends StubConfigurationBase {
}
