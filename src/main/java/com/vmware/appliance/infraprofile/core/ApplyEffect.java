package com.vmware.appliance.infraprofile.core;

import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.Notifications;

/**
 * DataStructure to hold the status and notifications of an apply
 *
 */
public class ApplyEffect {

    private ConfigTypes.ApplyStatus status;
    private Notifications notifications;

    /**
     * Get Status of the Apply
     * @return status
     */
    public ConfigTypes.ApplyStatus getStatus() {
        return status;
    }

    /**
     * Set the status of apply
     * @param status Status of the Apply
     */
    public void setStatus(ConfigTypes.ApplyStatus status) {
        this.status = status;
    }

    /**
     * Get Notification
     * @return notifications
     */
    public Notifications getNotifications() {
        return notifications;
    }

    /**
     * Set Notification
     * @param notifications Notification
     */
    public void setNotifications(Notifications notifications) {
        this.notifications = notifications;
    }

}
