package com.vmware.appliance.health;

import com.vmware.vapi.bindings.ApiEnumeration;

/**
 * The {@code DatabasestorageTypes} interface holds the structures and enumerations of the
 * com.vmware.appliance.health.databasestorage service.
 */
public interface DatabasestorageTypes {

    /**
     * enum {@code HealthLevel}
     * doc: type = com.vmware.appliance.health.databasestorage.health_level
     */
    public static final class HealthLevel extends ApiEnumeration<HealthLevel> {

        private static final long serialVersionUID = 1L;

        private static final HealthLevel[] $VALUES = new HealthLevel[] {};

        private HealthLevel(String name) {
            super(name);
        }

        public static HealthLevel[] values() {
            return $VALUES.clone();
        }

        public static HealthLevel valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            return new HealthLevel(name);
        }
    }
}
