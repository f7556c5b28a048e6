package com.vmware.vcenter.deployment;

/**
 * Status of a validation.
 */
public final class ValidationStatus extends com.vmware.vapi.bindings.ApiEnumeration<ValidationStatus> {
    /**
     * Enum values for {@link ValidationStatus}.
     * Value defined for this enumeration.
     * 
     */
    public enum Values {
    /**
     * The validation has succeeded.
     * 
     */
        SUCCESS, 
    /**
     * The validation has failed.
     * 
     */
        FAILED, 
    /**
     * Value to signal an unknown enum constant.
     */
        _UNKNOWN
    }
    /**
     * The validation has succeeded.
     * 
     */
    public static final ValidationStatus SUCCESS = new ValidationStatus(Values.SUCCESS.name());
    /**
     * The validation has failed.
     * 
     */
    public static final ValidationStatus FAILED = new ValidationStatus(Values.FAILED.name());
    private static final long serialVersionUID = 1L;
    /**
     * _UNKNOWN is never predefined, so values() and the name map hold only SUCCESS and FAILED.
     */
    private static final ValidationStatus[] predefinedValues = new ValidationStatus[]{SUCCESS, FAILED};
    private static final java.util.Map<String, ValidationStatus> nameToValueMap = com.vmware.vapi.bindings.ApiEnumeration.buildNameMap(predefinedValues);
    private ValidationStatus() {
        super(Values._UNKNOWN.name());
    }
    private ValidationStatus(String name) {
        super(name);
    }
    public static ValidationStatus[] values() {
        // A clone is returned so callers cannot alter the shared array.
        return predefinedValues.clone();
    }
    public static ValidationStatus valueOf(String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        ValidationStatus predefined = nameToValueMap.get(name);
        if (predefined != null) {
            return predefined;
        }
        // Unrecognised names get a new instance on every call, so comparing them with == fails
        // even for equal names.
        return new ValidationStatus(name);
    }
    public boolean isUnknown() {
        return getEnumValue() == Values._UNKNOWN;
    }
    public Values getEnumValue() {
        try {
            // Names outside Values make valueOf throw, and that is mapped to _UNKNOWN below.
            return Values.valueOf(this.name());
        } catch (IllegalArgumentException ex) {
            // names not defined in Values map to _UNKNOWN
            return Values._UNKNOWN;
        }
    }
    private Object readResolve() {
        // Deserialised SUCCESS and FAILED are swapped for the shared constants, so == comparisons
        // still hold.
        return ValidationStatus.valueOf(this.name());
    }
}
