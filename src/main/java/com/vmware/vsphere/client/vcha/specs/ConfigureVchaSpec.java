/*
 * Data object carrying the passive and witness nodes' connection IP addresses, each held as a
 * string array.
 */
package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.data;

@data
public class ConfigureVchaSpec extends DataObjectImpl {

   private static final long serialVersionUID = 1L;
   
   public String[] passiveNodeConnectionIpAddress;
   public String[] witnessNodeConnectionIpAddress;

}
