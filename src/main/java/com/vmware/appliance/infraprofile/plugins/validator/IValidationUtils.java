package com.vmware.appliance.infraprofile.plugins.validator;

import com.vmware.identity.idm.ActiveDirectoryJoinInfo;

import java.util.Collection;

/**
 * Used to execute different validations required during config validation.
 */
public interface IValidationUtils {

    /**
     * Validates if the integer value is valid or not.
     * @param valueToValidate
     * @param minValue
     * @param maxValue
     */
    ConfigValidationResult isValidInt(Object valueToValidate, int minValue, int maxValue);

    /**
     * Validates if the long value is valid or not.
     * @param valueToValidate
     * @param minValue
     * @param maxValue
     */
    ConfigValidationResult isValidLong(Object valueToValidate, long minValue, long maxValue);

    /**
     * Validates if the type of the valueToValidate is the same as the dataType provided.
     * @param valueToValidate
     * @param type
     */
    boolean isValidInstanceOf(Object valueToValidate, Class type);

    /**
     * Validates if the type of items in the collection are the same as the dataType provided.
     * @param values
     * @param valueDataType
     */
    boolean isCollectionItemsValidInstanceOf(Collection<Object> values, String valueDataType);

    /**
     * Validates that the identity manager is joined to the given domain.
     * @param joinInfo
     * @param domain
     */
    ConfigValidationResult isIdmClientJoinedToDomain(ActiveDirectoryJoinInfo joinInfo, String domain);

}
