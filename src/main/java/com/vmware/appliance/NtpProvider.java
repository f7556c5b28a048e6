package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.List;

/**
 * The Ntp class provides methods to manage the NTP servers and the NTP
 * synchronization of the appliance (s. {@link com.vmware.appliance.Ntp#test}
 * ,
 * {@link com.vmware.appliance.Ntp#set} ,
 * {@link com.vmware.appliance.Ntp#get}).
 */
public interface NtpProvider extends Service, NtpTypes {
    /**
     * This method implements test operation for the Ntp service.
     */
    public void test(List<String> servers,
           AsyncContext<List<TestRunStatus>> context);
    /**
     * This method implements set operation for the Ntp service.
     */
    public void set(List<String> servers, AsyncContext<Void> context);
    /**
     * This method implements get operation for the Ntp service.
     */
    public void get(AsyncContext<List<String>> context);
}
