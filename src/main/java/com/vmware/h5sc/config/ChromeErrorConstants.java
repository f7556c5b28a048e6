/*
 * Error message texts recorded with applications rejected during suite-aware registration.
 */
package com.vmware.h5sc.config;

public class ChromeErrorConstants {
   public static final String DUPLICATE_APPLICATION_ID = "Application ID cannot be a duplicate.";

   public static final String NULL_VALUES = "Value cannot be null.";

}
