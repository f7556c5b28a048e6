/*
 * Models an apply impact as an open enumeration: three shared constants, plus any other name
 * received from the wire. valueOf returns the shared constant for a known name and otherwise
 * builds a new instance, whose getEnumValue reports _UNKNOWN. readResolve sends deserialization
 * back through valueOf, so known names come back as the shared constants.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.ApiEnumeration;

import java.util.Map;

/**
 * The impact of an apply.
 */
public final class ApplyImpact extends ApiEnumeration<ApplyImpact> {
    private static final long serialVersionUID = 1L;

    /**
     * The predefined values; {@code _UNKNOWN} stands for any other name.
     */
    public static enum Values {
        NO_IMPACT,
        RESTART_SERVICE,
        REBOOT_REQUIRED,
        _UNKNOWN,
    }

    public static final ApplyImpact NO_IMPACT = new ApplyImpact("NO_IMPACT");
    public static final ApplyImpact RESTART_SERVICE = new ApplyImpact("RESTART_SERVICE");
    public static final ApplyImpact REBOOT_REQUIRED = new ApplyImpact("REBOOT_REQUIRED");

    /**
     * values() and the name map both read this array, so a constant missing here is never returned
     * by values(), and valueOf would build a fresh instance for its name.
     */
    private static final ApplyImpact[] $VALUES = new ApplyImpact[] {NO_IMPACT, RESTART_SERVICE, REBOOT_REQUIRED};
    private static final Map<String, ApplyImpact> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

    private ApplyImpact() {
        super(Values._UNKNOWN.name());
    }

    private ApplyImpact(String name) {
        super(name);
    }

    public static ApplyImpact[] values() {
        // Returns a clone so a caller cannot change the shared array.
        return $VALUES.clone();
    }

    /**
     * For example, "RESTART_SERVICE" returns the shared constant, "FOO" returns a new instance
     * whose isUnknown() is true, and null throws.
     */
    public static ApplyImpact valueOf(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        ApplyImpact predefined = $NAME_TO_VALUE_MAP.get(name);
        if (predefined != null) {
            return predefined;
        }
        return new ApplyImpact(name);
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

    /**
     * Keeps == comparisons against the constants working after deserialization.
     */
    private Object readResolve() {
        return valueOf(name());
    }
}
