package com.vmware.vsphere.client.telemetry.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Utility to anonymize private data.
 */
public class AnonymizationUtil {
   /**
    * Obtains anonymized string using a SHA256 hash function.
    *
    * @param input string to anonymize
    */
   public static String getAnonymizedString(String input) {
      // Null passes through unhashed instead of failing.
      if (input == null) {
         return null;
      }
      // Always 64 lowercase hex characters.
      return DigestUtils.sha256Hex(input);
   }
}
