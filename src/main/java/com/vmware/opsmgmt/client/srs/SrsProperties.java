package com.vmware.opsmgmt.client.srs;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.data;

/**
 * Information needed to connect to the SRS service
 */
@data
public class SrsProperties extends DataObjectImpl {
   private static final long serialVersionUID = 610151301599934133L;

   /**
    * SRS entry endpoint
    */
   public String srsEntryUrl;

   /**
    * SRS context URL for all requests
    */
   public String srsContextUrl;

   /**
    * SRS base URL
    */
   public String srsBaseUrl;

   /**
    * SRS version
    */
   public String srsVersion;
}
