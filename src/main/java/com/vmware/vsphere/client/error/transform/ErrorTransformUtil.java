package com.vmware.vsphere.client.error.transform;

import com.vmware.vise.vim.commons.MixedUtil;

/**
 * Turns the exceptions of server operations into the errors that operation results carry.
 */
public class ErrorTransformUtil {

   /**
    * The exception as a server fault: a fault stays as it is, anything else is wrapped with its
    * message.
    */
   public static Exception convertError(Exception e) {
      return MixedUtil.getMethodFault(e);
   }
}
