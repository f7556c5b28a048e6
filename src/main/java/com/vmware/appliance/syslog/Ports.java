package com.vmware.appliance.syslog;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

/**
 * The Ports interface provides methods to get, update and reset the syslog
 * ports configuration.
 */
public interface Ports extends Service, PortsTypes {

    /**
     * Reset syslog ports to default configuration for all protocols.
     *
     * @param resetspec &lt;com.vmware.appliance.syslog.PortsTypes.ResetSpec RPC type&gt;
     * @throws com.vmware.vapi.std.errors.InvalidArgument When Invalid protocol LDAP, LDAPS
     * is provided.
     * @throws com.vmware.vapi.std.errors.InternalServerError Internal Server Error
     */
    public void reset(
            ResetSpec resetspec);

    /**
     * Reset syslog ports to default configuration for all protocols.
     *
     * @param resetspec &lt;com.vmware.appliance.syslog.PortsTypes.ResetSpec RPC type&gt;
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} context for the method.
     * @throws com.vmware.vapi.std.errors.InvalidArgument When Invalid protocol LDAP, LDAPS
     * is provided.
     * @throws com.vmware.vapi.std.errors.InternalServerError Internal Server Error
     */
    public void reset(
            ResetSpec resetspec,
            InvocationConfig ctx);

    /**
     * Reset syslog ports to default configuration for all protocols.
     *
     * @param resetspec &lt;com.vmware.appliance.syslog.PortsTypes.ResetSpec RPC type&gt;
     * @param callback The {@link com.vmware.vapi.bindings.client.AsyncCallback} to invoke on completion.
     */
    public void reset(
            ResetSpec resetspec,
            AsyncCallback<Void> callback);

    /**
     * Reset syslog ports to default configuration for all protocols.
     *
     * @param resetspec &lt;com.vmware.appliance.syslog.PortsTypes.ResetSpec RPC type&gt;
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} context for the method.
     * @param callback The {@link com.vmware.vapi.bindings.client.AsyncCallback} to invoke on completion.
     */
    public void reset(
            ResetSpec resetspec,
            AsyncCallback<Void> callback,
            InvocationConfig ctx);

    /**
     * Update syslog ports for a specific protocol.
     *
     * @param updatespec &lt;com.vmware.appliance.syslog.PortsTypes.UpdateSpec RPC type&gt;
     * @throws com.vmware.vapi.std.errors.InvalidArgument When Invalid protocol LDAP, LDAPS is provided
     * @throws com.vmware.vapi.std.errors.AlreadyInUse When Port is already in use
     * @throws com.vmware.vapi.std.errors.InternalServerError Internal Server Error
     */
    public void update(
            UpdateSpec updatespec);

    /**
     * Update syslog ports for a specific protocol.
     *
     * @param updatespec &lt;com.vmware.appliance.syslog.PortsTypes.UpdateSpec RPC type&gt;
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} context for the method.
     * @throws com.vmware.vapi.std.errors.InvalidArgument When Invalid protocol LDAP, LDAPS is provided
     * @throws com.vmware.vapi.std.errors.AlreadyInUse When Port is already in use
     * @throws com.vmware.vapi.std.errors.InternalServerError Internal Server Error
     */
    public void update(
            UpdateSpec updatespec,
            InvocationConfig ctx);

    /**
     * Update syslog ports for a specific protocol.
     *
     * @param updatespec &lt;com.vmware.appliance.syslog.PortsTypes.UpdateSpec RPC type&gt;
     * @param callback The {@link com.vmware.vapi.bindings.client.AsyncCallback} to invoke on completion.
     */
    public void update(
            UpdateSpec updatespec,
            AsyncCallback<Void> callback);

    /**
     * Update syslog ports for a specific protocol.
     *
     * @param updatespec &lt;com.vmware.appliance.syslog.PortsTypes.UpdateSpec RPC type&gt;
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} context for the method.
     * @param callback The {@link com.vmware.vapi.bindings.client.AsyncCallback} to invoke on completion.
     */
    public void update(
            UpdateSpec updatespec,
            AsyncCallback<Void> callback,
            InvocationConfig ctx);

    /**
     * Get syslog ports for all the protocols.
     *
     * @return com.vmware.appliance.syslog.PortsTypes.Info
     * @throws com.vmware.vapi.std.errors.InternalServerError Internal Server Error .
     */
    public Info get();

    /**
     * Get syslog ports for all the protocols.
     *
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} context for the method.
     * @return com.vmware.appliance.syslog.PortsTypes.Info
     * @throws com.vmware.vapi.std.errors.InternalServerError Internal Server Error .
     */
    public Info get(
            InvocationConfig ctx);

    /**
     * Get syslog ports for all the protocols.
     *
     * @param callback The {@link com.vmware.vapi.bindings.client.AsyncCallback} to invoke on completion.
     */
    public void get(
            AsyncCallback<Info> callback);

    /**
     * Get syslog ports for all the protocols.
     *
     * @param callback The {@link com.vmware.vapi.bindings.client.AsyncCallback} to invoke on completion.
     * @param ctx The {@link com.vmware.vapi.bindings.client.InvocationConfig} context for the method.
     */
    public void get(
            AsyncCallback<Info> callback,
            InvocationConfig ctx);

}
