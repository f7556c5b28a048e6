package com.vmware.appliance;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Shutting down and restarting the appliance
 */
public interface ShutdownProvider extends Service, ShutdownTypes {

    /**
     * Cancels a pending shutdown or reboot operation.
     *
     * @param ctx Method execution context.
     */
    void cancel(AsyncContext<Void> ctx);

    /**
     * Powers off the appliance immediately or with a delay if called with a
     * delay value. If both delay and reason are not provided and if the
     * operation was successful appliance will be immediately powered off.
     * Otherwise, if both delay and reason was specified, the appliance to be
     * powered off after the provided time interval and a descriptive message
     * associated with this request will be broadcasted to the existing logged
     * in users in the system.
     *
     * @param delay delay in seconds after which the appliance will switch off
     * @param reason should be an non-empty string if the delay is non-zero
     * @param ctx Method execution context.
     */
    void poweroff(long delay, String reason, AsyncContext<Void> ctx);

    /**
     * Restarts the appliance immediately or with a delay if called with a
     * delay value. If both delay and reason are not provided and if the
     * operation was successful appliance will be immediately restarted.
     * Otherwise, if both delay and reason was specified, the appliance to be
     * restarted after the provided time interval and a descriptive message
     * associated with this request will be broadcasted to the existing logged
     * in users in the system.
     *
     * @param delay delay in seconds after which the appliance will restart
     * @param reason should be an non-empty string if the delay value is non-zero
     * @param ctx Method execution context.
     */
    void reboot(long delay, String reason, AsyncContext<Void> ctx);

    /**
     * Returns the configuration of the shutdown or restart action scheduled
     * on this appliance.
     *
     * @param ctx Method execution context.
     */
    void get(AsyncContext<ShutdownTypes.ShutdownConfig> ctx);

}
