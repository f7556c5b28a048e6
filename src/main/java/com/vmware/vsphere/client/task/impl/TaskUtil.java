package com.vmware.vsphere.client.task.impl;

import com.vmware.vise.util.i18n.ResourceUtil;

/**
 * Texts of the client tasks, from the bundle "ClientTasks".
 */
public final class TaskUtil {
   private static final String RESOURCE_BUNDLE_NAME = "ClientTasks";

   private TaskUtil() {
   }

   public static String getLocalizedString(String key) {
      return ResourceUtil.getString(RESOURCE_BUNDLE_NAME, key, TaskUtil.class.getClassLoader());
   }
}
