package com.vmware.appliance.syslog;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

import java.util.List;

/**
 * This interface must be implemented by provider `sync` implementation and
 * provider `sync` client stub classes.
 */
public interface ForwardingSyncProvider extends Service, ForwardingTypes {

    /**
     * Check connection to one or more remote hosts.
     *
     * @param testspec &lt;com.vmware.appliance.syslog.ForwardingTypes.TestSpec&gt;
     *     TestSpec including destination host and test message.
     * @return True if sending the test message to the host was successful.
     */
    boolean test(
            ForwardingTypes.TestSpec testspec,
            InvocationContext _ctxVapi);

    /**
     * Replace the existing configuration with given configuration.
     *
     * @param cfglist &lt;List&lt;com.vmware.appliance.syslog.ForwardingTypes.Config&gt;&gt;
     */
    void set(
            List<ForwardingTypes.Config> cfglist,
            InvocationContext _ctxVapi);

    /**
     * Return details of existing configuration.
     *
     * @return &lt;List&lt;com.vmware.appliance.syslog.ForwardingTypes.Config&gt;&gt;
     */
    List<ForwardingTypes.Config> get(
            InvocationContext _ctxVapi);

}
