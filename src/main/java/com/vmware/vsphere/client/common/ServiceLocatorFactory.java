package com.vmware.vsphere.client.common;

import com.vmware.vim.binding.vim.ServiceLocator;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.VcService;

/**
 * Builds the locators through which one management server reaches another.
 */
public class ServiceLocatorFactory {

   /**
    * The locator of the server with the target GUID, reached with the token; its address is
    * known through the session's server with the session GUID.
    */
   public ServiceLocator newServiceLocator(String targetServerGuid, SamlToken token,
         String sessionServerGuid) {
      VcService service = VimSessionUtil.getService(sessionServerGuid);
      ServiceLocator locator = new ServiceLocator();
      locator.instanceUuid = targetServerGuid;
      locator.url = service == null ? null : service.getServiceUrl();
      locator.credential = token;
      return locator;
   }
}
