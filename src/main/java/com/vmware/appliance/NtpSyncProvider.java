package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * The Ntp class provides methods to manage the NTP servers and the NTP
 * synchronization of the appliance (s. {@link com.vmware.appliance.Ntp#test}
 * ,
 * {@link com.vmware.appliance.Ntp#set} ,
 * {@link com.vmware.appliance.Ntp#get}).
 */
public interface NtpSyncProvider extends Service, NtpTypes {
    /**
     * This method implements test operation for the Ntp service.
     */
    public List<TestRunStatus> test(List<String> servers,
           InvocationContext context);
    /**
     * This method implements set operation for the Ntp service.
     */
    public void set(List<String> servers, InvocationContext context);
    /**
     * This method implements get operation for the Ntp service.
     */
    public List<String> get(InvocationContext context);
}
