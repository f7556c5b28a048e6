package com.vmware.appliance.infraprofile.plugins.validator;

/**
 * Represents the validation response of a config validation.
 */
public class ConfigValidationResult {

    private boolean isValid;
    private String message;

    /**
     * Creates a new instance of the class with the specified validation result and message.
     *
     * @param isValid        indicates whether validation passed or failed.
     * @param message hold the cause of error if validation fails.
     */
    public ConfigValidationResult(boolean isValid, String message) {
        this.isValid = isValid;
        // This form stores the message as given, with no "[messageId=...]" prefix.
        this.message = message;
    }

    /**
     * Creates a new instance of the class with the specified validation result and message.
     *
     * @param isValid indicates whether validation passed or failed.
     * @param configKeyId The validation error identification part that represents the config having the error.
     * @param messageId The validation error identification part that represents the error.
     * @param message the message text.
     */
    public ConfigValidationResult(boolean isValid, String configKeyId, String messageId, String message) {
        this.isValid = isValid;
        // The ids are folded into the stored message; they cannot be read back separately.
        this.message = formulateMessage(configKeyId, messageId, message);
    }

    /**
     * Returns the indication of whether validation passed or failed.
     *
     * @return boolean
     */
    public boolean isValid() {
        return isValid;
    }

    /**
     * Returns the cause of error if validation fails.
     * @return String
     */
    public String getMessage() {
        return message;
    }

    /**
     * Formulates the error message with messageId and message parts.
     * The messageId part is built as {configKeyId}{messageId}, for example:
     * MemberOnlineNodeID_ValueNotNumber
     * This identifies the specific config and the specific error (value is not Number in this case).
     */
    private static String formulateMessage(String configKeyId, String messageId, String msg) {
        // The two ids are joined with no separator, so any separator must end configKeyId. For
        // example, "MemberOnlineNodeID_" and "ValueNotNumber" with "bad" give
        // "[messageId=MemberOnlineNodeID_ValueNotNumber] bad".
        return String.format("[messageId=%s] %s", configKeyId + messageId, msg);
    }
}
