package com.vmware.appliance.techpreview;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * Synchronous provider interface for the
 * {@link com.vmware.appliance.techpreview.Services <code>Services</code>} service.
 */
public interface ServicesSyncProvider extends Service,
        ServicesTypes {

    /**
     * @param invocationContext The vAPI runtime passes this parameter to
     *     request additional information associated with the method
     *     invocation.
     */
    public List<ServiceInfo> list(InvocationContext invocationContext);


    /**
     * @param args args
     * @param name The unique name of the service
     * @param timeout Timeout
     * @param invocationContext The vAPI runtime passes this parameter to
     *     request additional information associated with the method
     *     invocation.
     */
    public void control(List<String> args,
                        String name,
                        long timeout,
                        InvocationContext invocationContext);


    /**
     * @param name The unique name of the service
     * @param timeout Timeout
     * @param invocationContext The vAPI runtime passes this parameter to
     *     request additional information associated with the method
     *     invocation.
     */
    public void stop(String name,
                     long timeout,
                     InvocationContext invocationContext);


    /**
     * @param name The unique name of the service
     * @param timeout Timeout
     * @param invocationContext The vAPI runtime passes this parameter to
     *     request additional information associated with the method
     *     invocation.
     */
    public void restart(String name,
                        long timeout,
                        InvocationContext invocationContext);
}
