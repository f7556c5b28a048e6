/*
 * Open enumeration for a validity status with the predefined names VALID and INVALID. valueOf maps
 * those names to shared constants and wraps any other name in a new instance that getEnumValue
 * reports as _UNKNOWN.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.ApiEnumeration;

import java.util.Map;

/**
 * The validation status.
 */
public final class StatusType extends ApiEnumeration<StatusType> {
    private static final long serialVersionUID = 1L;

    /**
     * The predefined values; {@code _UNKNOWN} stands for any other name.
     */
    public static enum Values {
        VALID,
        INVALID,
        _UNKNOWN,
    }

    public static final StatusType VALID = new StatusType("VALID");
    public static final StatusType INVALID = new StatusType("INVALID");

    private static final StatusType[] $VALUES = new StatusType[] {VALID, INVALID};
    private static final Map<String, StatusType> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

    private StatusType() {
        super(Values._UNKNOWN.name());
    }

    private StatusType(String name) {
        super(name);
    }

    public static StatusType[] values() {
        return $VALUES.clone();
    }

    public static StatusType valueOf(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        // Known names return the shared constant, so valueOf("VALID") == VALID holds.
        StatusType predefined = $NAME_TO_VALUE_MAP.get(name);
        if (predefined != null) {
            return predefined;
        }
        return new StatusType(name);
    }

    public boolean isUnknown() {
        return getEnumValue() == Values._UNKNOWN;
    }

    public Values getEnumValue() {
        try {
            // A name outside Values makes Values.valueOf throw, and the catch below turns that
            // into _UNKNOWN.
            return Values.valueOf(name());
        } catch (IllegalArgumentException ex) {
            return Values._UNKNOWN;
        }
    }

    private Object readResolve() {
        // Deserialized instances with a predefined name are swapped for the shared constant.
        return valueOf(name());
    }
}
