package com.vmware.vsphere.client.vapp.util;

import com.vmware.vise.util.i18n.ResourceUtil;

public class VAppServiceUtil {


   /**
    * The bundle name for the vApp service.
    */
    private static final String VAPP_SERVICE_BUNDLE = "vappservice";

   /**
    * Gets a localized string with the specified key within the vappservice bundle. 
    * 
    * @return String, the string
    */
   public static String getLocalizedString(final String key) {
      // The lookup is given this class's own loader, not the caller's or the thread's.
      return ResourceUtil.getString(VAPP_SERVICE_BUNDLE, key, VAppServiceUtil.class.getClassLoader());
   }
}
