package com.vmware.opsmgmt.client.srs;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.data;

/**
 * SRS session data spec
 */
@data
public class SrsSessionDataSpec extends DataObjectImpl {

   private static final long serialVersionUID = 1L;

   /**
    * Session property key
    */
   public String key;

   /**
    * Data to be stored
    */
   public Object data;

}
