package com.vmware.appliance;

import com.vmware.vapi.bindings.ApiEnumeration;

import java.util.Map;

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

        /**
         * enum {@code TimeSyncMode} values.
         */
        public static enum Values {
            DISABLED,
            NTP,
            HOST,
            /**
             * Unknown; used for names that are not among the predefined values.
             */
            _UNKNOWN,
        }

        public static final TimeSyncMode DISABLED = new TimeSyncMode("DISABLED");
        public static final TimeSyncMode NTP = new TimeSyncMode("NTP");
        public static final TimeSyncMode HOST = new TimeSyncMode("HOST");
        private static final long serialVersionUID = 1L;
        private static final TimeSyncMode[] $VALUES = new TimeSyncMode[]{DISABLED, NTP, HOST};
        private static final Map<String, TimeSyncMode> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

        private TimeSyncMode() {
            super(Values._UNKNOWN.name());
        }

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
            TimeSyncMode predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            return new TimeSyncMode(name);
        }

        public boolean isUnknown() {
            return getEnumValue() == Values._UNKNOWN;
        }

        public Values getEnumValue() {
            try {
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        private Object readResolve() {
            return valueOf(name());
        }
    }
}
