/*
 * Validator contract: takes one config value and returns its notifications.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.appliance.infraprofile.Notification;

import java.util.List;

@FunctionalInterface
public interface ConfigValidatorNetwork {
    List<Notification> validate(Object configValue);
}
