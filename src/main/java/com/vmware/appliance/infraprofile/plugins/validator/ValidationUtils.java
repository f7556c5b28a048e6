/*
 * Offers shared checks through one static instance: parsing a number from a value's text and
 * testing a range, testing a value's type, testing every element of a collection against a named
 * type, and comparing a directory's domain name with a given one. Type checks return booleans, and
 * the others return ConfigValidationResult objects with a message.
 */
package com.vmware.appliance.infraprofile.plugins.validator;

import com.vmware.identity.idm.ActiveDirectoryJoinInfo;

import java.util.Collection;
import java.util.Objects;

/**
 * Default implementation of IValidationUtils. This class provides methods
 * to perform generic validation. Validations like checking the type of object,
 * IDM client AD join status etc.
 */
public class ValidationUtils implements IValidationUtils {

    /**
     * Singleton instance of the utility class.
     */
    private static IValidationUtils instance = new ValidationUtils();

    /**
     * Return the singleton instance of ValidationUtils.
     *
     * @return Singleton instance of IValidationUtils
     */
    public static IValidationUtils getInstance() {
        // Every caller shares the same object, created when the class is initialized.
        return instance;
    }

    @Override
    public ConfigValidationResult isValidInt(Object value, int minValue, int maxValue) {

        if(value == null) {
            return new ConfigValidationResult(false, "Value was null.");
        }
        Integer intValue = null;
        try {
            // Parsing the toString form accepts any value whose text is an integer. So the string
            // "42" passes just like the Integer 42, while 42.0 or 2147483648 fail as not integer.
            intValue = Integer.parseInt(value.toString());
        } catch(NumberFormatException nfe) {
            return new ConfigValidationResult(false, "Value must be integer.");
        }

        // Both bounds are inclusive: with min 1 and max 10, both 1 and 10 pass and 11 fails.
        if(intValue >= minValue && intValue <= maxValue) {
            return new ConfigValidationResult(true, "Passed Validation.");
        }

        return new ConfigValidationResult(false,
                "integer value " + intValue + " not in the range (" + minValue + ", " + maxValue + ")");
    }

    @Override
    public ConfigValidationResult isValidLong(Object value, long minValue, long maxValue) {
        if(value == null) {
            return new ConfigValidationResult(false, "Value was null.");
        }

        Long longValue = null;
        try {
            // Uses the same text-based parsing as isValidInt, so an Integer, or a numeric string
            // that fits in a long, passes.
            longValue = Long.parseLong(value.toString());
        } catch(NumberFormatException nfe) {
            return new ConfigValidationResult(false, "Value must be long.");
        }

        if(longValue >= minValue && longValue <= maxValue) {
            return new ConfigValidationResult(true, "Passed Validation.");
        }

        return new ConfigValidationResult(false,
                "long value " + longValue + " not in the range (" + minValue + ", " + maxValue + ")");
    }

    @Override
    public boolean isValidInstanceOf(Object value, Class clazz) {

        if(clazz.isInstance(value)) {
            return true;
        }

        // An Integer counts as a Long, so 5 held as an Integer passes a Long check; the reverse is
        // not accepted. A null value fails, because isInstance returns false for null.
        if(clazz == Long.class && value instanceof Integer) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isCollectionItemsValidInstanceOf(Collection<Object> values,
                                                    String valueDataType) throws IllegalArgumentException {
        Objects.requireNonNull(values, "values cannot be null.");
        Objects.requireNonNull(valueDataType, "valueDataType cannot be null.");

        // The type name is matched ignoring case, and an unknown name throws instead of returning
        // false. "Object" accepts any element except null.
        Class clazz = Object.class;
        if(valueDataType.equalsIgnoreCase("String")) {
            clazz = String.class;
        } else if (valueDataType.equalsIgnoreCase("Integer")) {
            clazz = Integer.class;
        } else if(valueDataType.equalsIgnoreCase("Long")) {
            clazz = Long.class;
        } else if(valueDataType.equalsIgnoreCase("Boolean")) {
            clazz = Boolean.class;
        } else if (valueDataType.equalsIgnoreCase("Object")) {
            clazz = Object.class;
        } else {
            throw new IllegalArgumentException("Invalid data type: " + valueDataType);
        }

        // An empty collection passes for any known type name; the first element that fails stops
        // the loop.
        for(Object value : values) {
            if(!isValidInstanceOf(value, clazz)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ConfigValidationResult isIdmClientJoinedToDomain(ActiveDirectoryJoinInfo idmClientAdJoinInfo, String domain) {
        if(idmClientAdJoinInfo == null) {
            return new ConfigValidationResult(false,"Unable to find the Active directory info.");
        }

        if(domain == null) {
            return new ConfigValidationResult(false, "Give domain name cannot be null.");
        }

        // Only the unknown status is rejected; any other join status goes on to the name
        // comparison.
        if(idmClientAdJoinInfo.getJoinStatus() == ActiveDirectoryJoinInfo.JoinStatus.ACTIVE_DIRECTORY_JOIN_STATUS_UNKNOWN) {
            return new ConfigValidationResult(false, "AD join status is unknown");
        }

        domain = domain.trim();
        // The given domain needs at least two labels and no leading or trailing dot after
        // trimming. So "example.com" passes, while "com" and ".com" fail.
        String[] givenDomainTokens = domain.split("\\.");
        if(domain.startsWith(".") || domain.endsWith(".") || givenDomainTokens.length < 2) {
            return new ConfigValidationResult(false, "Given domain name " + domain +
                " seems invalid.");
        }

        String adDomain = idmClientAdJoinInfo.getName();
        // The directory's name is trimmed and held to the same shape rules as the given domain.
        adDomain = adDomain.trim();
        String[] adDomainTokens = adDomain.split("\\.");
        if(adDomain.startsWith(".") || adDomain.endsWith(".") || adDomainTokens.length < 2) {
            return new ConfigValidationResult(false, "AD domain name " + adDomain +
                    " seems invalid.");
        }

        // Compare the last two labels of both domain names.
        int adDomainTokenIndex = adDomainTokens.length - 1;
        int givenDomainTokenIndex = givenDomainTokens.length - 1;
        // Both arrays are walked from their last element. With the directory name
        // "dc1.corp.example.com" and the given "Example.COM", the pairs com/COM and
        // example/Example match, so the check passes. Extra leading labels on either side are
        // ignored.
        for(int i = 0; i < 2; i++) {
            if(!adDomainTokens[adDomainTokenIndex--].equalsIgnoreCase(givenDomainTokens[givenDomainTokenIndex--])) {
                return new ConfigValidationResult(false, "IDM client is not connected to the current domain.");
            }
        }

        return new ConfigValidationResult(true, "IDM client is connected to the current domain.");
    }
}
