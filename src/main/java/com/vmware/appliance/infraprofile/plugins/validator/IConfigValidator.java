package com.vmware.appliance.infraprofile.plugins.validator;

import java.util.Map;

/**
 * Validates a config value against config metadata.
 */
public interface IConfigValidator {

    /**
     * Validates the specific configName-value against its validation template.
     *
     * @param dependencyLookup          Key-value map for all configs that have been validated and have passed.
     * @param validationTemplate        represents the validation constraints given by user.
     * @return the indication of the validation.
     */
    public ConfigValidationResult validate(Map<String, Object> dependencyLookup,
                                           ValidationTemplate validationTemplate);

}
