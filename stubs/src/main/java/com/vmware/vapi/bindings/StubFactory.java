// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.core.ApiProvider;

/**
 * Makes client stubs of service interfaces: the stub of interface X is the class XStub beside
 * it, built over this factory's provider.
 */
public class StubFactory {
    private final ApiProvider apiProvider;

    public StubFactory(ApiProvider apiProvider) {
        this.apiProvider = apiProvider;
    }

    public <T extends Service> T createStub(Class<T> service) {
        return createStub(service, new StubConfiguration());
    }

    public <T extends Service> T createStub(Class<T> service, StubConfigurationBase config) {
        try {
            Class<?> stub = Class.forName(service.getName() + "Stub", true, service.getClassLoader());
            Object o = stub.getConstructor(ApiProvider.class, StubConfigurationBase.class)
                    .newInstance(apiProvider, config);
            return service.cast(o);
        } catch (ReflectiveOperationException e) {
            throw new BindingsException("No client stub for " + service.getName(), e);
        }
    }
}
