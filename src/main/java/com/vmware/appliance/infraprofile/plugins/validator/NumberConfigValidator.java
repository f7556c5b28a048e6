/*
 * Validates a numeric config against optional min and max bounds from its template. validate first
 * resolves each bound string by substituting {name} placeholders with already-validated values
 * from dependencyLookup, then picks the Integer or Long routine by the template's data type. That
 * routine evaluates the bound expressions with the matching evaluator, defaulting to the type's
 * full range, and hands the range check to IValidationUtils. A failing result is rewrapped with
 * the config name and the template id.
 */
package com.vmware.appliance.infraprofile.plugins.validator;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Validates a config value against config metadata if its data type is Number.
 */
class NumberConfigValidator implements ITypeConfigValidator {

    /**
     * Keys are exact, case-sensitive data type names and values are method references to
     * validateInteger and validateLong, so supporting another numeric type means registering
     * another entry in the constructor.
     */
    private Map<String, INumberValidator> typeToValidatorMap;
    private IExpressionEvaluator<Integer> integerEvaluator;
    private IExpressionEvaluator<Long> longEvaluator;
    private IValidationUtils validationUtils;

    /**
     * Creates a new instance of the class.
     *
     * @param integerEvaluator IExpressionEvaluator<Integer>
     * @param longEvaluator IExpressionEvaluator<Long>
     * @param validationUtils IValidationUtils
     */
    NumberConfigValidator(IExpressionEvaluator<Integer> integerEvaluator,
                          IExpressionEvaluator<Long> longEvaluator, IValidationUtils validationUtils) {
        this.integerEvaluator = Objects.requireNonNull(integerEvaluator, "integerEvaluator cannot be null.");
        this.longEvaluator = Objects.requireNonNull(longEvaluator, "longEvaluator cannot be null.");
        this.validationUtils = Objects.requireNonNull(validationUtils, "validationUtils cannot be null.");

        this.typeToValidatorMap = new HashMap<>();
        typeToValidatorMap.put("Integer", this::validateInteger);
        typeToValidatorMap.put("Long", this::validateLong);
    }

    @Override
    public ConfigValidationResult validate(String configName, Object valueToValidate,
                                           ValidationTemplate validationTemplate, Map<String, Object> dependencyLookup) {
        Objects.requireNonNull(configName, "configName cannot be null");
        Objects.requireNonNull(valueToValidate, "valueToValidate cannot be null.");
        Objects.requireNonNull(validationTemplate, "validationTemplate cannot be null");
        Objects.requireNonNull(dependencyLookup, "validatedPropertyValueMap cannot be null");

        // Bounds are resolved before the data type lookup, so an unknown dependency throws
        // IllegalArgumentException even when the data type is unsupported.
        String minValueString = getEvaluatedFieldValue(configName, validationTemplate.getMinValue(), dependencyLookup);
        String maxValueString = getEvaluatedFieldValue(configName, validationTemplate.getMaxValue(), dependencyLookup);
        String prefixMessage = "Config " + configName + ": ";

        // look up the validator for the config's data type
        String dataType = validationTemplate.getDataType();
        INumberValidator validator = typeToValidatorMap.get(dataType);
        if (validator == null) {
            throw new UnsupportedOperationException("Config " + configName +
                    " has an unsupported data type " + dataType);
        }

        // Any exception from evaluating a bound passes through uncaught instead of becoming an
        // invalid result.
        ConfigValidationResult result = validator.validate(valueToValidate, minValueString, maxValueString);
        if (!result.isValid()) {
            // The inner message is kept and prefixed with the config name, while the message id is
            // rebuilt as the template id plus InvalidNumberValue.
            return new ConfigValidationResult(false, validationTemplate.getId(),
                    "InvalidNumberValue", prefixMessage + result.getMessage());
        }

        return new ConfigValidationResult(true, validationTemplate.getId(),
                "PassesValidation", "Config " + configName + " passed number validation.");
    }

    /**
     * Returns substituted fieldValue, if any, by getting values of dependency from processedProperties.
     *
     * @param configName
     * @param fieldValue the value of a field, for example min_value, which may contain dependency.
     * @param processedProperties hold value of properties/config that have been processed.
     */
    private String getEvaluatedFieldValue(String configName, String fieldValue, Map<String, Object> processedProperties) {
        // A null field means the template sets no bound; the callers turn null into the type's
        // extreme value.
        if (fieldValue == null)
            return null;

        String curValue = fieldValue;
        // Each pass replaces the first {name} with the dependency's string form and searches again
        // from the start, until no '{' remains. Example: "{cores} * 2" with cores=4 becomes "4 *
        // 2", which the evaluator later turns into 8.
        for (int i = curValue.indexOf("{"); i != -1; i = curValue.indexOf("{")) {
            int closingBracesIndex = curValue.indexOf("}");

            String dependencyName = curValue.substring(i + 1, closingBracesIndex);
            Object dependencyValue = processedProperties.get(dependencyName);
            // A key mapped to null counts the same as an absent key.
            if (dependencyValue == null)
                throw new IllegalArgumentException("Config " + configName + " has an unknown dependency " + dependencyName);

            curValue = curValue.substring(0, i) + dependencyValue +
                    curValue.substring(closingBracesIndex + 1);
        }

        return curValue;
    }

    private ConfigValidationResult validateInteger(Object valueToValidate, String minValueString, String maxValueString) {

        // Null or "MIN" in any case keeps the full Integer floor; any other string is evaluated,
        // so "10 * 3" gives a minimum of 30.
        int minValue = Integer.MIN_VALUE;
        if (minValueString != null && !minValueString.equalsIgnoreCase("MIN"))
            minValue = integerEvaluator.evaluate(minValueString);

        int maxValue = Integer.MAX_VALUE;
        if (maxValueString != null && !maxValueString.equalsIgnoreCase("MAX"))
            maxValue = integerEvaluator.evaluate(maxValueString);

        return validationUtils.isValidInt(valueToValidate, minValue, maxValue);
    }

    /**
     * Mirrors validateInteger with long bounds and the long evaluator, so bounds beyond the int
     * range are accepted here.
     */
    private ConfigValidationResult validateLong(Object valueToValidate, String minValueString, String maxValueString) {

        long minValue = Long.MIN_VALUE;
        if (minValueString != null && !minValueString.equalsIgnoreCase("MIN"))
            minValue = longEvaluator.evaluate(minValueString);

        long maxValue = Long.MAX_VALUE;
        if (maxValueString != null && !maxValueString.equalsIgnoreCase("MAX"))
            maxValue = longEvaluator.evaluate(maxValueString);

        return validationUtils.isValidLong(valueToValidate, minValue, maxValue);
    }

    /**
     * Validates a number value against the given min and max value strings.
     */
    private interface INumberValidator {
        /**
         * Its signature matches validateInteger and validateLong, so both fit the map as method
         * references.
         */
        ConfigValidationResult validate(Object valueToValidate, String minValueString, String maxValueString);
    }

}
