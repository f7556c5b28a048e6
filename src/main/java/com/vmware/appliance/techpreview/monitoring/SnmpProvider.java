/*
 * Declares the SNMP operations that a server-side implementation provides in asynchronous form.
 * Every method returns void and hands its outcome to the AsyncContext it receives, which is typed
 * by the result it carries. Extending SnmpTypes brings the nested configuration, limits, test and
 * statistics types into scope.
 */
package com.vmware.appliance.techpreview.monitoring;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

public interface SnmpProvider extends Service,SnmpTypes {

    /**
     * The context is typed Void, so the operation reports only that it finished, with no value.
     */
    public void reset(
            AsyncContext<Void> ctx);

    public void enable(
            AsyncContext<Void> ctx);

    public void hash(
            com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPHashConfig config,
            AsyncContext<com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPHashResults> ctx);

    public void limits(
            AsyncContext<com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPLimits> ctx);

    public void get(
            AsyncContext<com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPConfigReadOnly> ctx);

    public void disable(
            AsyncContext<Void> ctx);

    /**
     * Takes the writable SNMPConfig, while get delivers the separate SNMPConfigReadOnly type.
     */
    public void set(
            com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPConfig config,
            AsyncContext<Void> ctx);

    public void test(
            AsyncContext<com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPTestResults> ctx);

    public void stats(
            AsyncContext<com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPStats> ctx);
}
