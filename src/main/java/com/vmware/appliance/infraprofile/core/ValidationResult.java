package com.vmware.appliance.infraprofile.core;

import com.vmware.appliance.vcenter.settings.v1.Impact;
import com.vmware.appliance.vcenter.settings.v1.Notifications;
import com.vmware.appliance.vcenter.settings.v1.StatusType;

/**
 *  This class is to hold the result of validation of a plugin.
 */
public class ValidationResult {

    private Impact impact;

    /**
     * Overall validation status
     */

    private StatusType status;

    /**
     * More information on validation error(s) and warning(s).
     */

    private Notifications notifications;

    public Impact getImpact() {
        return impact;
    }

    public void setImpact(Impact impact) {
        this.impact = impact;
    }

    public StatusType getStatus() {
        return status;
    }

    /**
     * The orchestrator treats a null status as unknown and fails the whole validation, so every
     * plugin must set VALID or INVALID.
     */
    public void setStatus(StatusType status) {
        this.status = status;
    }

    /**
     * The orchestrator merges these into the check result, so any warnings or errors set here are
     * passed on to the caller.
     */
    public Notifications getNotifications() {
        return notifications;
    }

    public void setNotifications(Notifications notifications) {
        this.notifications = notifications;
    }
}
