package com.vmware.appliance.infraprofile.plugins.validator;

import java.util.Map;
import java.util.Objects;

/**
 * Validates a config value against config metadata if its data type is Map.
 * <p>
 * A config with data type Map supplies its value as a key-value map of String-Object.
 * Every value of the map has to be of the value data type given in the config metadata.
 */
class MapConfigValidator implements ITypeConfigValidator {

    private IValidationUtils validationUtils;

    /**
     * Creates a new instance of the class.
     *
     * @param validationUtils IValidationUtils
     */
    MapConfigValidator(IValidationUtils validationUtils) {
        this.validationUtils = Objects.requireNonNull(validationUtils, "validationUtils cannot be null.");
    }

    @Override
    public ConfigValidationResult validate(String configName, Object valueToValidate,
                                           ValidationTemplate validationTemplate, Map<String, Object> dependencyLookup) {
        Objects.requireNonNull(configName, "configName cannot be null");
        Objects.requireNonNull(valueToValidate, "valueToValidate cannot be null.");
        Objects.requireNonNull(validationTemplate, "validationTemplate cannot be null");
        // All four arguments must be non-null or a NullPointerException is thrown before any
        // check.
        Objects.requireNonNull(dependencyLookup, "validatedPropertyValueMap cannot be null");

        Map<String, Object> subConfig;
        try {
            // This cast checks only that the value is a Map; key and value types are checked
            // afterwards.
            subConfig = (Map<String, Object>)valueToValidate;
        } catch (ClassCastException e) {
            return new ConfigValidationResult(false, validationTemplate.getId(),
                    "ValueNotMap", "Data type of Config " + configName + " should be of data type Map.");
        }

        boolean isRequiredValue = validationTemplate.isRequired();
        // An empty map fails only when the template marks the value as required; an empty optional
        // map still reaches the value check.
        if (isRequiredValue && subConfig.isEmpty()) {
            return new ConfigValidationResult(false, validationTemplate.getId(),
                    "ValueIsEmpty", "Config " + configName + " has empty value. Value is required");
        }

        String valueDataType = validationTemplate.getValueDataType();
        // A missing value type is a metadata error, so it throws instead of returning a failed
        // result.
        if (valueDataType == null) {
            throw new IllegalArgumentException("Config " + configName + " has null value data type.");
        }

        try {
            // Only the map's values are checked against valueDataType; keys are never inspected.
            if (!validationUtils.isCollectionItemsValidInstanceOf(subConfig.values(), valueDataType)) {
                return new ConfigValidationResult(false, validationTemplate.getId(),
                        "InvalidMapValue", "Config " + configName +
                        " has value of type map whose values must be of type " + valueDataType);
            }
        } catch (IllegalArgumentException iae) {
            // An IllegalArgumentException from validationUtils is rethrown as
            // UnsupportedOperationException with the config name and the inner message.
            throw new UnsupportedOperationException("Config " + configName +
                    " has an inner exception. Exception Message: " + iae.getMessage());
        }

        return new ConfigValidationResult(true, validationTemplate.getId(),
                "PassesValidation", "Config " + configName + " passes map validation.");
    }
}
