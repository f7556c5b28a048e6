/*
 * Returns the key of the current user's session with the vCenter identified by serverGuid, which
 * is sent along with CIM HTTP calls.
 */
package com.vmware.vsphere.client.cimmonitor.impl;

import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;

public final class Utilities {
   public static String getVcSessionId(String serverGuid) {
      VcService vcService = VimSessionUtil.getService(serverGuid);
      return vcService.getUserSession().getKey();
   }
}
