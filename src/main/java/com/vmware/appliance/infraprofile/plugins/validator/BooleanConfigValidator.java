/*
 * Checks that a config value is a Boolean and reports the outcome as a ConfigValidationResult
 * tagged with the template id. The instance check itself is delegated to the injected
 * IValidationUtils, so this class only builds the pass or fail message.
 */
package com.vmware.appliance.infraprofile.plugins.validator;

import java.util.Map;
import java.util.Objects;

/**
 * Validates a config value against config metadata if its data type is Boolean.
 */
class BooleanConfigValidator implements ITypeConfigValidator {

    private IValidationUtils validationUtils;

    /**
     * Creating a new instance of the class.
     *
     * @param validationUtils IValidationUtils
     */
    BooleanConfigValidator(IValidationUtils validationUtils) {
        this.validationUtils = Objects.requireNonNull(validationUtils, "validationUtils cannot be null.");
    }

    @Override
    public ConfigValidationResult validate(String configName, Object valueToValidate,
                                           ValidationTemplate validationTemplate, Map<String, Object> dependencyLookup) {
        Objects.requireNonNull(configName, "configName cannot be null");
        Objects.requireNonNull(valueToValidate, "valueToValidate cannot be null.");

        // A failed type check is returned as an invalid result rather than thrown; only a null
        // name or value throws.
        if (!validationUtils.isValidInstanceOf(valueToValidate, Boolean.class)) {
            return new ConfigValidationResult(false, validationTemplate.getId(),
                    "ValueNotBoolean", "Config " + configName + ": value must be Boolean.");
        }

        // Reached only when the type check passed, so the message id becomes the template id
        // followed by PassesValidation.
        return new ConfigValidationResult(true, validationTemplate.getId(),
                "PassesValidation", "Config" + configName + " passes boolean validation");
    }
}
