/*
 * Declares the typed get and set operations that PolicyApiInterface delegates to; each answers
 * through an AsyncContext rather than a return value.
 */
package com.vmware.appliance.update;

import com.vmware.vapi.bindings.Service;

public interface PolicyProvider extends Service,
        PolicyTypes {

    public void get(com.vmware.vapi.bindings.server.AsyncContext<PolicyTypes.Info> asyncContext);

    public void set(PolicyTypes.Config policy,
         com.vmware.vapi.bindings.server.AsyncContext<java.lang.Void> asyncContext);
}
