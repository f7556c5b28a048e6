package com.vmware.appliance.infraprofile.plugins;

/**
 * One alarm spec of the alarms desired state, keyed in AlarmsDesiredState.alarmSpecs. Nothing
 * reads its content yet.
 */
public class AlarmInfo {
}
