/*
 * Resolves the PerformanceManager managed object for a server id. It goes through the VcService
 * that VimSessionUtil gives for that id, then its ServiceInstanceContent. If resolving the object
 * throws, the error is logged and null is returned; getStats uses that null to skip the server.
 */
package com.vmware.vsphere.client.perfstats.impl.util;

import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PerfUtil {

   private static final Log _logger = LogFactory.getLog(PerfUtil.class);

   public static PerformanceManager getPerfManager(String vcUid) {
      VcService vcService = VimSessionUtil.getService(vcUid);
      ServiceInstanceContent content = vcService.getServiceInstanceContent();
      PerformanceManager perfManager = null;

      try {
         // Only this step is inside the try. Exceptions from getService or
         // getServiceInstanceContent propagate to the caller.
         perfManager = (PerformanceManager) ManagedObjectUtil.getManagedObject(content.getPerfManager());
      } catch (Exception e) {
         _logger.error("Unable to retrieve PerformanceManager for " + vcUid, e);
      }

      return perfManager;
   }

}
