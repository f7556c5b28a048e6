package com.vmware.appliance.techpreview;

/**
 * The <code>Services</code> interface provides methods to list, control, stop,
 * and restart services for the Tech Preview.
 */
public interface Services extends com.vmware.vapi.bindings.Service, ServicesTypes {


    /**
     * Performs action on service.
     *
     * @param args args
     * @param name name of service
     * @param timeout timeout
     * @throws com.vmware.vapi.std.errors.Error 
     *         if something goes wrong.
     */
    public void control(java.util.List<String> args,
                        String name,
                        long timeout);


    /**
     * Performs action on service.
     *
     * @param args args
     * @param name name of service
     * @param timeout timeout
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig}
     *     instance that should be used to make the invocation.
     * @throws com.vmware.vapi.std.errors.Error 
     *         if something goes wrong.
     */
    public void control(java.util.List<String> args,
                        String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.InvocationConfig ctx);


    /**
     * Performs action on service.
     *
     * @param args args
     * @param name name of service
     * @param timeout timeout
     * @param cb Callback to invoke when the method completes.
     */
    public void control(java.util.List<String> args,
                        String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> cb);


    /**
     * Performs action on service.
     *
     * @param args args
     * @param name name of service
     * @param timeout timeout
     * @param cb Callback to invoke when the method completes.
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig}
     *     instance that should be used to make the invocation.
     */
    public void control(java.util.List<String> args,
                        String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> cb,
                        com.vmware.vapi.bindings.client.InvocationConfig ctx);


    /**
     * Lists available services.
     *
     * @return List of available services
     * @throws com.vmware.vapi.std.errors.Error 
     *         if something goes wrong.
     */
    public java.util.List<ServicesTypes.ServiceInfo> list();


    /**
     * Lists available services.
     *
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig}
     *     instance that should be used to make the invocation.
     * @return List of available services
     * @throws com.vmware.vapi.std.errors.Error 
     *         if something goes wrong.
     */
    public java.util.List<ServicesTypes.ServiceInfo> list(com.vmware.vapi.bindings.client.InvocationConfig ctx);


    /**
     * Lists available services.
     *
     * @param cb Callback to invoke when the method completes.
     */
    public void list(com.vmware.vapi.bindings.client.AsyncCallback<java.util.List<ServicesTypes.ServiceInfo>> cb);


    /**
     * Lists available services.
     *
     * @param cb Callback to invoke when the method completes.
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig}
     *     instance that should be used to make the invocation.
     */
    public void list(com.vmware.vapi.bindings.client.AsyncCallback<java.util.List<ServicesTypes.ServiceInfo>> cb,
                     com.vmware.vapi.bindings.client.InvocationConfig ctx);


    /**
     * Stops a service.
     *
     * @param name name of service
     * @param timeout timeout
     * @throws com.vmware.vapi.std.errors.Error 
     *         if something goes wrong.
     */
    public void stop(String name,
                     long timeout);


    /**
     * Stops a service.
     *
     * @param name name of service
     * @param timeout timeout
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig}
     *     instance that should be used to make the invocation.
     * @throws com.vmware.vapi.std.errors.Error 
     *         if something goes wrong.
     */
    public void stop(String name,
                     long timeout,
                     com.vmware.vapi.bindings.client.InvocationConfig ctx);


    /**
     * Stops a service.
     *
     * @param name name of service
     * @param timeout timeout
     * @param cb Callback to invoke when the method completes.
     */
    public void stop(String name,
                     long timeout,
                     com.vmware.vapi.bindings.client.AsyncCallback<Void> cb);


    /**
     * Stops a service.
     *
     * @param name name of service
     * @param timeout timeout
     * @param cb Callback to invoke when the method completes.
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig}
     *     instance that should be used to make the invocation.
     */
    public void stop(String name,
                     long timeout,
                     com.vmware.vapi.bindings.client.AsyncCallback<Void> cb,
                     com.vmware.vapi.bindings.client.InvocationConfig ctx);


    /**
     * Restarts a service.
     *
     * @param name name of service
     * @param timeout timeout
     * @throws com.vmware.vapi.std.errors.Error 
     *         if something goes wrong.
     */
    public void restart(String name,
                        long timeout);


    /**
     * Restarts a service.
     *
     * @param name name of service
     * @param timeout timeout
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig}
     *     instance that should be used to make the invocation.
     * @throws com.vmware.vapi.std.errors.Error 
     *         if something goes wrong.
     */
    public void restart(String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.InvocationConfig ctx);


    /**
     * Restarts a service.
     *
     * @param name name of service
     * @param timeout timeout
     * @param cb Callback to invoke when the method completes.
     */
    public void restart(String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> cb);


    /**
     * Restarts a service.
     *
     * @param name name of service
     * @param timeout timeout
     * @param cb Callback to invoke when the method completes.
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig}
     *     instance that should be used to make the invocation.
     */
    public void restart(String name,
                        long timeout,
                        com.vmware.vapi.bindings.client.AsyncCallback<Void> cb,
                        com.vmware.vapi.bindings.client.InvocationConfig ctx);
}
