package com.vmware.appliance.infraprofile.plugins.validator;

import java.util.Map;

/**
 * Validates a config value against config metadata based on the config's data type.
 */
interface ITypeConfigValidator {

    /**
     * Validates the specific configName-value against its validation template based on
     * the data type of the config.
     *
     * @param configName the name of the config we're validating.
     * @param valueToValidate given by user as config value.
     * @param validationTemplate config metadata.
     * @param dependencyLookup lookup map to fetch dependency values from.
     * @return the indication of the validation.
     */
    ConfigValidationResult validate(String configName, Object valueToValidate,
                                    ValidationTemplate validationTemplate, Map<String, Object> dependencyLookup);
}
