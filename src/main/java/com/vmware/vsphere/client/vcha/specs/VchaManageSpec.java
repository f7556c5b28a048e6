/*
 * Data object carrying a cluster mode string and two flags, both false unless set, for managing
 * the cluster.
 */
package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.data;

@data
public class VchaManageSpec extends DataObjectImpl {

   private static final long serialVersionUID = 1L;

   public String clusterMode;
   public boolean removeConfiguration = false;
   public boolean deleteDetachedVms = false;

}
