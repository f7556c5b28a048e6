package com.vmware.vcenter.system_config;

import com.vmware.vapi.bindings.ApiEnumeration;

/**
 * The structures and enumerations of the {@code com.vmware.vcenter.system_config.feature_state}
 * service.
 */
public interface FeatureStateTypes {

    /**
     * Enumeration {@code com.vmware.vcenter.system_config.feature_state.status}. The binding
     * knows no constant of it: every value is held by its name, as {@link #valueOf} gives
     * it.
     */
    public static final class Status extends ApiEnumeration<Status> {

        private static final long serialVersionUID = 1L;

        private static final Status[] $VALUES = new Status[] {};

        private Status(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static Status[] values() {
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static Status valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            return new Status(name);
        }
    }
}
