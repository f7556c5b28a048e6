package com.vmware.appliance.health;

import com.vmware.vapi.bindings.ApiEnumeration;

import java.util.Map;

/**
 * The {@code SoftwarepackagesTypes} interface holds the structures and enumerations of the
 * com.vmware.appliance.health.softwarepackages service.
 */
public interface SoftwarepackagesTypes {

    /**
     * enum {@code HealthLevel}
     * doc: type = com.vmware.appliance.health.softwarepackages.health_level
     */
    public static final class HealthLevel extends ApiEnumeration<HealthLevel> {

        /**
         * enum {@code HealthLevel} values.
         */
        public static enum Values {
            green,
            yellow,
            orange,
            red,
            gray,
            /**
             * Unknown; used for names that are not among the predefined values.
             */
            _UNKNOWN,
        }

        public static final HealthLevel green = new HealthLevel("green");
        public static final HealthLevel yellow = new HealthLevel("yellow");
        public static final HealthLevel orange = new HealthLevel("orange");
        public static final HealthLevel red = new HealthLevel("red");
        public static final HealthLevel gray = new HealthLevel("gray");
        private static final long serialVersionUID = 1L;
        private static final HealthLevel[] $VALUES = new HealthLevel[]{green, yellow, orange, red, gray};
        private static final Map<String, HealthLevel> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

        private HealthLevel() {
            super(Values._UNKNOWN.name());
        }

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
            HealthLevel predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            return new HealthLevel(name);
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
