/*
 * Declares asynchronous operations over backup parts: list delivers PartsTypes.Part values, and
 * get delivers a Long for one part id.
 */
package com.vmware.appliance.recovery.backup;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

public interface PartsProvider extends Service, PartsTypes {

    public void list(
            AsyncContext<List<PartsTypes.Part>> asyncContext);

    public void get(
            String id,
            AsyncContext<Long> asyncContext);
}
