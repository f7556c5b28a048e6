/*
 * Validates one string-typed config value against its template node and returns a result carrying
 * that node's id. It checks the value's type, then blank required values, then membership in a
 * non-empty set of acceptable values, and the first check that fails decides the result.
 */
package com.vmware.appliance.infraprofile.plugins.validator;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Validate String type configs. Applies String specific validations.
 */
class StringConfigValidator implements ITypeConfigValidator {

    /**
     * Used here only for the type check on the value.
     */
    private IValidationUtils validationUtils;

    StringConfigValidator(IValidationUtils validationUtils) {
        this.validationUtils = Objects.requireNonNull(validationUtils,
                "validationUtils cannot be null.");
    }

    @Override
    public ConfigValidationResult validate(String configName, Object valueToValidate,
                                           ValidationTemplate validationTemplate,
                                           Map<String, Object> dependencyLookup) {
        Objects.requireNonNull(configName, "configName cannot be null");
        Objects.requireNonNull(valueToValidate, "valueToValidate cannot be null.");
        Objects.requireNonNull(validationTemplate, "validationTemplate cannot be null");
        Objects.requireNonNull(dependencyLookup, "validatedPropertyValueMap cannot be null");

        // The cast to String below relies on this check having passed.
        if(!validationUtils.isValidInstanceOf(valueToValidate, String.class)) {
            return new ConfigValidationResult(false, validationTemplate.getId(),
                    "ValueNotString", "Config " + configName + ": value must be String.");
        }

        boolean isRequiredValue = validationTemplate.isRequired();
        String stringValue = (String) valueToValidate;
        Set<String> acceptableValues = validationTemplate.getAcceptableValues();
        // A blank string such as "  " fails when a value is required, unless that exact blank
        // string is itself listed as acceptable. An optional blank value falls through to the
        // acceptable-values check.
        if(isRequiredValue && stringValue.trim().isEmpty() && !acceptableValues.contains(stringValue)) {
            return new ConfigValidationResult(false, validationTemplate.getId(),
                    "ValueIsEmpty","Config " + configName + " has no value. Value is required");
        }

        // An empty acceptable set allows any string. Otherwise the value must be contained in the
        // set exactly as given, without trimming.
        if(!acceptableValues.isEmpty() && !acceptableValues.contains(stringValue)) {
            return new ConfigValidationResult(false, validationTemplate.getId(),
                    "InvalidStringValue",
                    "Config " + configName + " has an invalid value. Acceptable values are: " + acceptableValues);
        }

        return new ConfigValidationResult(true, validationTemplate.getId(),
                "PassesValidation", "Config " + configName + " passes string validation.");
    }
}
