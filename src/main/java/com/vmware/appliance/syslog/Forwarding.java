package com.vmware.appliance.syslog;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

import java.util.List;

/**
 * The Forwarding interface provides methods to test and configure syslog
 * forwarding to remote logging servers
 */
public interface Forwarding extends Service, ForwardingTypes {
    /**
     * Send test{@code syslog} message.
     * 
     * @param testspec 
     * @return boolean
     */    
     public boolean
     test(TestSpec testspec);


    /**
     * Send test{@code syslog} message.
     * 
     * @param testspec 
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} 
     * to be used for this operation
     * @return boolean
     */    
     public boolean
     test(TestSpec testspec,
             InvocationConfig ctx);

    /**
     * Send test{@code syslog} message.
     * 
     * @param testspec 
     * @param callback Callback to be called when the response for this 
     * operation is available
     */      
     public void
     test(TestSpec testspec,
             AsyncCallback<Boolean> callback);


    /**
     * Send test{@code syslog} message.
     * 
     * @param testspec 
     * @param callback Callback to be called when the response for this 
     * operation is available
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} 
     * to be used for this operation
     */      
     public void
     test(TestSpec testspec,
             AsyncCallback<Boolean> callback,
             InvocationConfig ctx);

    /**
     * Specify new remote forwarding configuration.
     * 
     * @param cfglist 
     */    
     public void
     set(List<Config> cfglist);


    /**
     * Specify new remote forwarding configuration.
     * 
     * @param cfglist 
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} 
     * to be used for this operation
     */    
     public void
     set(List<Config> cfglist,
             InvocationConfig ctx);

    /**
     * Specify new remote forwarding configuration.
     * 
     * @param cfglist 
     * @param callback Callback to be called when the response for this 
     * operation is available
     */      
     public void
     set(List<Config> cfglist,
             AsyncCallback<Void> callback);


    /**
     * Specify new remote forwarding configuration.
     * 
     * @param cfglist 
     * @param callback Callback to be called when the response for this 
     * operation is available
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} 
     * to be used for this operation
     */      
     public void
     set(List<Config> cfglist,
             AsyncCallback<Void> callback,
             InvocationConfig ctx);

    /**
     * Retrieve current syslog forwarding configuration.
     * 
     * 
     * @return List
     */    
     public List<Config>
     get();


    /**
     * Retrieve current syslog forwarding configuration.
     * 
     * 
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} 
     * to be used for this operation
     * @return List
     */    
     public List<Config>
     get(InvocationConfig ctx);

    /**
     * Retrieve current syslog forwarding configuration.
     * 
     * @param callback Callback to be called when the response for this 
     * operation is available
     */      
     public void
     get(AsyncCallback<List<Config>> callback);


    /**
     * Retrieve current syslog forwarding configuration.
     * 
     * @param callback Callback to be called when the response for this 
     * operation is available
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} 
     * to be used for this operation
     */      
     public void
     get(AsyncCallback<List<Config>> callback,
             InvocationConfig ctx);

}
