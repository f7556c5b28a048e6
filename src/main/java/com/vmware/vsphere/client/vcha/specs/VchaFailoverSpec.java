/*
 * Data object with a single failover flag; planned defaults to true.
 */
package com.vmware.vsphere.client.vcha.specs;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.data;

@data
public class VchaFailoverSpec extends DataObjectImpl {

   private static final long serialVersionUID = 1L;

   public boolean planned = true;
}
