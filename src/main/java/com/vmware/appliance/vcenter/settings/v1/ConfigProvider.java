/*
 * Declares the server side of the config service. No method returns a value; each implementation
 * hands its result to the context it is given. Profile create, get, delete and set take an
 * AsyncContext. Scan, check and apply take an AsyncTaskContext and come in two forms: one keyed by
 * a version string, and one whose spec carries the desired state.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.annotation.ProviderFor;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.task.bindings.server.AsyncTaskContext;

/**
 * The config service: the profile's create, get, delete and set, and its scan, check and apply
 * tasks.
 *
 * @see ConfigTypes
 */
@ProviderFor(ConfigApiInterface.class)
public interface ConfigProvider extends com.vmware.vapi.bindings.Service, ConfigTypes {

    void create(ConfigTypes.CreateSpec spec, AsyncContext<String> asyncContext);

    void get(AsyncContext<ConfigTypes.Info> asyncContext);

    void delete(AsyncContext<Void> asyncContext);

    void set(ConfigTypes.SetSpec spec, AsyncContext<Void> asyncContext);

    void scan(String version, AsyncTaskContext<ScanResult> asyncContext);

    void scanDesiredState(ConfigTypes.ScanSpec spec, AsyncTaskContext<ScanResult> asyncContext);

    void check(String version, AsyncTaskContext<CheckResult> asyncContext);

    void checkDesiredState(ConfigTypes.CheckDesiredStateSpec spec, AsyncTaskContext<CheckResult> asyncContext);

    /**
     * Unlike applyDesiredState, apply takes its message spec beside the version string rather than
     * inside one combined spec.
     */
    void apply(String version, ConfigTypes.ApplySpec spec, AsyncTaskContext<ConfigTypes.ApplyResult> asyncContext);

    void applyDesiredState(ConfigTypes.ApplyDesiredStateSpec spec,
            AsyncTaskContext<ConfigTypes.ApplyResult> asyncContext);
}
