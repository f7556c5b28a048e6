/*
 * Looks up localized text by key in the ovfservice resource bundle, resolved through this class's
 * own class loader.
 */
package com.vmware.ovf.util;

import com.vmware.vise.util.i18n.ResourceUtil;

public final class OvfServiceUtil {
   private static final String OVFSERVICE_BUNDLE = "ovfservice";

   public static String getLocalizedString(String key) {
      return ResourceUtil
            .getString(OVFSERVICE_BUNDLE, key, OvfServiceUtil.class.getClassLoader());
   }
}
