/*
 * Hands the Spring-injected Notifications bean to callers through a static getter.
 */
package com.vmware.appliance.infraprofile.cdc;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Controls access to notification service
 *
 */
public class NotificationsFactory {
    private static Notifications notifications;

    @Autowired
    public NotificationsFactory(Notifications notify) {
        // Stays null until Spring constructs this bean; each construction overwrites it.
        NotificationsFactory.notifications = notify;
    }

    public static Notifications getNotifications() {
        return notifications;
    }
}
