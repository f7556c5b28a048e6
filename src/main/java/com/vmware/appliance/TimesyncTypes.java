package com.vmware.appliance;

import com.vmware.vapi.bindings.ApiEnumeration;

/**
 * The {@code TimesyncTypes} interface holds the structures and enumerations of the
 * com.vmware.appliance.timesync service.
 */
public interface TimesyncTypes {

    /**
     * enum {@code TimeSyncMode}
     * doc: type = com.vmware.appliance.timesync.time_sync_mode
     */
    public static final class TimeSyncMode extends ApiEnumeration<TimeSyncMode> {

        private static final long serialVersionUID = 1L;

        private static final TimeSyncMode[] $VALUES = new TimeSyncMode[] {};

        private TimeSyncMode(String name) {
            super(name);
        }

        public static TimeSyncMode[] values() {
            return $VALUES.clone();
        }

        public static TimeSyncMode valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            return new TimeSyncMode(name);
        }
    }
}
