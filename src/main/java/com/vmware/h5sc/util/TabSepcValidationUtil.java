/*
 * Validates tab spec values through two static checks that signal failure by throwing
 * IllegalArgumentException carrying the offending key or ID.
 */
package com.vmware.h5sc.util;

import com.vmware.vise.util.StringUtil;

import java.util.regex.Pattern;

/**
 * Utility class to help with validating tab specs
 */
public class TabSepcValidationUtil {

    /**
     * Allows only word characters, hyphen and the listed punctuation, so IDs with a slash or space
     * fail.
     */
    private static final String PATH_REGEX = "^([-\\w:@&?=+,.!~*\'%$_;\\(\\)]*)?$";
    private static final Pattern PATH_PATTERN = Pattern.compile(PATH_REGEX);

    public static void validateInteger(String key, String valueStr) {
        try {
            // Null or blank values pass; "-3" throws here, while "abc" or the overflowing
            // "3000000000" throw NumberFormatException, rewrapped below.
            if (!StringUtil.isNullOrWhitespace(valueStr) && (Integer.valueOf(valueStr) < 0)) {
                throw new IllegalArgumentException("Invalid key: " + key + ", Integer cannot be negative: " + valueStr);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid key: " + key + ", Invalid integer: " + valueStr);
        }
    }

    public static void validateURLPath(String id) {
        // Blank IDs are rejected here, because the pattern itself would match an empty string.
        if (StringUtil.isNullOrWhitespace(id)) {
            throw new IllegalArgumentException("Invalid null application ID");
        } else if (!PATH_PATTERN.matcher(id).matches()) {
            throw new IllegalArgumentException("Invalid application ID pattern: " + id);
        }
    }
}
