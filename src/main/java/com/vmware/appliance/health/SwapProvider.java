package com.vmware.appliance.health;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * The ``swap`` API offers insight into the swap usage of the appliance.
 */
public interface SwapProvider extends Service, SwapTypes  {

    /**
     * Returns a health interpretation of the swap usage through the given context.
     */
    public void get(
           AsyncContext<SwapTypes.HealthLevel> ctx
         );
}
