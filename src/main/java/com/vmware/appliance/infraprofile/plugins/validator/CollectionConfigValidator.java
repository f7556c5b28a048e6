/*
 * Checks that a config value is a List, that it is non-empty when the template marks it required,
 * and that its items match the template's value data type. Items typed "Object" (in any case) must
 * each be Maps; any other item type is checked by the injected IValidationUtils. Shape and content
 * failures come back as invalid results, while a missing value data type or a type name the utils
 * reject is thrown.
 */
package com.vmware.appliance.infraprofile.plugins.validator;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Validates a config value against config metadata if its data type is Collection.
 */
class CollectionConfigValidator implements ITypeConfigValidator {

    private IValidationUtils validationUtils;

    /**
     * Creates a new instance of the class.
     */
    CollectionConfigValidator(IValidationUtils validationUtils) {
        this.validationUtils = Objects.requireNonNull(validationUtils, "validationUtils cannot be null.");
    }

    @Override
    public ConfigValidationResult validate(String configName, Object valueToValidate,
                                           ValidationTemplate validationTemplate, Map<String, Object> dependencyLookup) {
        Objects.requireNonNull(configName, "configName cannot be null");
        Objects.requireNonNull(valueToValidate, "valueToValidate cannot be null.");
        Objects.requireNonNull(validationTemplate, "validationTemplate cannot be null");
        Objects.requireNonNull(dependencyLookup, "validatedPropertyValueMap cannot be null");

        List<Object> subConfigs;
        try {
            // The cast only checks at run time that the value is a List, not the item types; a
            // non-List such as a Map lands in the catch and yields ValueNotCollection.
            subConfigs = (List<Object>) valueToValidate;
        } catch (ClassCastException e) {
            return new ConfigValidationResult(false, validationTemplate.getId(),
                    "ValueNotCollection", "Data type of Config " + configName +
                    " should be of data type Collection.");
        }

        boolean isRequiredValue = validationTemplate.isRequired();
        // Emptiness is checked before the item type, so an empty required list fails here, while
        // an empty optional list goes on to the type checks.
        if (isRequiredValue && subConfigs.isEmpty()) {
            return new ConfigValidationResult(false, validationTemplate.getId(),
                    "ValueIsEmpty", "Config " + configName + " has empty value. Value is required");
        }

        String valueDataType = validationTemplate.getValueDataType();
        if (valueDataType == null) {
            // A template without a value data type is a metadata error, so it is thrown instead of
            // being returned as a validation failure.
            throw new IllegalArgumentException("Config " + configName + " has null value data type.");
        }

        if (valueDataType.equalsIgnoreCase("Object")) {
            // Stops at the first item that is not a Map; an empty list passes this loop untouched.
            for (Object obj : subConfigs) {
                Map<String, Object> subConfig;
                try {
                    subConfig = (Map<String, Object>)obj;
                } catch (ClassCastException e) {
                    return new ConfigValidationResult(false, validationTemplate.getId(),
                            "CollectionValueNotMap", "Data type of an item of collection type Config "
                            + configName + " should be of data type Map.");
                }
            }
        } else {
            try {
                if (!validationUtils.isCollectionItemsValidInstanceOf(subConfigs, valueDataType)) {
                    return new ConfigValidationResult(false, validationTemplate.getId(),
                            "InvalidCollectionValue", "Config " + configName +
                            " has value of type collection whose values must be " + valueDataType);
                }
            } catch (IllegalArgumentException iae) {
                // An IllegalArgumentException from the item check is rethrown as
                // UnsupportedOperationException, with its message appended.
                throw new UnsupportedOperationException("Config " + configName +
                        " has an inner exception. Exception Message: " + iae.getMessage());
            }
        }

        return new ConfigValidationResult(true, validationTemplate.getId(),
                "PassesValidation", "Config" + configName + " passes collection validation");
    }

}
