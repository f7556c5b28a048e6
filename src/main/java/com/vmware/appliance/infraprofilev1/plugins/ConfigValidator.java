/*
 * Checks one config value and returns notifications describing problems.
 */
package com.vmware.appliance.infraprofilev1.plugins;

import com.vmware.appliance.infraprofile.Notification;

import java.util.List;

@FunctionalInterface
public interface ConfigValidator {

    public List<Notification> validate(Object configValue);
}
