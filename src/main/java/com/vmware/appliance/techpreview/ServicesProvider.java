package com.vmware.appliance.techpreview;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * Asynchronous provider interface for the
 * {@link com.vmware.appliance.techpreview.Services <code>Services</code>} service.
 */
public interface ServicesProvider extends Service,
        ServicesTypes {

    /**
     * @param completion Asynchronous context to receive result callbacks
     */
    public void list(AsyncContext<List<ServiceInfo>> completion);


    /**
     * @param args args
     * @param name The unique name of the service
     * @param timeout Timeout
     * @param completion Asynchronous context to receive result callbacks
     */
    public void control(List<String> args,
                        String name,
                        long timeout,
                        AsyncContext<Void> completion);


    /**
     * @param name The unique name of the service
     * @param timeout Timeout
     * @param completion Asynchronous context to receive result callbacks
     */
    public void stop(String name,
                     long timeout,
                     AsyncContext<Void> completion);


    /**
     * @param name The unique name of the service
     * @param timeout Timeout
     * @param completion Asynchronous context to receive result callbacks
     */
    public void restart(String name,
                        long timeout,
                        AsyncContext<Void> completion);
}
