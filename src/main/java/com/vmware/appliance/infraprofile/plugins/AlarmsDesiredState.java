/*
 * Carries alarm desired state as a public, mutable map from string keys to AlarmInfo entries.
 */
package com.vmware.appliance.infraprofile.plugins;

import java.util.Map;

public class AlarmsDesiredState {
    public Map<String, AlarmInfo> alarmSpecs;
}
