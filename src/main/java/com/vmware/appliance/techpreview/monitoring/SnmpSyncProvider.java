/*
 * Declares the same SNMP operations as a blocking contract. Each method runs with an
 * InvocationContext and either returns its result directly or returns nothing when there is no
 * value to report. Extending SnmpTypes supplies the nested data types used in the signatures.
 */
package com.vmware.appliance.techpreview.monitoring;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

public interface SnmpSyncProvider extends Service,SnmpTypes {

    public void reset(
            InvocationContext ctx);

    public void enable(
            InvocationContext ctx);

    /**
     * Takes a hash configuration and returns the matching SNMPHashResults to the caller instead of
     * completing a context.
     */
    public com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPHashResults hash(
            com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPHashConfig config,
            InvocationContext ctx);

    public com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPLimits limits(
            InvocationContext ctx);

    public com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPConfigReadOnly get(
            InvocationContext ctx);

    public void disable(
            InvocationContext ctx);

    public void set(
            com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPConfig config,
            InvocationContext ctx);

    public com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPTestResults test(
            InvocationContext ctx);

    public com.vmware.appliance.techpreview.monitoring.SnmpTypes.SNMPStats stats(
            InvocationContext ctx);
}
